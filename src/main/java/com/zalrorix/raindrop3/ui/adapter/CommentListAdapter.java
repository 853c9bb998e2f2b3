/*
 * Accumulates comment pages into one list and binds each comment's user, date and content into the
 * comment item layout. setBaseModel appends, so paging calls it once per loaded page, and clear
 * empties the list before a fresh load. Neither method notifies the list view, so the caller must
 * call notifyDataSetChanged after them.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.model.CommentListItemModel;
import com.zalrorix.raindrop3.service.model.CommentListResultModel;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 评论列表：用户、时间、内容；每加载一页追加到列表末尾
 */
public class CommentListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts empty and is never reassigned, so getCount cannot hit a null list.
	 */
	private List<CommentListItemModel> list = new ArrayList<CommentListItemModel>();

	public CommentListAdapter(FragmentActivity activity) {
		this.inflater = LayoutInflater.from(activity);
	}

	/** 追加一页评论 */
	public void setBaseModel(CommentListResultModel model) {
		// A null page, or a page without a comment list, is skipped and earlier pages stay intact.
		if (model != null && model.getCommentList() != null) {
			list.addAll(model.getCommentList());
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
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_list_adapter_item, parent, false);
			holder = new Holder();
			holder.user = (TextView) convertView.findViewById(R.id.name_text);
			holder.date = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content_text);
			// The holder keeps the three text views on the row, so a recycled row is rebound
			// without new lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Positions run straight through the accumulated pages. After pages of 10 and 5 comments,
		// position 12 is the third comment of the second page.
		CommentListItemModel model = list.get(position);
		holder.user.setText(model.getUser());
		holder.date.setText(model.getDate());
		holder.content.setText(model.getContent());
		return convertView;
	}

	private static class Holder {
		TextView user;
		TextView date;
		TextView content;
	}
}
