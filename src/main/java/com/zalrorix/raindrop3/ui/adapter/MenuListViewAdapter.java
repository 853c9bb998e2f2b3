/*
 * Shows the channels of a ChannelListModel as menu rows and highlights the one whose id equals
 * menuId, starting with the first channel. clickItem changes the selection and notifies. Each
 * ViewHolder's update then gives the matching row the pressed text color, sIcon and selected
 * background, and every other row the default color, icon and no background.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.ChannelListModel;
import com.zalrorix.raindrop3_package1390.R;

import java.util.ArrayList;
import java.util.List;

public class MenuListViewAdapter extends BaseAdapter {

	private List<Channel> list = new ArrayList<Channel>();
	private LayoutInflater mInflater;
	/**
	 * Stays null when the channel list is empty, in which case no row is highlighted.
	 */
	private String menuId = null;
	protected Resources resourceUtil;

	public MenuListViewAdapter(Context context, ChannelListModel channelListModel) {
		resourceUtil = context.getResources();
		// The channel entries are copied into this adapter's own list, so later changes to the
		// model's list are not seen.
		list.addAll(channelListModel.getChannelList());
		if (list.size() > 0) {
			menuId = list.get(0).getId();
		}
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder menuViewHolder;
		// 如果convertView为空，则表示第一次显示该条目，需要创建一个View
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.each_line_of_menu_item, null);
			// 创建一个ViewHolder，并将findViewById得到的控件放进去
			menuViewHolder = new ViewHolder(convertView);
			// 将ViewHolder存储在View中(即将控件的引用添加到View中)
			convertView.setTag(menuViewHolder);
		} else {
			// 否则表示convertView不为空
			// 直接取得我们以前已经找过的控件
			// 这样，我们就不用再次执行findViewById来查找控件
			menuViewHolder = (ViewHolder) convertView.getTag();
		}
		menuViewHolder.update(list.get(position));
		return convertView;
	}

	public class ViewHolder {
		/**
		 * Set on each update to the channel the row currently shows.
		 */
		public Channel model;
		private TextView textView;
		// 条目图标，选中时显示sIcon
		private ImageView iconImage;
		// 条目根视图，选中时设置背景
		private View view;

		public ViewHolder(View view) {
			this.textView = (TextView) view
					.findViewById(R.id.eachLineMenuItemTextView);
			this.iconImage= (ImageView)view.findViewById(R.id.menu_icon);
			this.view = view;
		}

		public void update(Channel module) {
			model = module;
			textView.setText(model.getName());
			if (menuId != null && menuId.equals(module.getId())) {
				textView.setTextColor(resourceUtil.getColor(R.color.menu_item_text_press));
				iconImage.setImageResource(model.getsIcon());
				view.setBackgroundResource(R.drawable.menu_item_sel);
			} else {
				textView.setTextColor(resourceUtil.getColor(R.color.menu_item_text_defualt));
				iconImage.setImageResource(model.getIcon());
				// Cleared on unselected rows so a recycled row does not keep the selected
				// background.
				view.setBackgroundDrawable(null);
			}
		}
	}

	public void clickItem(String menuId) {
		// Any id is accepted; one matching no channel leaves every row unselected.
		this.menuId = menuId;
		notifyDataSetChanged();
	}
}
