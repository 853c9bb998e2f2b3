/*
 * Shows a two-level category tree in an expandable list: groups are the level model's
 * GoodsCategoryModel entries and children are each group's own category list. Group rows show a
 * bold title, a description and an icon; child rows show only a name. The urls map tracks, per
 * icon url, whether UpdateImgUtil has reported it back, so an icon is requested until loaded and
 * afterwards read from AsyncTaskLoaderImage's cache under TAG. setGoodsLevel must run before the
 * list is shown, since every count and lookup reads list.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.raindrop3.service.model.GoodsCategoryModel;
import com.zalrorix.raindrop3.service.model.GoodsLevelModel;
import com.zalrorix.raindrop3.ui.util.UpdateImgUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raindrop3.dns.com.R;

/**
 * 商品分类列表
 */
public class GoodsLevelListAdapter extends BaseExpandableListAdapter {

	private Context context = null;
	private List<GoodsCategoryModel> list = null;
	private UpdateImgUtil imgUtil = null;
	/**
	 * A url maps to false once requested and to true once the util's back callback reports it.
	 */
	private Map<String, Boolean> urls;
	private String TAG;

	public GoodsLevelListAdapter(String TAG, Context context) {
		this.context = context;
		this.TAG = TAG;
		imgUtil = new UpdateImgUtil(TAG, context);
		urls = new HashMap<String, Boolean>();
		imgUtil.setBitmapBackListener(new UpdateImgUtil.BitmapBackListener() {
			@Override
			public void back(Bitmap bmp, String url) {
				urls.put(url, true);
			}
		});
	}

	public void setGoodsLevel(GoodsLevelModel levelModel) {
		// Keeps the list the model returns, not a copy, so clear() empties that same list.
		list = levelModel.getListModel().getGoodsCategoryModelList();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getGoodsCategoryModelList()
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are category ids, matching the promise made by hasStableIds.
		return list.get(groupPosition).getGoodsCategoryModelList()
				.get(childPosition).getCategoryId();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		GoodsCategoryModel model = (GoodsCategoryModel) getChild(groupPosition,
				childPosition);
		ViewChildHolder hodler;
		if (convertView == null) {
			hodler = new ViewChildHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.raindrop3_style_goodslevellist_item_child, null);
			hodler.subView = ((TextView) convertView.findViewById(R.id.title));
			convertView.setTag(hodler);
		} else {
			hodler = (ViewChildHolder) convertView.getTag();
		}
		hodler.subView.setText(model.getCategoryName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose child list is null counts as having zero children.
		return (list.get(groupPosition).getGoodsCategoryModelList() == null) ? 0
				: list.get(groupPosition).getGoodsCategoryModelList().size();
	}

	@Override
	public GoodsCategoryModel getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return list.get(groupPosition).getCategoryId();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GoodsCategoryModel model = getGroup(groupPosition);
		ViewGroupHolder holder;
		if (convertView == null) {
			holder = new ViewGroupHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.raindrop3_style_goodslevellist_item_group, null);
			holder.imgView = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewGroupHolder) convertView.getTag();
		}
		holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		holder.titleView.getPaint().setFakeBoldText(true);
		holder.titleView.setText(model.getCategoryName());
		holder.contentView.setText(model.getDesc());
		String imgUrl = model.getImage();
		// Finds a view in this row tagged with the url, which exists only when a recycled row's
		// image view was tagged with the same url before; then the cached bitmap is set directly.
		ImageView imageViewByTag = (ImageView) convertView
				.findViewWithTag(imgUrl);
		if (imageViewByTag != null && !TextUtils.isEmpty(imgUrl)) {
			holder.imgView.setImageBitmap(AsyncTaskLoaderImage.getInstance(
					context).getBitmapByCache(TAG, imgUrl));
		} else {
			// A url not yet reported back gets the placeholder, is marked false, tagged and
			// requested. Example: an unknown url gives isFirstImg true; after back stores true it
			// gives false and the cache is read.
			if (isFirstImg(imgUrl)) {
				holder.imgView.setImageResource(R.drawable.default_160_120);
				urls.put(imgUrl, false);
				holder.imgView.setTag(imgUrl);
				imgUtil.updateImage(imgUrl, convertView);
			} else {
				holder.imgView.setImageBitmap(AsyncTaskLoaderImage.getInstance(
						context).getBitmapByCache(TAG, imgUrl));
			}
		}
		return convertView;
	}

	public void clear() {
		if (list != null) {
			list.clear();
		}
		// Also asks imgUtil to recycle its bitmaps; the urls map keeps its entries.
		imgUtil.recycleBitmaps();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private boolean isFirstImg(String url) {
		// Unknown urls count as first, known ones only while still marked false.
		return urls.containsKey(url) ? !urls.get(url) : true;
	}

	private final class ViewChildHolder {
		TextView subView;
	}

	private final class ViewGroupHolder {
		ImageView imgView;
		TextView titleView;
		TextView contentView;
	}
}
