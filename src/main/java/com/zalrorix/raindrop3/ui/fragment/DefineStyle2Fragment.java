/*
 * Shows define items as a swipeable pager with a dot indicator and a title that follows the
 * current page. initData builds the adapter because initViews attaches it to the pager, so
 * initData must run first; initWidgetActions wires the item and page listeners, then calls
 * loadData. updateView closes the progress dialog and either shows the error view with a toast or
 * replaces the list and adapter content.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.DefineListModel;
import com.zalrorix.raindrop3.service.model.DefineModel;
import com.zalrorix.raindrop3.ui.adapter.DefineStyle2Adapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.CirclePageIndicator;
import com.zalrorix.raindrop3.ui.widget.MainViewPager;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public class DefineStyle2Fragment extends BaseDefineFragment implements Raindrop3Consant{
	
	private ErrorEmptyView errorView;
	private MainViewPager viewPager;
	private TextView title;
	private CirclePageIndicator indicator;
	private DefineStyle2Adapter adapter;
	/**
	 * The same list is handed to the adapter, so a page position from the indicator indexes
	 * straight into it.
	 */
	private List<DefineModel> list = new ArrayList<DefineModel>();
	
	@Override
	protected void updateView(Object object) {
		super.updateView(object);
		// Closed first so the dialog does not stay over the error or data view.
		if(myDialog != null && myDialog.isShowing()){
			myDialog.dismiss();
		}
		if (object == null) {
			errorData();
		} else if(object instanceof ErrorModel){
			errorData();
			ErrorModel errorModel = (ErrorModel)object;
			ToastUtil.warnMessageByStr(context,ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()));
		} else {
			// A non-error result must be a DefineListModel for the cast below.
			BaseModel result = (BaseModel) object; 
			if(result.isError()){
				errorData();
				ToastUtil.warnMessageByStr(context,ErrorCodeUtil.convertErrorCode(context, result.getMsg()));
			}else{
				errorView.hide();
				DefineListModel listModel = (DefineListModel)object;
				if(adapter != null){
					// Content is replaced, not appended; with zero or one page the indicator is
					// hidden.
					list = listModel.getDefineModelList();
					adapter.refreshList(list);
					if(adapter.getCount() <= 1){
						indicator.setVisibility(View.INVISIBLE);
					}
					if(list.size() > 0){
						// The title starts with the first item's name, or empty text if that item
						// is null.
						title.setText(list.get(0) == null ? "" : list.get(0).getName());
					}else{
						// With an empty list the empty notice is shown over the pager.
						errorView.updateView(ErrorEmptyView.MyType.Empty, resourceUtil.getString("data_no_str"));
						errorView.show();
					}
				}
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		adapter = new DefineStyle2Adapter(context,TAG);
	}
	
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.define_style_02_fragment, container, false);
		viewPager = (MainViewPager) view.findViewById(R.id.viewPager);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		// Tapping the error view reloads through loadData.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			
			@Override
			public void onClick() {
				loadData();
			}
		});
		title = (TextView) view.findViewById(R.id.title);
		viewPager.packConflictViewId("mainScollLayout");
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		return view;
	}
	
	@Override
	protected void initWidgetActions() {
		adapter.setOnItemClickListener(new DefineStyle2Adapter.OnItemClickListener() {

			@Override
			public void itemClick(Object object, int postion) {
				DefineModel model = (DefineModel)object;
				clickItem(model);
			}
		});
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The title tracks the selected page; a null model leaves the previous title.
				DefineModel model = list.get(position);
				if (model != null) {
					title.setText(model.getName());
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		loadData();
	}
	
	private void errorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
	}	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The dialog is dismissed and dropped so it does not outlive the view.
		if(myDialog != null){
			if(myDialog.isShowing()){
				myDialog.dismiss();
			}
			myDialog = null;
		}
	}
}
