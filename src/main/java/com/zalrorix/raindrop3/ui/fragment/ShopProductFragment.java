/*
 * Shows a paged list of shop items for the id passed in the host activity's intent, loaded by
 * background XML tasks. onCreateView runs initData, initViews and initWidgetActions in that order,
 * and initViews starts the first load. Each load sets the helper's query, runs a new
 * DataXmlAsyncTask in the pool tagged with a mode (0 initial load, 1 pull refresh, 2 load more),
 * and the shared dataServiceHelper hands the result and mode to updateView. updateView then
 * chooses the error, empty or fill path and advances pageNum.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.raindrop3.service.model.ShopModeList;
import com.zalrorix.raindrop3.service.model.ShopModel;
import com.zalrorix.raindrop3.service.net.ShopProductXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.adapter.ShopListAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public class ShopProductFragment extends BaseFragment implements Raindrop3Consant{
	public static final String GOOD_ID = "goodId";
	private Context context;
	// helper
	private ShopProductXmlHelper xmlHelper;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	// model
	private List<ShopModel> list;
	/**
	 * Next page to request on load more; set to 2 after any first-page success and incremented
	 * after each successful more-load, so refresh then two more-loads request pages 2 and then 3.
	 */
	private int pageNum;
	private String goodId;
	// ui
	private PullToRefreshListView pullToRefreshListView;
	private ShopListAdapter adapter;
	private LoadingDialog myDialog;
	private ErrorEmptyView errorView;
	// pool
	private DataXmlAsyncTask dataAsyncTask;

	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData must come first because initViews binds the adapter built there and triggers a
		// load that uses xmlHelper and dataPool.
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}
	
	@Override
	protected void initData() {
		context = this.getActivity().getApplicationContext();
		goodId = this.getActivity().getIntent().getStringExtra(GOOD_ID);
		// A missing extra becomes an empty string so updateData never receives null.
		if(goodId==null){
			goodId = "";
		}
		list = new ArrayList<ShopModel>();
		// The adapter is given the same list instance that later refreshes clear and append to in
		// place.
		adapter = new ShopListAdapter(getActivity(),TAG,list);
		xmlHelper = new ShopProductXmlHelper(context);
		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {
			
			@Override
			public void preExecute() {
			}
			
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				// The mode given as the second argument to dataPool.execute is read back here as
				// an Integer.
				int mode = ((Integer)params[0]).intValue();
				updateView(result, mode);
			}
		};
	}
	
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.raindrop3_style_search_shop, container, false);
		pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.listView);
		errorView = (ErrorEmptyView)view.findViewById(R.id.error_view);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener(){

			@Override
			public void onClick() {
				// Shows the loading dialog on retry only if it exists, is not already up and the
				// fragment is still attached.
				if(myDialog!=null&&!myDialog.isShowing()&&!isDetached()){
					myDialog.show();
				}
				pullToRefreshListView.onRefresh();
			}
		});
		myDialog = new LoadingDialog(getActivity(),R.style.my_dialog);
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back cancels the dialog; returning true consumes every key, so no other key
				// reaches the activity while it shows.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A user pull (isHand true) runs a mode 1 refresh; any other trigger runs the mode
				// 0 load.
				if(pullToRefreshListView.isHand()){
					onRefreshEvent();
                }else{
                	onLoadEvent();
                }
			}
		});
		
		pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			
			@Override
			public void onRefresh() {
				onMoreEvent();
			}
		});
		pullToRefreshListView.setAdapter(adapter);
		// Kicks off the first page load as soon as the views are wired.
		pullToRefreshListView.onRefresh();
		return view;
	}

	protected void onLoadEvent() {
		// Always the first page with 20 items per page.
		xmlHelper.updateData(goodId,1,20);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 0);
	}
	protected void onRefreshEvent() {
		xmlHelper.updateData(goodId,1,20);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 1);
	}
	protected void onMoreEvent() {
		// Uses pageNum, which updateView keeps pointing one past the last loaded page.
		xmlHelper.updateData(goodId,pageNum,20);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 2);
	}
	
	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts the header count so the list position maps to the adapter index.
				ShopModel model = adapter.getItem(position - pullToRefreshListView.getHeaderViewsCount());
				Intent intent = new Intent(context, DetailShareActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_SHOP_DETAIL_FRAGMENT);
				intent.putExtra("id", model.getId());
				ShopProductFragment.this.startActivity(intent);
			}
		});
	}
	
	private void updateView(Object object,int mode){
		if(myDialog!=null&&myDialog.isShowing()){
			myDialog.dismiss();
		}
		// Only modes 0 and 1 close the top refresh indicator; a more-load is closed through
		// onBottomRefreshComplete instead.
		if(mode==1||mode==0){
			pullToRefreshListView.onRefreshComplete();
		}
		// A null result, an ErrorModel, a BaseModel flagged as error and a null shop list all take
		// the same failure path: toast, bottom state 0, then errorData.
		if(object==null){
			ToastUtil.warnMessageById(context, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorData(mode);
		}else if(object instanceof ErrorModel){
			ErrorModel errorModel = (ErrorModel)object;
			ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorData(mode);
		}else{
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, result.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
				errorData(mode);
			} else {
				// Any non-error result is assumed to be a ShopModeList.
				ShopModeList modelList = (ShopModeList)object;
				List<ShopModel> mlist = modelList.getShopList();
				if(mlist==null){
					ToastUtil.warnMessageById(context, "load_data_fail");
					pullToRefreshListView.onBottomRefreshComplete(0);
					errorData(mode);
				}else{
					pullToRefreshListView.setVisibility(View.VISIBLE);
					errorView.hide();
					if(mode==1||mode==0){
						// Page 1 just loaded, so the next more-load asks for page 2.
						pageNum = 2;
						onRefreshPostExecute(mlist,1,modelList.hasNext());
					}else{
						onMorePostExecute(mlist,2,modelList.hasNext());
						// Incremented only after the items are appended, and also when the page
						// came back empty.
						pageNum++;
					}
				}
			}
		}
	}
	
	private void onRefreshPostExecute(List<ShopModel> mlist, int type, boolean hasNext) {
		// An empty first page shows the empty view, leaves the old items in the list and sets
		// bottom state 2.
		if(mlist.isEmpty()){
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyData();
		}else{
			list.clear();
			list.addAll(mlist);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			// The incoming list is cleared after its items are copied into the shared list.
			mlist.clear();
			// hide progress bar , show refresh bar
			if(hasNext){
				// Bottom state 0 while more pages remain, 3 otherwise, the same values used by
				// onMorePostExecute.
				pullToRefreshListView.onBottomRefreshComplete(0);
			}else{
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	private void onMorePostExecute(List<ShopModel> mlist, int type, boolean hasNext) {
		// An empty more-page keeps the current items and sets the same bottom state as having no
		// next page.
		if(mlist.isEmpty()){
			pullToRefreshListView.onBottomRefreshComplete(3);
		}else{
			list.addAll(mlist);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			mlist.clear();
			// hide progress bar , show refresh bar
			if(hasNext){
				pullToRefreshListView.onBottomRefreshComplete(0);
			}else{
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels only the most recently started task, since each load overwrites this field.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Releases the images held by the adapter once the views are gone.
		adapter.recycleBitmaps();
	}
	
	private void errorData(int mode){
		// Only a failed initial load replaces the list with the error view; failed refreshes and
		// more-loads keep the current list visible.
		if(mode==0){
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
			pullToRefreshListView.setVisibility(View.GONE);
		}
	}
	
	private void emptyData(){
		// Hides the list whatever the mode; it is reached only from the first-page path, modes 0
		// and 1.
		errorView.updateView(ErrorEmptyView.MyType.Empty);
		errorView.show();
		pullToRefreshListView.setVisibility(View.GONE);
	}
}
