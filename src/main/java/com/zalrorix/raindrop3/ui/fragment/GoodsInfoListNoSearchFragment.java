/*
 * Shows a pull-to-refresh list of goods for one module id, loaded page by page from an XML
 * service, with a choice of sort order and a switch between two adapters. initData reads the
 * module id and builds both adapters. initViews wires the top refresh, the next-page load, item
 * clicks, sorting and the layout switch, then starts the first load. Every load goes through
 * requestList, which starts an async task. Its result returns in dataServiceHelper.postExecute
 * together with a request code: 0 for a non-manual refresh, 1 for a manual pull, 2 for the next
 * page. onDestroyView cancels the latest task and nulls the list view, which makes any later
 * callback return early.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.raindrop3.service.model.GoodsListModel;
import com.zalrorix.raindrop3.service.net.GoodsListProductXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.adapter.GoodsInfoListAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;

import raindrop3.dns.com.R;

/** 
 * 无搜索框的商品详细列表
 */
public class GoodsInfoListNoSearchFragment extends BaseDetailFragment implements Raindrop3Consant{
	/**分类 默认*/
	private final int SORT_DEFAULT = 0;
	/**分类 价格*/
	private final int SORT_PRICE = 1;
	/**分类 */
	private int sort = -1;
	/**大图和小图列表的adapter*/
	private GoodsInfoListAdapter bigAdapter,smallAdapter = null;
	/**下拉刷新组件*/
	private PullToRefreshListView listView = null;
	/**当提示回调组件*/
	private ErrorEmptyView errorView = null;
	/**任务执行池*/
	private DataAsyncTaskPool dataPool = null;
	/**数据模型xml解析*/
	private GoodsListProductXmlHelper xmlHelper = null;
	/**任务执行类*/
	private DataXmlAsyncTask dataAsyncTask = null;
	/** 当前页码*/
	private int pageNum = 1;
	/** 模块id */
	private String modelId = null;
	/*等待对话框*/
	private LoadingDialog myDialog;
	/**
	 * @description 初始化数据
	 */
	@Override
	protected void initData() {
		super.initData();
		// 如果意图没有传，则从Argument中获取
		Serializable object = getActivity().getIntent().getSerializableExtra("intentKey");
		// The activity intent wins; the fragment arguments are read only when the intent has no
		// "intentKey" extra.
		if (object == null&&getArguments()!=null) {
			object = getArguments().getSerializable("intentKey");
		}
		// The value must be a String holding a decimal integer: requestList passes it to
		// Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
		modelId = (String) object;
		// Both adapters get the same pages later and differ only in the second constructor
		// argument, 0 for bigAdapter and 1 for smallAdapter.
		bigAdapter = new GoodsInfoListAdapter(TAG,0,getActivity());
		smallAdapter = new GoodsInfoListAdapter(TAG,1,getActivity());
		pageNum = 1;
		sort = 0;
	}

	/**
	 * @description 请求商品列表
	 * @param pageNum 请求页
	 * @param sort 商品排序
	 * @param requestCode 请求码
	 */
	private void requestList(int pageNum,int sort,int requestCode){
		// 商品列表xml解析
		xmlHelper = new GoodsListProductXmlHelper(getActivity());
		// xml请求
		xmlHelper.updateData2(Integer.parseInt(modelId), sort,pageNum, 20);
		// A new helper, pool and task are created on every call, and dataAsyncTask keeps only the
		// latest one. The helper receives the parsed module id, the sort, the page and 20.
		dataPool = new DataAsyncTaskPool();
		// 异步请求
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		// postExecute reads params[0] as this request code, which decides how completion and
		// errors are shown.
		dataPool.execute(dataAsyncTask, requestCode);
		this.sort = sort;
	}
	/**
	 * @description 内容view的布局
	 * @param inflater 布局加载器
	 * @return View 布局view
	 */
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.raindrop3_style_goodsinfolist, null);
		super.initViews(view);
		//加载对话框
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		// The dialog can't be cancelled the default way, but the key listener still closes it on
		// Back; returning true swallows every key event while it shows.
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					myDialog.cancel();
				}
				return true;
			}
		});
		/** View of error/empty */
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		// Initialize ListView
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// XML请求和数据填充
				int pageNum = GoodsInfoListNoSearchFragment.this.pageNum;
				// A top refresh always asks for page 1: only the local copy is overwritten, and
				// the field keeps its value until a response sets it.
				pageNum = 1;
				// A manual pull uses code 1 and any other refresh uses code 0; only a code 0
				// failure replaces the list with the retry view.
				if(listView.isHand()){//如果是手动刷新
					requestList(pageNum, sort,1);
				}else{//否则底层调用刷新
					requestList(pageNum, sort, 0);
				}
			}
		});
		listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			
			@Override
			public void onRefresh() {
				//加载下一页
				int pageNum = GoodsInfoListNoSearchFragment.this.pageNum;
				// Only the local copy is incremented. With pageNum 3 this requests page 4 while
				// the field stays 3 until updateListView stores the returned page, so a second
				// bottom trigger before the reply asks for page 4 again.
				pageNum++;
				requestList(pageNum, sort,2);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(), DetailShareActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_GOODS_DETAIL_FRAGMENT);
				if(listView.getAdapter() == bigAdapter){
					// The row is the clicked position minus header rows, taken from the installed
					// adapter; position 3 with one header gives item 2.
					intent.putExtra("intentKey", bigAdapter.getItem(arg2-listView.getHeaderViewsCount()));
				}else{
					intent.putExtra("intentKey", smallAdapter.getItem(arg2-listView.getHeaderViewsCount()));
				}
				getActivity().startActivity(intent);
			}
		});
		if (listView.getAdapter() == null) {
			listView.setAdapter(smallAdapter);
		}
		// 初始化刷新数据
		listView.onRefresh();
		final int [] radioBtn = new int[]{R.id.backbar_recommend,R.id.backbar_price};
		/** 分类切换按钮 */
		RadioGroup options = (RadioGroup)view.findViewById(R.id.options);
		options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				control(view,checkedId);
			}
			// Recolours every radio button, and for the checked one sets the sort field and
			// refreshes; the refresh reads that field and asks for page 1 in the new order.
			private void control(View view,int checkedId){
				for (int i = 0; i < radioBtn.length; i++) {
					RadioButton rb = (RadioButton)view.findViewById(radioBtn[i]);
					if(radioBtn[i] == checkedId){//当前选择
						rb.setTextColor(getActivity().getResources().getColor(R.color.backbar_switch_selected));
						if(radioBtn[i] == R.id.backbar_recommend){
							//加载默认排序产品推荐
							sort = SORT_DEFAULT;
							listView.onRefresh();
						}else{
							//加载产品价格排序
							sort = SORT_PRICE;
							listView.onRefresh();
						}
					}else{
						rb.setTextColor(getActivity().getResources().getColor(R.color.backbar_switch_unselect));
					}
				}
			}
		});
		//不显示搜索按钮
		((Button)view.findViewById(R.id.search)).setVisibility(View.GONE);
		final CheckBox switchButton = (CheckBox)view.findViewById(R.id.switchButton);
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Switching only swaps the installed adapter and the divider height; no request is
				// made, because both adapters already hold every loaded page.
				if(isChecked){
					//显示大列表
					listView.setDividerHeight(0);
					listView.setAdapter(bigAdapter);
				}else{
					//显示小列表
					listView.setDividerHeight(1);
					listView.setAdapter(smallAdapter);
				}
			}
		});
		return view;
	}
	/**
	 * @description 请求数据的回调函数
	 */
	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {
		
		@Override
		public void preExecute() {
			
		}
		
		@Override
		public Object doInBackground(Object... params) {
			return null;
		}
		
		@Override
		public void postExecute(String TAG, Object result, Object... params) {
			// listView is nulled in onDestroyView, so a result that arrives after the view is gone
			// is dropped here.
			if(listView == null){
				return;
			}
			if(myDialog != null && myDialog.isShowing()){
				myDialog.dismiss();
			}
			int requestCode = (Integer) params[0];
			// Only top refreshes end the header spinner; a next-page load ends only through
			// onBottomRefreshComplete.
			if(requestCode == 1 || requestCode == 0){
				listView.onRefreshComplete();
			}
			// A null result and an ErrorModel get the same handling, except that only the
			// ErrorModel shows a toast; results of any other type are ignored.
			if(result == null){//无数据
				listView.onBottomRefreshComplete(0);
				errorData(requestCode);
			}else if(result instanceof GoodsListModel){
				updateListView((GoodsListModel)result,requestCode);
			}else if(result instanceof ErrorModel){//错误提示
				ErrorModel error = (ErrorModel)result;
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(),ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), error.getErrorCode()));
				listView.onBottomRefreshComplete(0);
				errorData(requestCode);
			}
			
		}
		/**
		 * @description 无数据
		 */
		private boolean noData(GoodsListModel dataModel, int requestCode){
			// Despite its name, isData is true when the list counts as empty; the caller uses it
			// to keep the list hidden.
			boolean isData = false;
			if(requestCode==1 || requestCode==0){
				// Only a top refresh can show the empty view, for a null list or for an empty list
				// whose reported page is 1.
				if(dataModel.getGoodsList() == null || (dataModel.getGoodsList().isEmpty() && dataModel.getPage() == 1)){
					errorView.updateView(ErrorEmptyView.MyType.Empty);
					errorView.show();
					listView.setVisibility(View.GONE);
					isData = true;
				}
			}
			return isData;
		}
		
		/**
		 * @description 加载数据成功则更新重新加载ListView
		 */
		private void updateListView(GoodsListModel result,int requestCode){
			GoodsListModel dataModel  = result;
			// A model flagged as an error only shows a toast and resets the bottom state; the
			// adapters, pageNum and visibility stay as they were.
			if (dataModel.isError()) {
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(),ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), dataModel.getMsg()));
				listView.onBottomRefreshComplete(0);
			}else {
				boolean isData = noData(dataModel, requestCode);
				// Passes 3 when the model reports no next page and 0 otherwise.
				if(!(dataModel.hasNext())){
					listView.onBottomRefreshComplete(3);
				}else {
					listView.onBottomRefreshComplete(0);
				}
				// A response for page 1 replaces the data in both adapters and later pages are
				// appended, so the two adapters stay in step.
				if(dataModel.getRequestPageNum() == 1){
					bigAdapter.clearData();
					smallAdapter.clearData();
				}
				bigAdapter.addGoodsModel(dataModel);
				bigAdapter.notifyDataSetChanged();
				smallAdapter.addGoodsModel(dataModel);
				smallAdapter.notifyDataSetChanged();
				// pageNum takes the page the response reports as requested, so the next bottom
				// load asks for one more than this.
				pageNum = dataModel.getRequestPageNum();
				// This is skipped when noData showed the empty view, so an empty first page keeps
				// the list hidden.
				if(!isData){
					listView.setVisibility(View.VISIBLE);
					errorView.hide();
				}
			}
		}
		
		/**
		 * @description 请求失败时显示错误视图
		 */
		private void errorData(int requestCode){
			// A failed manual pull or next-page load leaves the current rows visible; only code 0
			// swaps in the error view.
			if(requestCode == 0){
				errorView.updateView(ErrorEmptyView.MyType.Error,getActivity().getString(R.string.net_result_error));
				errorView.show();
				errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
		            public void onClick() {
		            	// The dialog shows only while the fragment is attached and not already
		            	// showing it; postExecute dismisses it when the retried request returns.
		            	if(myDialog!= null && !myDialog.isShowing() && !isDetached()){			 
		                	myDialog.show();
		                }
		            	listView.onRefresh();
		            }
		        });
				listView.setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the latest task is referenced, so only the most recent request is cancelled here.
		if(dataAsyncTask != null){
			dataAsyncTask.cancel(true);
		}
		if(myDialog != null && myDialog.isShowing()){
			myDialog.dismiss();
		}
		dataAsyncTask = null;
		if(bigAdapter != null){
			bigAdapter.gc();
		}
		if(smallAdapter != null){
			smallAdapter.gc();
		}
		smallAdapter = null;
		bigAdapter = null;
		// With listView null, postExecute returns early for any result delivered later.
		listView = null;
		dataPool = null;
		xmlHelper = null;
	}
}
