/*
 * Shows a list of items in a ListView through DefineStyle05Adapter, with ErrorEmptyView covering
 * failures and empty results. initData builds the adapter with the activity as context.
 * initWidgetActions sets the click handler and starts loadData. updateView then closes the dialog
 * and either refreshes the adapter or shows the error or empty view.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.DefineListModel;
import com.zalrorix.raindrop3.ui.adapter.DefineStyle05Adapter;
import com.zalrorix.raindrop3.ui.adapter.DefineStyle05Adapter.Holder;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView.MyOnClickListener;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView.MyType;

import raindrop3.dns.com.R;

public class DefineStyle5Fragment extends BaseDefineFragment implements
		Raindrop3Consant {
	private ErrorEmptyView errorView;
	private ListView listView;
	private DefineStyle05Adapter adapter;
	/**
	 * This field hides the inherited context. It is set from getActivity() in initData, so this
	 * class's toasts, strings and adapter use the activity, while base-class code keeps reading
	 * its own field.
	 */
	private Context context;
	@Override
	protected void initData() {
		super.initData();
		context = getActivity();
		adapter = new DefineStyle05Adapter(context, TAG);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.define_style_05_fragment,
				container, false);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		errorView.setMyOnClickListener(new MyOnClickListener() {
			@Override
			public void onClick() {
				// Retry calls loadData directly; no dialog is shown here.
				loadData();
			}
		});

		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's tag must be a Holder carrying its model.
				Holder holder = (Holder) view.getTag();
				clickItem(holder.model);
			}
		});
		loadData();
	}



	@Override
	protected void updateView(Object object) {
		super.updateView(object);
		// The dialog closes on every outcome before the result is examined.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (object == null) {
			// Null, an ErrorModel or an error-flagged BaseModel all show the error view, and the
			// adapter keeps what it had.
			errorData();
		} else if (object instanceof ErrorModel) {
			errorData();
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(
					context, errorModel.getErrorCode()));
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				errorData();
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(
						context, result.getMsg()));
			} else {
				// The error view is hidden before the list is checked, then shown again as Empty
				// if there is nothing to refresh.
				errorView.hide();
				DefineListModel list = (DefineListModel) object;
				if (adapter != null) {
					
						if (list.getDefineModelList() != null
								&& list.getDefineModelList().size() > 0) {
							// Only a non-empty list reaches the adapter.
							adapter.refush(list.getDefineModelList());
						} else {
							//如果为空，显示isEmpty的布局
							errorView.updateView(MyType.Empty, resourceUtil.getString("data_no_str"));
							errorView.show();
						}
					}
				}
			}
		}
	
	private void errorData(){
		errorView.updateView(MyType.Error);
		errorView.show();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The dialog is dismissed if it is up and the reference is then dropped, so nothing later
		// reuses it.
		if (myDialog != null) {
			if (myDialog.isShowing())
				myDialog.dismiss();
			myDialog = null;
		}
	}

}
