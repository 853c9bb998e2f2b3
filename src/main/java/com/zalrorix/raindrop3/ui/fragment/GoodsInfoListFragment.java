/*
 * Shows a paged goods list for one category, sortable by default order or price. The category
 * model and channel come from the intent, or from the arguments when the intent lacks them. Both
 * adapters hold the same data in two styles, and a checkbox swaps them. Top refresh, load-more and
 * the sort buttons all go through requestList, which starts an async XML request.
 * dataServiceHelper gets each result with a mode (0 automatic top refresh, 1 manual pull, 2
 * load-more) and updates the adapters, pageNum and the error or empty view. onDestroyView cancels
 * the last request and clears references.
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
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.GoodsCategoryModel;
import com.zalrorix.raindrop3.service.model.GoodsListModel;
import com.zalrorix.raindrop3.service.net.GoodsListXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.GoodsInfoListAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;

import raindrop3.dns.com.R;

/**
*
* @Title: GoodsInfoListFragment.java
* @Description: 商品分类信息列表
 */
public class GoodsInfoListFragment extends BaseDetailFragment implements Raindrop3Consant{
    private final int SORT_DEFAULT = 0;//默认排序
    private final int SORT_PRICE = 1;//价格排序
    /**
     * -1 only until initData sets 0; afterwards it holds SORT_DEFAULT or SORT_PRICE and is reused
     * by every refresh.
     */
    private int sort = -1;//排序标志位
	//样式
	private GoodsInfoListAdapter bigAdapter;
	private GoodsInfoListAdapter smallAdapter;
	private PullToRefreshListView listView = null;
	private ErrorEmptyView errorView = null;
	//等待框
	private LoadingDialog myDialog;
	//XML数据异步线程池
	private DataAsyncTaskPool dataPool = null;
	//商品一览数据处理器
	private GoodsListXmlHelper xmlHelper = null;
	//XML数据异步线程
	private DataXmlAsyncTask dataAsyncTask = null;
	/**
	 * Last page number the server confirmed, so load-more asks for pageNum + 1.
	 */
	private int pageNum = 1;
	private Channel channel = null;
	private GoodsCategoryModel model = null;
	@Override
	protected void initData() {
		super.initData();
		Serializable object = getActivity().getIntent().getSerializableExtra("GOODSLIST");
		if(object == null && getArguments() != null){
			object = getArguments().getSerializable("GOODSLIST");
		}
		// model may be null; requestList then uses category id 0.
		model = (GoodsCategoryModel) object;
		object = getActivity().getIntent().getSerializableExtra("channel");
		if(object == null && getArguments() != null){
			object = getArguments().getSerializable("channel");
		}
		channel = (Channel) object;
		//样式
		bigAdapter = new GoodsInfoListAdapter(TAG, 0, getActivity());
		bigAdapter.setState(0);
		smallAdapter = new GoodsInfoListAdapter(TAG, 1, getActivity());
		smallAdapter.setState(1);
		pageNum = 1;//刷新页码
		//初始化筛选
		sort = 0;//筛选
	}

	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {
		@Override
		public void preExecute() {
		}
		@Override
		public Object doInBackground(Object... params) {
			return null;
		}
		@Override
		public void postExecute(String TAG, Object data, Object... params) {
			// listView is nulled in onDestroyView, so a result that arrives after the view is gone
			// is dropped here.
			if(listView == null){
				return;
			}
			if(myDialog != null && myDialog.isShowing()){
				myDialog.dismiss();
			}
			// params[0] is the mode passed to dataPool.execute in requestList; only modes 0 and 1
			// end the top refresh indicator.
			int mode = (Integer) params[0];
			boolean isTab = ((mode == 1)||(mode == 0));
			if(isTab){
				listView.onRefreshComplete();
			}
			// A null result and an ErrorModel both reset the bottom footer to state 0 and go
			// through errorData; only the ErrorModel path shows a toast.
			if (data == null) {
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			} else if (data instanceof GoodsListModel) {
				updateListView((GoodsListModel)data,mode);
			} else if(data instanceof ErrorModel){
				ErrorModel errorModel = (ErrorModel) data;
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), errorModel.getErrorCode()));
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			}
		}
        /** 错误提示 */
		private void errorData(int mode) {
			// Only a mode 0 failure replaces the list with the error view; a failed manual pull or
			// load-more leaves the current list visible.
			if(mode == 0){
				errorView.updateView(ErrorEmptyView.MyType.Error, getActivity().getString(R.string.net_result_error));
				errorView.show();
				errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
					@Override
					public void onClick() {
						if(myDialog != null && myDialog.isShowing() == false){
							if(isDetached() == false){
								myDialog.show();
							}
						}
						// Retry shows the loading dialog and starts a page-1 refresh through the
						// same listener.
						listView.onRefresh();
					}
				});
				listView.setVisibility(View.GONE);
			}
		}
        /** 空数据提示 */
		private boolean noData(GoodsListModel listModel, int mode) {
            boolean isData = false;
            boolean isTab = ((mode == 1)||(mode == 0));
            // The empty view is only used for top refreshes, when the list is null or is empty on
            // page 1.
            if (isTab && (listModel.getGoodsList() == null || (listModel.getGoodsList().isEmpty() && listModel.getPage() == 1))){
                errorView.updateView(ErrorEmptyView.MyType.Empty);
                errorView.show();
                listView.setVisibility(View.GONE);
                isData = true;
            }
            return isData;
        }
		private void updateListView(GoodsListModel listModel, int mode) {
			if (listModel.isError()) {
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), listModel.getMsg()));
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			} else {
				boolean isData = noData(listModel, mode);
				// Footer state 3 marks that no further pages exist; 0 keeps load-more available.
				if(listModel.hasNext() == false){
					//没有更多数据了
					listView.onBottomRefreshComplete(3);
				}else{
					listView.onBottomRefreshComplete(0);
				}
				// A page-1 result replaces both adapters' contents, and any later page is
				// appended.
				if (listModel.getRequestPageNum() == 1) {
					bigAdapter.clearData();
					smallAdapter.clearData();
				}
				bigAdapter.addGoodsModel(listModel);
				bigAdapter.notifyDataSetChanged();
				smallAdapter.addGoodsModel(listModel);
				smallAdapter.notifyDataSetChanged();
				// pageNum advances only here, on success, so a failed load-more asks for the same
				// next page again.
				pageNum = listModel.getRequestPageNum();
				//有数据才显示
				if(isData == false){
					listView.setVisibility(View.VISIBLE);
					errorView.hide();
				}
			}
		}
	};

	//按照条件从网络加载数据
	private void requestList(int pageNum, int sort, int mode) {
		// Each call builds a new helper, pool and task with a fixed page size of 20; dataAsyncTask
		// keeps only the latest task, which is the one onDestroyView cancels.
		xmlHelper = new GoodsListXmlHelper(getActivity());
		xmlHelper.updateData(model == null ? 0 : model.getCategoryId(), sort, pageNum, 20);
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, mode);
		// The sort is stored so later refreshes and load-more keep the same order.
		this.sort = sort;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.raindrop3_style_goodsinfolist, null);
		super.initViews(view);
		//等待页面
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Key code 4 is the back key. Returning true consumes every key, so back is the
				// only key that closes this non-cancelable dialog.
				if (keyCode == 4) {// 监听手机返回键
					myDialog.cancel();
				}
				return true;
			}
		});
		//错误页面
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		//设置下拉刷新监听
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				int temp = pageNum;
				// A top refresh always asks for page 1 whatever pageNum is; isHand picks mode 1
				// for a manual pull and 0 otherwise.
				temp = 1;
				if(listView.isHand() == true){//手动刷新
					requestList(temp, sort, 1);
				}else{
					requestList(temp, sort, 0);
				}
			}
		});
		//设置底部刷新监听
		listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				// Asks for pageNum + 1 without changing pageNum, e.g. after page 2 it asks for
				// page 3.
				int temp = pageNum;
				temp++;
				requestList(temp, sort, 2);
			}
		});
		// 添加点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), DetailShareActivity.class);
				intent.putExtra("style_id", channel.getDetailTemplateId());
				if(listView.getAdapter() == bigAdapter){
					// Item positions count header rows, so the header count is subtracted to get
					// the adapter index; the item is taken from whichever adapter is showing.
					intent.putExtra("intentKey", bigAdapter.getItem(position - listView.getHeaderViewsCount()));
				}else{
					intent.putExtra("intentKey", smallAdapter.getItem(position - listView.getHeaderViewsCount()));
				}
				getActivity().startActivity(intent);
			}
		});
		if(listView.getAdapter() == null){
			// The small layout is the default, matching the switch's unchecked branch.
			listView.setAdapter(smallAdapter);
		}
		//第一次进来必须手动刷新
		listView.onRefresh();
		RadioGroup options = (RadioGroup) view.findViewById(R.id.options);
		options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				control(view, checkedId);
			}
			private void control(View view, int checkedId) {
				// Both buttons are looped over: the checked one gets the selected colour, sets
				// sort, scrolls to the top and refreshes page 1; the other gets the unselected
				// colour.
				int[] radioBtn = {R.id.backbar_recommend, R.id.backbar_price};
				for (int i = 0; i < radioBtn.length; i++) {
					RadioButton rb = (RadioButton) view.findViewById(radioBtn[i]);
					if(radioBtn[i] == checkedId){
						rb.setTextColor(getActivity().getResources().getColor(R.color.backbar_switch_selected));
						if(radioBtn[i] == R.id.backbar_recommend){
							//推荐
							sort = SORT_DEFAULT;
							listView.setSelection(0);
							listView.onRefresh();
						}else{
							//价格
							sort = SORT_PRICE;
							listView.setSelection(0);
							listView.onRefresh();
						}
					}else{
						rb.setTextColor(getActivity().getResources().getColor(R.color.backbar_switch_unselect));
					}
				}
			}
		});
		// 搜索
		Button search = (Button) view.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.search){
					Intent intent = new Intent(getActivity(),DetailToolActivity.class);
					intent.putExtra("style_id", StyleControllerManager.STYLE_SEARCH_INPUT_FRAGMENT);
					intent.putExtra("title", resourceUtil.getString("search_title"));
					intent.putExtra("intentKey", "1");
					getActivity().startActivity(intent);
				}
			}
		});
		// 切换按钮
		final CheckBox switchButton = (CheckBox) view.findViewById(R.id.switchButton);
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// The big layout is shown without dividers and the small one with a 1-pixel
					// divider.
					listView.setDividerHeight(0);
					listView.setAdapter(bigAdapter);
				}else{
					listView.setDividerHeight(1);
					listView.setAdapter(smallAdapter);
				}
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(dataAsyncTask != null){
			// Cancelling the last task and nulling listView below both keep late results away from
			// the destroyed views, since postExecute returns when listView is null.
			dataAsyncTask.cancel(true);
		}
		dataAsyncTask = null;
		//回收
		if(bigAdapter != null){
			bigAdapter.gc();
		}
		if(smallAdapter != null){
			smallAdapter.gc();
		}
		if(myDialog != null && myDialog.isShowing()){
			myDialog.dismiss();
		}
		bigAdapter = null;
		smallAdapter = null;
		listView = null;
		dataPool = null;
		xmlHelper = null;
		channel = null;
		model = null;
	}
}
