/*
 * Lists the child categories of one GoodsCategoryModel by name, using the category child row
 * layout. setGoodsCategoryModel always empties the list first and then copies in any children. The
 * caller notifies the view afterwards.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.model.GoodsCategoryModel;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 商品分类的下级分类列表（使用分类列表子项布局）
 */
public class GoodsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<GoodsCategoryModel> list = new ArrayList<GoodsCategoryModel>();

	public GoodsListAdapter(String TAG, FragmentActivity activity) {
		this.inflater = LayoutInflater.from(activity);
	}

	/** 显示该分类的下级分类 */
	public void setGoodsCategoryModel(GoodsCategoryModel model) {
		list.clear();
		// A null model, or one without children, leaves the list empty.
		if (model != null && model.getGoodsCategoryModelList() != null) {
			list.addAll(model.getGoodsCategoryModelList());
		}
	}

	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GoodsCategoryModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are category ids rather than positions, so item click callbacks receive the
		// category id directly.
		return list.get(position).getCategoryId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.raindrop3_style_goodslevellist_item_child, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).getCategoryName());
		return convertView;
	}
}
