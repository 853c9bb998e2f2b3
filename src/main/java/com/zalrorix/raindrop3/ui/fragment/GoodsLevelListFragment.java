/*
 * Shows a channel's goods categories as an expandable list, with an optional header image above
 * it. onCreateView starts a background request through a DataAsyncTaskPool before it inflates the
 * views. The DataServiceHelper callbacks show a loading dialog, then send the result to the error
 * page, the empty page or updateView. Group and child clicks go through enterList, which opens
 * DetailActivity or DetailToolActivity and passes along the channel taken from the fragment
 * arguments. onDestroyView releases images, the adapter and the dialog, and cancels the pending
 * task.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.GoodsCategoryModel;
import com.zalrorix.raindrop3.service.model.GoodsLevelModel;
import com.zalrorix.raindrop3.service.model.GoodsTopModel;
import com.zalrorix.raindrop3.service.net.BaseXmlServiceHelper;
import com.zalrorix.raindrop3.service.net.GoodsLevelListXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.GoodsLevelListAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.util.UpdateImgUtil;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import raindrop3.dns.com.R;

/**
 * 分层级列表
 * 
 */
public class GoodsLevelListFragment extends BaseFragment implements
		Raindrop3Consant {

	/**
	 * Pool, helper and task are rebuilt on every request(), including retries from the error page.
	 */
	private DataAsyncTaskPool dataPool = null;

	private BaseXmlServiceHelper xmlHelper = null;

	private DataXmlAsyncTask dataAsyncTask = null;

	/** HEAD VIEW **/
	private View headView = null;
	private ExpandableListView expandListView = null;

	/** ADAPTER **/
	private GoodsLevelListAdapter levelAdapter = null;

	/** LOADING DIALOG **/
	private LoadingDialog myDialog = null;

	/** ERROR EMPTY VIEW **/
	private ErrorEmptyView errorView = null;

	/** 图片加载器 **/
	private UpdateImgUtil imgUtil = null;

	/**
	 * The task calls these callbacks. postExecute touches errorView and expandListView, which are
	 * assigned in initViews, so the result must arrive after onCreateView has returned.
	 */
	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		@Override
		public void preExecute() {
			// The dialog is built lazily. The back key cancels it and nulls the field, so the next
			// preExecute builds a fresh one.
			if (myDialog == null) {
				myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
				myDialog.setCancelable(false);
				myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
										 KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							myDialog.cancel();
							myDialog = null;
						}
						// Returning true consumes every key event, so no key other than back does
						// anything while loading.
						return true;
					}
				});
			}
			// The dialog is shown only while the fragment is still attached.
			if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
				myDialog.show();
			}
		}

		@Override
		public Object doInBackground(Object... params) {
			return null;
		}

		@Override
		public void postExecute(String TAG, Object result, Object... params) {
			// params[0] must be a non-null Integer. A null value fails on unboxing.
			int mode = Integer.valueOf((Integer) params[0]);
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.cancel();
				myDialog = null;
			}
			// A null result is treated as a network failure and shows the error page with a retry
			// option.
			if (result == null) {
				errorData();
			} else if (result != null) {
				// A server-side error is shown as a toast with its converted code before the error
				// page appears.
				if (result instanceof ErrorModel) {
					ErrorModel errorModel = (ErrorModel) result;
					ToastUtil.warnMessageByStr(getActivity()
							.getApplicationContext(), ErrorCodeUtil
							.convertErrorCode(getActivity()
									.getApplicationContext(), errorModel
									.getErrorCode()));
					errorData();
				} else if (result instanceof GoodsLevelModel) {
					GoodsLevelModel level = (GoodsLevelModel) result;
					updateView(level, mode);
				}
			}
		}
	};

	@Override
	protected void initData() {
		// 请求服务端数据
		request();
	}

	/**
	 * 请求获取服务端的数据
	 */
	private void request() {
		// The channel id must parse as an int; a non-numeric id throws NumberFormatException.
		xmlHelper = new GoodsLevelListXmlHelper(
				Integer.parseInt(getSelectedChannel().getId()), getActivity());
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				xmlHelper, DataMode.SERVER_LOCAL, true);
		dataPool.execute(dataAsyncTask, 0);
	}

	/**
	 * 处理无数据情况---界面转换为错误页
	 *
	 */
	private void errorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error,
				getActivity().getString(R.string.net_result_error));
		errorView.show();
		// Retry calls request() again, starting a new task through a new pool.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

			@Override
			public void onClick() {
				request();
			}
		});
		expandListView.setVisibility(View.GONE);
	}

	/**
	 * 处理有无数据情况---空数据时，界面转为空页
	 *
	 * @param level
	 * @param mode
	 * @return 空数据时返回true
	 */
	private boolean noData(GoodsLevelModel level, int mode) {
		// Shows the empty page only when mode is 0 or 1 and the category list is null or empty.
		// For example, mode 0 with an empty list returns true, while mode 2 always returns false.
		if (!((mode != 1 && mode != 0)
				|| (level.getListModel() != null && !level.getListModel()
				.getGoodsCategoryModelList().isEmpty()))) {
			errorView.updateView(ErrorEmptyView.MyType.Empty);
			errorView.show();
			expandListView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * 更新数据
	 * 
	 * @param level
	 * @param mode
	 */
	private void updateView(final GoodsLevelModel level, int mode) {
		// A model flagged as an error shows its message as a toast and then the error page, and is
		// never bound to the adapter.
		if (level.isError()) {
			ToastUtil.warnMessageByStr(getActivity().getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(getActivity()
							.getApplicationContext(), level.getMsg()));
			errorData();
		} else {
			// isData holds noData's result, so true means the empty page is now showing.
			boolean isData = noData(level, mode);
			// The adapter is reused across reloads and only its data is replaced.
			if (levelAdapter == null) {
				levelAdapter = new GoodsLevelListAdapter(TAG, getActivity());
			}
			levelAdapter.setGoodsLevel(level);

			final GoodsTopModel topModel = level.getTopModel();
			// The header is attached only when the top model has a non-empty image.
			if (topModel != null && !TextUtils.isEmpty(topModel.getImg())) {
				TextView name = (TextView) headView.findViewById(R.id.name);
				name.setText(topModel.getName());
				ImageView img = (ImageView) headView.findViewById(R.id.img);
				imgUtil = new UpdateImgUtil(TAG, getActivity());
				imgUtil.enableAnimation();
				// The image view is tagged with its URL before loading starts.
				img.setTag(topModel.getImg());
				imgUtil.updateImage(topModel.getImg(), img);
				headView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The header click wraps the top model into a GoodsCategoryModel (id,
						// name, image) and opens it with isHead true, which means DetailActivity.
						GoodsTopModel model = level.getTopModel();
						GoodsCategoryModel temp = new GoodsCategoryModel();
						temp.setCategoryId(model.getId());
						temp.setCategoryName(model.getName());
						temp.setImage(model.getImg());
						enterList(temp, getSelectedChannel().getListTemplateId(),true);
					}
				});
				expandListView.addHeaderView(headView);
			}
			// The adapter is set only once; later loads rely on notifyDataSetChanged.
			if (expandListView != null
					&& expandListView.getExpandableListAdapter() == null) {
				expandListView.setAdapter(levelAdapter);
			}
			levelAdapter.notifyDataSetChanged();
			
			// The list is made visible again only when it has data.
			if (!isData) {
				expandListView.setVisibility(View.VISIBLE);
				errorView.hide();
			}
		}
	}

	@Override
	protected void initWidgetActions() {
		
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.raindrop3_style_goodslevellist,
				null);

		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);

		// The header is inflated separately here but added to the list only in updateView.
		headView = inflater.inflate(R.layout.raindrop3_style_goodslevellist_img, null);
		expandListView = (ExpandableListView) view.findViewById(R.id.listView);
		expandListView.setGroupIndicator(null);
		
		// Expanding a leaf group collapses all the others. For example, with groups 0 to 3,
		// expanding leaf group 2 collapses 0, 1 and 3.
		expandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {

				if (levelAdapter.getGroup(groupPosition).isLeaf()) {// 点击为叶子
					for (int i = 0; i < levelAdapter.getGroupCount(); i++) {
						if (groupPosition != i) {
							expandListView.collapseGroup(i);
						}
					}
				}
			}
		});
		// A non-leaf group opens DetailToolActivity with the channel's list template. Returning
		// false lets the list still expand or collapse the group.
		expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (levelAdapter != null) {
					GoodsCategoryModel model = levelAdapter
							.getGroup(groupPosition);
					if (!model.isLeaf()) {
						enterList(model, getSelectedChannel()
								.getListTemplateId(),false);
					}
				}
				return false;
			}
		});

		// A non-leaf child opens DetailActivity with the channel's template. A leaf child with
		// subcategories opens DetailToolActivity with the goods-list style. A leaf child without
		// subcategories does nothing.
		expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				ExpandableListAdapter temp = parent
						.getExpandableListAdapter();

				if (temp != null) {
					GoodsCategoryModel model = (GoodsCategoryModel) temp
							.getChild(groupPosition, childPosition);
					if (!model.isLeaf()) {
						enterList(model, getSelectedChannel()
								.getListTemplateId(),true);
						
					} else if(model.getGoodsCategoryModelList() != null 
							&& !model.getGoodsCategoryModelList().isEmpty()){
						enterList(model, StyleControllerManager.STYLE_GOODS_LIST_FRAGMENT,false);
					}
				}
				return false;
			}
		});	

		return view;
	}
	
	/**
	 * 进入列表
	 * @param model
	 * @param listStyle
	 * @param isHead
	 */
	private void enterList(GoodsCategoryModel model, int listStyle,boolean isHead){
		Intent intent;
		// isHead picks the target activity. Both targets receive the same four extras.
		if(isHead){
			intent = new Intent(getActivity(),
					DetailActivity.class);
		}else{
			intent = new Intent(getActivity(),
					DetailToolActivity.class);
		}
		intent.putExtra("style_id", listStyle);
		intent.putExtra("GOODSLIST", model);
		intent.putExtra("channel", getSelectedChannel());
		intent.putExtra("title", model.getCategoryName());
		getActivity().startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The request starts before the views exist, so the result callback depends on initViews
		// having run by the time it fires.
		initData();
		return initViews(inflater, container, savedInstanceState);
	}
	
	private Channel getSelectedChannel() {
		// The fragment must be created with arguments that hold a serializable Channel under
		// "channel".
		return (Channel) getArguments().getSerializable("channel");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (imgUtil != null) {
			imgUtil.recycleBitmaps();
		}
		imgUtil = null;
		if (levelAdapter != null) {
			levelAdapter.clear();
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		dataPool = null;
		xmlHelper = null;
		headView = null;
		expandListView = null;
		levelAdapter = null;
		if (dataAsyncTask != null) {
			// The task is cancelled with its interrupt flag set, after the views and helpers have
			// been dropped.
			dataAsyncTask.cancel(true);
		}
		dataAsyncTask = null;
	}

}
