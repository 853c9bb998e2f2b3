/*
 * Shows a list of items in a ListView, using the context, the loading dialog, loadData and
 * clickItem from BaseDefineFragment. initData creates the adapter before initViews attaches it to
 * the list. initWidgetActions wires row taps and starts the first load, and updateView turns each
 * result into list rows, an error view or an empty view.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.DefineListModel;
import com.zalrorix.raindrop3.ui.adapter.DefineStyleDefaultAdapter;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;

import raindrop3.dns.com.R;

public class DefineStyleDefaultFragment extends BaseDefineFragment {

	private ListView listView;
	private DefineStyleDefaultAdapter adapter;
	private ErrorEmptyView errorView;

	@Override
	protected void initData() {
		super.initData();
		// Created here so that initViews can attach it to the list.
		adapter = new DefineStyleDefaultAdapter(context, TAG);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.define_style_default_fragment, container, false);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

			@Override
			public void onClick() {
				// Tapping the error view retries through the same loadData call used at start.
				loadData();
			}
		});
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Each row view must carry the adapter's Holder as its tag; the holder's model is
				// passed to clickItem.
				DefineStyleDefaultAdapter.Holder holder = (DefineStyleDefaultAdapter.Holder) arg1.getTag();
				clickItem(holder.model);
			}

		});

		loadData();
	}

	@Override
	protected void updateView(Object object) {
		// The base class handles the result first; the error and empty cases below then update
		// this fragment's own views.
		super.updateView(object);
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (object == null) {
			errorData();
		} else {
			if (object instanceof ErrorModel) {
				errorData();
				ErrorModel errorModel = (ErrorModel) object;
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()));
			} else {
				BaseModel result = (BaseModel) object;
				if (result.isError()) {

					errorData();
					ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, result.getMsg()));
				} else {
					errorView.hide();
					DefineListModel list = (DefineListModel) object;
					if (adapter != null) {
						// A null or empty item list counts as no data and shows the empty view;
						// otherwise the adapter is refilled with the items.
						if (list.getDefineModelList() != null && list.getDefineModelList().size() > 0) {
							adapter.refush(list.getDefineModelList());

						} else {
							errorView.updateView(ErrorEmptyView.MyType.Empty, resourceUtil.getString("data_no_str"));
							errorView.show();
						}
					}

				}

			}
		}
	}

	private void errorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses a still-showing loading dialog and drops it when the view is destroyed.
		if (myDialog != null) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			myDialog = null;
		}
	}
}
