/*
 * Grid adapter for DefineModel items. Each cell shows the item name and an image loaded through
 * UpdateImgUtil under the owner's TAG. setDefineListModel replaces the contents, and clear also
 * asks the image helper to recycle its bitmaps. Neither call notifies the grid, so the owner must
 * do that.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.model.DefineListModel;
import com.zalrorix.raindrop3.service.model.DefineModel;
import com.zalrorix.raindrop3.ui.util.UpdateImgUtil;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 自定义样式1：宫格，每格一张图片和名称
 */
public class DefineStyle1Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private UpdateImgUtil imgUtil;
	private List<DefineModel> list = new ArrayList<DefineModel>();

	public DefineStyle1Adapter(String TAG, FragmentActivity activity) {
		this.inflater = LayoutInflater.from(activity);
		this.imgUtil = new UpdateImgUtil(TAG, activity);
	}

	public void setDefineListModel(DefineListModel model) {
		list.clear();
		// Needs a non-null model, and its list replaces the current cells rather than extending
		// them.
		list.addAll(model.getDefineModelList());
	}

	/** 清空数据并回收图片 */
	public void clear() {
		list.clear();
		imgUtil.recycleBitmaps();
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
		// No holder is kept, so each bind looks up both child views again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.define_style1_grid_item, parent, false);
		}
		DefineModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.title_text)).setText(model.getName());
		ImageView image = (ImageView) convertView.findViewById(R.id.content_img);
		// The placeholder and tag are reset on every bind, so a recycled cell never keeps the
		// previous item's picture or URL. Cells with an empty image URL stay on the placeholder.
		image.setImageResource(R.drawable.default_160_120);
		image.setTag(model.getImage());
		if (!TextUtils.isEmpty(model.getImage())) {
			imgUtil.updateImage(model.getImage(), convertView);
		}
		return convertView;
	}
}
