/*
 * Lists the entries of one goods category and opens DetailActivity for the tapped item, using the
 * channel's list template. The channel and category are read from the host activity's intent
 * first, with the fragment arguments as a fallback.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.GoodsCategoryModel;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.adapter.GoodsListAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;

import java.io.Serializable;

import raindrop3.dns.com.R;

/**
 * 进入列表
 */
public class GoodsListFragment extends BaseDetailFragment implements Raindrop3Consant {
	
	/** ADAPTER **/
	private GoodsListAdapter listAdapter = null;
	
	private Channel channel = null;
	
	@Override
	protected void initData() {
		super.initData();
		// The adapter is created once and reused if initData runs again.
		if(listAdapter == null){
			listAdapter = new GoodsListAdapter(TAG,getActivity());
		}
		// Intent extras take priority over the fragment arguments, so an activity-level channel
		// overrides the one in the arguments.
		Serializable object = getActivity().getIntent().getSerializableExtra("channel");
		if(object == null && getArguments() != null){
			object = getArguments().getSerializable("channel");
		}
		channel = (Channel) object;
		object = getActivity().getIntent().getSerializableExtra("GOODSLIST");
		if(object == null && getArguments() != null){
			object = getArguments().getSerializable("GOODSLIST");
		}
		// If neither source has "GOODSLIST", the adapter receives null.
		GoodsCategoryModel model = (GoodsCategoryModel) object;
		listAdapter.setGoodsCategoryModel(model);
	}
	
	
	@Override
	protected View initViews(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.raindrop3_style_goodslist, null);
		super.initViews(view);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				Intent intent = new Intent(getActivity(),
						DetailActivity.class);
				// Relies on a channel having been found in initData; if not, channel is null here.
				intent.putExtra("style_id", channel.getListTemplateId());
				intent.putExtra("GOODSLIST", listAdapter.getItem(position));
				intent.putExtra("channel", channel);
				getActivity().startActivity(intent);
			}
			
		});
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(listAdapter != null){
			// The adapter is cleared and dropped with the view; initData will create a new one.
			listAdapter.clear();
		}
		listAdapter = null;
	}
	
}
