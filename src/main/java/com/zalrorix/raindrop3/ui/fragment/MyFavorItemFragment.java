/*
 * Lists the stored favourites of one channel's module, which FavorServiceHelper returns as JSON
 * strings and Gson parses into FavorModel. Tapping an item opens DetailShareActivity with the
 * channel's detail template and an item reference shaped by module id. A long press stores the
 * item in the favorModel field and shows a delete confirmation, and its positive button unfavours
 * that item and removes it from the list. The fragment must be created through newInstance,
 * because onCreate reads the channel from the arguments.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.helper.FavorServiceHelper;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.FavorModel;
import com.zalrorix.raindrop3.service.model.GoodsModel;
import com.zalrorix.raindrop3.service.model.NewsModel;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.adapter.MyFavorItemAdapter;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public class MyFavorItemFragment extends BaseFragment {

	/**
	 * Arguments key under which newInstance stores the Channel and onCreate reads it back.
	 */
	private static final String CHANNEL = "channel";
	private List<FavorModel> favorList;
	private MyFavorItemAdapter adapter;
	private Channel channel;
	private ListView pullToRefreshListView;
	private AlertDialog.Builder builder;
	private FavorServiceHelper favorServiceHelper;
	private FavorModel favorModel;
	private ErrorEmptyView errorView;
	
	public static MyFavorItemFragment newInstance(Channel channel) {
		MyFavorItemFragment f = new MyFavorItemFragment();
		Bundle args = new Bundle();
		args.putSerializable(CHANNEL, channel);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is only set by newInstance; building the fragment another way leaves
		// channel unset.
		channel = (Channel) getArguments().getSerializable(CHANNEL);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initData();
		
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}
	
	@Override
	protected void initData() {
		favorServiceHelper = new FavorServiceHelper(getActivity());
		favorList = new ArrayList<FavorModel>();
		// The adapter starts with an empty list; initViews fills it from storage.
		adapter = new MyFavorItemAdapter(getActivity(), TAG, favorList);
		
	}
	
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_favor_layout, container, false);
		pullToRefreshListView = (ListView) view.findViewById(R.id.listView);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setLongClickable(true);
		Gson gson = null;
		List<String> strs = favorServiceHelper.getFavor(channel.getModuleId());
		// With no stored strings, the list stays empty, size below becomes 0, and the empty view
		// is shown.
		if (strs == null || strs.isEmpty()) {
			favorList = new ArrayList<FavorModel>();
		}
		int size = strs == null ? 0 : strs.size();
		for (int i = 0; i < size; i++) {
			// Each stored string is parsed on its own as one FavorModel and added in storage
			// order.
			gson = new Gson();
			favorList.add(gson.fromJson(strs.get(i), FavorModel.class));
		}
		adapter.setList(favorList);
		adapter.notifyDataSetChanged();
		// The empty view is checked only here, when the view is built.
		if (favorList.isEmpty()) {
			errorView.updateView(ErrorEmptyView.MyType.Empty, resourceUtil.getString("no_favor"));
			errorView.show();
		}
		builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton(resourceUtil.getString("del_text"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// favorModel here is the item stored by the last long press. The list changes only
				// if unFavor reports success; otherwise the item stays and a toast warns.
				boolean succ = favorServiceHelper.unFavor(channel.getModuleId(), favorModel.getId());
				if (succ) {
					favorList.remove(favorModel);
					adapter.setList(favorList);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.warnMessageById(getActivity(), "delete_favor_fail");
				}
			}
		});
		builder.setNegativeButton(resourceUtil.getString("cancel_text"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setTitle(resourceUtil.getString("dialog_title"));
		// The builder is kept; each long press calls show() on it, which builds and shows a dialog
		// from these settings.
		builder.setMessage(resourceUtil.getString("is_delete_this_favor_text")).create();
		return view;
	}
	
	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter position excludes list headers, so the header count is subtracted
				// from the clicked row.
				final FavorModel favorModel = adapter.getItem(position - pullToRefreshListView.getHeaderViewsCount());
				// Module 3 passes a GoodsModel with only the id, and module 2 passes a NewsModel
				// with id, url and title. Module 4 passes the id as a long extra, so
				// Long.parseLong throws if that id is not numeric.
				if (channel.getModuleId() == 3) {//产品模块
					Intent intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("style_id", channel.getDetailTemplateId());
					GoodsModel model = new GoodsModel();
					model.setId(favorModel.getId());
					intent.putExtra("intentKey", model);
					startActivity(intent);
				} else if (channel.getModuleId() == 2) {//创业资讯模块
					Intent intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("style_id", channel.getDetailTemplateId());
					NewsModel model = new NewsModel();
					model.setId(favorModel.getId());
					model.setUrl(favorModel.getUrl());
					model.setTitle(favorModel.getText());
					intent.putExtra("intentKey", model);
					startActivity(intent);
				} else if(channel.getModuleId() == 4) {
					Intent intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("style_id", channel.getDetailTemplateId());
					intent.putExtra("id", Long.parseLong(favorModel.getId()));
					startActivity(intent);
				}
			}
		});
		pullToRefreshListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog shows before favorModel is set, but its buttons act only after a
				// later tap, when the field is set. Returning true consumes the long press.
				builder.show();
				favorModel = adapter.getItem(position - pullToRefreshListView.getHeaderViewsCount());
				return true;
			}});
	}
}
