/*
 * Fills a grid of channel tiles from a Channel list. For each position, getView inflates the
 * more_grid_item layout or reuses a recycled one. It caches the tile's text view and two image
 * views in a private Holder stored as the view's tag. updateHolder then binds the channel's name
 * and uses the module id to decide which image view carries the artwork.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.ui.constant.ModuleConstant;

import java.util.List;

import raindrop3.dns.com.R;

/**
 * more适配器
 */
public class MoreItemAdapter extends BaseAdapter implements ModuleConstant {
	private Context context = null;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied, so the count and rows follow the caller's list;
	 * getChannelList hands back this same list.
	 */
	private List<Channel> channelList;

	public MoreItemAdapter(Context context, List<Channel> channelList) {
		this.context = context;
		this.channelList = channelList;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public Channel getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled convertView is reused only if its tag is a Holder; otherwise a fresh tile is
	 * inflated, so every returned view carries a Holder that updateHolder can fill.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Channel model = channelList.get(position);
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.more_grid_item, null);
			// 创建view holder
			holder = new Holder();
			// 初始化View
			initHolder(convertView, holder);
			// 记录下holder
			convertView.setTag(holder);
		} else {
			// The tag may hold an object of another type, making the cast throw; that case falls
			// back to inflating a new tile.
			try {
				holder = (Holder) convertView.getTag();
			} catch (ClassCastException e) {
				convertView = mInflater.inflate(R.layout.more_grid_item, null);
				// 创建view holder
				holder = new Holder();
				// 初始化View
				initHolder(convertView, holder);
				// 记录下holder
				convertView.setTag(holder);
			}
		}
		// Reached when a recycled view carried a null tag, since casting null succeeds and leaves
		// holder null.
		if (holder == null) {
			convertView = mInflater.inflate(R.layout.more_grid_item, null);
			// 创建view holder
			holder = new Holder();
			// 初始化View
			initHolder(convertView, holder);
			// 记录下holder
			convertView.setTag(holder);
		}
		// 填充数据
		updateHolder(holder, model);
		return convertView;
	}

	private void initHolder(View convertView, Holder holder) {
		holder.setText((TextView) convertView.findViewById(R.id.module_text));
		holder.setImg((ImageView) convertView.findViewById(R.id.more_src_img));
		holder.setBgImg((ImageView) convertView.findViewById(R.id.more_bg_img));
	}

	private void updateHolder(Holder holder, Channel boardModel) {
		holder.getText().setText(boardModel.getName());
		// Module ids 10, 8 and 9 hide the foreground image and put a fixed drawable on the
		// background image; any other id, say 3, shows the foreground with the channel's getsIcon
		// over more_bg.
		if (boardModel.getModuleId() == 10) {
			holder.getImg().setVisibility(View.GONE);
			holder.getBgImg().setBackgroundResource(R.drawable.more_contact_icon);
		} else if (boardModel.getModuleId() == 8) {
			holder.getImg().setVisibility(View.GONE);
			holder.getBgImg().setBackgroundResource(R.drawable.more_offical_icon);
		} else if (boardModel.getModuleId() == 9) {
			holder.getImg().setVisibility(View.GONE);
			holder.getBgImg().setBackgroundResource(R.drawable.more_about_enter_icon);
		} else {
			// Set back to VISIBLE because a recycled tile may still have the image hidden from an
			// earlier row with id 8, 9 or 10.
			holder.getImg().setVisibility(View.VISIBLE);
			holder.getImg().setBackgroundResource(boardModel.getsIcon());
			holder.getBgImg().setBackgroundResource(R.drawable.more_bg);

		}

	}

	/**
	 * viewHolder类
	 * 
	 */
	private final class Holder {

		private TextView text;
		private ImageView img;
		private ImageView bgImg;

		public TextView getText() {
			return text;
		}

		public void setText(TextView btn) {
			this.text = btn;
		}

		public ImageView getImg() {
			return img;
		}

		public void setImg(ImageView img) {
			this.img = img;
		}

		public ImageView getBgImg() {
			return bgImg;
		}

		public void setBgImg(ImageView bgImg) {
			this.bgImg = bgImg;
		}
	}

	public List<Channel> getChannelList() {
		return channelList;
	}

}
