/*
 * Binds ShopModel items to the shop row: name, location, an optional distance and an image from
 * UpdateImgUtil. The list is never null, because both the constructor and setList substitute an
 * empty list. setList does not notify the view. recycleBitmaps lets the owner free the images when
 * the screen goes away.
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

import com.zalrorix.raindrop3.service.model.ShopModel;
import com.zalrorix.raindrop3.ui.util.UpdateImgUtil;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 商家列表：图片、名称、地址、距离（附近模式才有距离）
 */
public class ShopListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private UpdateImgUtil imgUtil;
	private List<ShopModel> list;

	public ShopListAdapter(FragmentActivity activity, String TAG, List<ShopModel> list) {
		this.inflater = LayoutInflater.from(activity);
		this.imgUtil = new UpdateImgUtil(TAG, activity);
		this.list = list == null ? new ArrayList<ShopModel>() : list;
	}

	public void setList(List<ShopModel> list) {
		this.list = list == null ? new ArrayList<ShopModel>() : list;
	}

	/** 回收列表图片 */
	public void recycleBitmaps() {
		imgUtil.recycleBitmaps();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ShopModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are shop ids, so click callbacks receive the shop id instead of a position.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_list_adapter_item, parent, false);
		}
		ShopModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.title_text)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.address_text)).setText(model.getLocation());
		TextView distance = (TextView) convertView.findViewById(R.id.info_text);
		distance.setText(model.getDistance());
		// A shop without a distance hides the distance view entirely. Visibility is set on every
		// bind because rows are recycled between shops with and without a distance.
		distance.setVisibility(TextUtils.isEmpty(model.getDistance()) ? View.GONE : View.VISIBLE);
		ImageView image = (ImageView) convertView.findViewById(R.id.content_img);
		image.setImageResource(R.drawable.default_160_120);
		// The placeholder and tag are reset on each bind so a recycled row drops the previous
		// shop's picture. An empty image URL keeps the placeholder.
		image.setTag(model.getImage());
		if (!TextUtils.isEmpty(model.getImage())) {
			imgUtil.updateImage(model.getImage(), convertView);
		}
		return convertView;
	}
}
