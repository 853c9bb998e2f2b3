package com.zalrorix.raindrop3.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.db.SearchDBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索历史：从数据库读出搜索过的关键字，最近的在最前
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list = new ArrayList<String>();

	public SearchHistoryAdapter(FragmentActivity activity) {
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
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
