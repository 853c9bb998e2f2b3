/*
 * Expandable list of route plans. Each group is a ShopMapModel titled with its 1-based plan
 * number, and its children are that plan's ShopMapDetailModel steps, numbered from 1. Each group's
 * map button reports the group position to the ShowMapListener, so the owner decides how to show
 * the plan. Ids come from the models and are declared stable, and child rows are not selectable.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.model.ShopMapDetailModel;
import com.zalrorix.raindrop3.service.model.ShopMapModel;

import java.util.List;

import raindrop3.dns.com.R;

/**
 * 路线方案列表：每组是一个方案（可点“地图”在地图上查看），子项是方案的每一步
 */
public class ShopMapDetailAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference and required to be non-null, since getGroupCount reads it directly.
	 */
	private List<ShopMapModel> list;
	private ShowMapListener showMapListener;

	public ShopMapDetailAdapter(Context context, List<ShopMapModel> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setShowMapListener(ShowMapListener showMapListener) {
		this.showMapListener = showMapListener;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<ShopMapDetailModel> children = list.get(groupPosition).getList();
		// A plan whose step list is null counts as having no steps.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return list.get(groupPosition).getId();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return list.get(groupPosition).getList().get(childPosition).getId();
	}

	@Override
	public boolean hasStableIds() {
		// Declaring stable ids lets the list match groups and children by getGroupId and
		// getChildId across data changes, so those model ids need to be unique.
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_map_detail_group_item, parent, false);
		}
		ShopMapModel model = list.get(groupPosition);
		// groupPosition 0 yields plan number 1, formatted into the shop_map_plan string.
		String title = context.getString(R.string.shop_map_plan, groupPosition + 1);
		if (!TextUtils.isEmpty(model.getTitle())) {
			// 步行、驾车方案的标题是距离（米）
			title += "  " + context.getString(R.string.shop_map_distance, model.getTitle());
		}
		((TextView) convertView.findViewById(R.id.title_text)).setText(title);
		// The listener is replaced on every bind, so a recycled group view always reports the
		// position it currently shows.
		convertView.findViewById(R.id.map_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showMapListener != null) {
					// Does nothing until setShowMapListener has been called.
					showMapListener.shopMap(groupPosition);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_map_detail_child_item, parent, false);
		}
		ShopMapDetailModel model = (ShopMapDetailModel) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.text)).setText((childPosition + 1) + ". " + model.getDetail());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/** 在地图上显示某个方案 */
	public interface ShowMapListener {
		void shopMap(int position);
	}
}
