/*
 * Shows a list of ShopMapModel entries as an expandable list, read from the host activity's
 * "intentKey" extra, or from the fragment arguments when that is missing, and from an empty list
 * when neither has it. When the adapter reports a show-map tap, the tapped position is returned to
 * the caller as the activity result under SHOW_MAP and the activity finishes. The first group
 * starts expanded, and expanding a group collapses all others, so at most one stays open.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.raindrop3.service.model.ShopMapModel;
import com.zalrorix.raindrop3.ui.adapter.ShopMapDetailAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public class ShopMapDetailFragment extends BaseFragment {

	public static final String SHOW_MAP = "showMap";
	/**
	 * Has the same value as Activity.RESULT_OK.
	 */
	public static final int RESULT_OK = -1;

	private ExpandableListView listView;
	private List<ShopMapModel> list;
	private ShopMapDetailAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initData();

		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();

		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		Serializable object = getActivity().getIntent().getSerializableExtra(
				"intentKey");
		if(object == null && getArguments() != null){
			object = getArguments().getSerializable(
			"intentKey");
		}
		// An extra that is not a List throws ClassCastException here; the element type is not
		// checked.
		list = (List<ShopMapModel>) object;
		if(list == null){
			list = new ArrayList<ShopMapModel>();
		}
		adapter = new ShopMapDetailAdapter(getActivity().getApplicationContext(), list);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_map_detail_fragment,
				container, false);
		listView = (ExpandableListView) view.findViewById(resourceUtil
				.getViewId("ex_list"));
		listView.setGroupIndicator(null);
		adapter.setShowMapListener(new ShopMapDetailAdapter.ShowMapListener() {

			@Override
			public void shopMap(int position) {
				Intent intent = new Intent();
				intent.putExtra(SHOW_MAP, position);
				getActivity().setResult(RESULT_OK, intent);
				getActivity().finish();
			}
		});
		listView.setAdapter(adapter);
		if (!list.isEmpty()) {
			listView.expandGroup(0);
		}
		return view;
	}

	@Override
	protected void initWidgetActions() {
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every group except the one just expanded.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {

						listView.collapseGroup(i);
					}
				}
			}
		});
	}

}
