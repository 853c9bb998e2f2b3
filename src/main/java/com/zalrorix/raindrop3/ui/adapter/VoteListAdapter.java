/*
 * Backs a vote list built from row maps: a row whose "key" is "state" shows as a section header
 * (VoteTitleListElement), and any other row shows the VoteModel under "data"
 * (VoteDataListElement). getView builds a row view only when it is not given one to reuse. Every
 * call rebinds the row through updateView, passing the adapter's TAG. Image URLs of newly built
 * data rows are collected in urls, which recycleBitmaps hands to the shared image loader together
 * with TAG. refush replaces all rows and notifies the list.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.raindrop3.service.model.VoteModel;
import com.zalrorix.raindrop3.ui.adapter.item.ListElement;
import com.zalrorix.raindrop3.ui.adapter.item.VoteDataListElement;
import com.zalrorix.raindrop3.ui.adapter.item.VoteTitleListElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteListAdapter extends BaseAdapter {

	/**
	 * Each map needs a "key" entry, or getItemViewType and getView throw on the null; data rows
	 * also carry a VoteModel under "data".
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private Context context;
	/**
	 * Passed to every row's image load and to recycleBitmaps, so the loader groups this adapter's
	 * bitmaps under it.
	 */
	private String TAG;
	/**
	 * Used as a set of image URLs, with every value null.
	 */
	private Map<String, String> urls;

	public VoteListAdapter(Context context, String TAG) {
		this.context = context;
		this.TAG = TAG;
		this.urls = new HashMap<String, String>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int location) {
		// The position doubles as the id, so ids shift whenever refush changes the order.
		return location;
	}

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * "state" rows get type 1 and all others type 0, so the list only hands a header view back for
	 * reuse to a header row.
	 */
	@Override
	public int getItemViewType(int location) {
		Map<String, Object> map = list.get(location);
		return map.get("key").toString()
				.equals("state") ? TYPE_SEPARATOR
				: TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListElement listElement = null;
		Map<String, Object> map = list.get(position);
		if (convertView == null) {
			if (map.get("key").equals("state")) {
				listElement = new VoteTitleListElement(context);
			} else {
				VoteModel voteModel = ((VoteModel) map.get("data"));
				if (voteModel != null && voteModel.getImage() != null) {
					urls.put(voteModel.getImage(), null);
				}
				listElement = new VoteDataListElement(context);
			}
			// Both element classes extend LinearLayout, so the cast holds.
			convertView = (LinearLayout) listElement;
			// The tag keeps the element, so reused views reach updateView without inflating again.
			convertView.setTag(listElement);
		} else {
			listElement = (ListElement) convertView.getTag();
		}
		listElement.updateView(map, TAG);
		return convertView;
	}

	/**
	 * 刷新列表中的数据
	 * 
	 * @param list
	 */
	public void refush(List<Map<String, Object>> list) {
		// Clearing and then adding copies the given entries into this adapter's own list rather
		// than keeping the caller's list.
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * 释放掉临时图片
	 */
	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(TAG, urls);
	}

}
