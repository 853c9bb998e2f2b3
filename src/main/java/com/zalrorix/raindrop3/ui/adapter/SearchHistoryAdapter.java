/*
 * Shows saved search keywords newest first, loaded once from SearchDBUtil when the adapter is
 * built. When at least one keyword exists, an extra last row holds a clear button. The button
 * wipes the stored history and the in-memory list, which drops the count to zero and removes the
 * button as well.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.db.SearchDBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 搜索历史：从数据库读出搜索过的关键字，最近的在最前；有记录时最后一行是“清除搜索历史”按钮
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private FragmentActivity activity;
	private LayoutInflater inflater;
	private List<String> list = new ArrayList<String>();

	public SearchHistoryAdapter(FragmentActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		List<String> history = SearchDBUtil.newInstance(activity, "").getSearchList();
		if (history != null) {
			list.addAll(history);
			// 新的记录保存在后面
			Collections.reverse(list);
		}
	}

	@Override
	public int getCount() {
		// With three keywords the count is 4: positions 0 to 2 are keywords and position 3 is the
		// button. With none the count is 0, so no lone button appears.
		return list.isEmpty() ? 0 : list.size() + 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Keyword rows are enabled; the button row is not, so list item clicks are not delivered
		// for it.
		return position < list.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types stop the button from coming back as convertView for a keyword row, where
		// the TextView cast would fail.
		return isEnabled(position) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return isEnabled(position) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isEnabled(position)) {
			// A new Button is created on every bind of this row, and convertView is ignored.
			Button clear = new Button(activity);
			clear.setText(R.string.search_clear_history);
			clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchDBUtil.newInstance(activity, "").clearList();
					list.clear();
					notifyDataSetChanged();
				}
			});
			return clear;
		}
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
