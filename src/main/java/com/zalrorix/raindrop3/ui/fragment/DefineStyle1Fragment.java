/*
 * Shows define items in a grid filled from data loaded through BaseDefineFragment;
 * initWidgetActions starts loadData, and updateView turns the result into grid cells, an empty
 * notice, or an error view whose click reloads. Tapping a cell hands its DefineModel to clickItem.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.raindrop3.service.model.DefineListModel;
import com.zalrorix.raindrop3.service.model.DefineModel;
import com.zalrorix.raindrop3.ui.adapter.DefineStyle1Adapter;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;

import raindrop3.dns.com.R;

public class DefineStyle1Fragment extends BaseDefineFragment{
	
	private DefineStyle1Adapter adapter = null;
	private ErrorEmptyView errorView = null;
	private GridView gridView = null;

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.define_style1_fragment, container, false);
		
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		gridView = (GridView)view.findViewById(R.id.grid);
		adapter = new DefineStyle1Adapter(TAG,getActivity());
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Null items are skipped, so clickItem never receives null.
				Object obj = adapter.getItem(position);
				if(obj != null){
					DefineModel model = (DefineModel)obj;
					clickItem(model);
				}
				
			}
		});
		return view;
	}
	
	private void errorData(){
		errorView.updateView(ErrorEmptyView.MyType.Error, getActivity().getString(R.string.net_result_error));
		errorView.show();
		// The retry listener is set again each time the error view appears, replacing the earlier
		// one.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			
			@Override
			public void onClick() {
				loadData();
			}
		});
		gridView.setVisibility(View.GONE);
	}

	@Override
	protected void initWidgetActions() {
		loadData();
	}
	
	@Override
	protected void updateView(Object object) {
		// A result that is neither null, a DefineListModel nor an ErrorModel leaves the screen
		// unchanged.
		super.updateView(object);
		if (object != null) {
			Log.e("", "1");
			if(object instanceof DefineListModel){
				Log.e("", "2");
				update(object);
			}else if(object instanceof ErrorModel){
				Log.e("", "3");
				errorData();
			}			
		} else {
			Log.e("", "4");
			errorData();
		}
	}
	
	private void update(Object object){
		DefineListModel list = (DefineListModel)object;
		// An empty list shows the empty notice without touching the adapter or the grid's
		// visibility.
		if(list.getDefineModelList().isEmpty()){
			errorView.updateView(ErrorEmptyView.MyType.Empty, resourceUtil.getString("data_no_str"));
			errorView.show();
		}else{
			if(adapter != null){
				adapter.setDefineListModel(list);
				adapter.notifyDataSetChanged();
			}
			gridView.setVisibility(View.VISIBLE);
			errorView.hide();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels any pending load, clears the adapter, closes the dialog and drops the view
		// references when the layout goes away.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		
		if(adapter != null){
			adapter.clear();
		}
		
		if(myDialog != null){
			if(myDialog.isShowing()){
				myDialog.dismiss();
			}
			myDialog = null;
		}
		gridView = null;		
		errorView = null;
	}
}
