/*
 * Shows one channel's product categories as a row of title tabs over a swipeable pager, and fills
 * both from a single XML load. onCreateView runs initData before initViews because the views use
 * the context, the channel from the "channel" argument and the data helpers that initData creates.
 * initViews then calls initWidgetActions, which starts the first load. Results come back through
 * the DataServiceHelper's postExecute into updateView, which either shows the error or empty view
 * or passes the category list to the tabs and the whole model to the pager adapter. The error
 * view's retry sends the same request again.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.CategoryListModel;
import com.zalrorix.raindrop3.service.model.CategoryModel;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.DefineProductModel;
import com.zalrorix.raindrop3.service.net.DefineProductListXmlHelper;
import com.zalrorix.raindrop3.ui.adapter.DefineProductPagerAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.MainViewPager;
import com.zalrorix.raindrop3.ui.widget.TitleTabHorizontalScrollView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public class DefineStyle7Fragment extends BaseFragment implements Raindrop3Consant {
	private Context mContext;
	private MainViewPager viewPager;
	private DefineProductPagerAdapter pagerAdapter;
	private TitleTabHorizontalScrollView scrollView;
	private ErrorEmptyView errorView;

	private DataAsyncTaskPool dataPool;
	private DefineProductListXmlHelper xmlHelper;
	private DataServiceHelper dataServiceHelper;
	private DataXmlAsyncTask dataAsyncTask;


	/**
	 * Channel read from the fragment arguments under "channel"; its id keys every data request
	 * made here.
	 */
	private Channel selectChannel;

	/**
	 * Loading dialog shown before each request; it is set to null after the first successful load,
	 * so later requests run without a dialog.
	 */
	private LoadingDialog myDialog;

	@Override
	protected void initData() {
		mContext = getActivity();
		// Built only while no dialog exists. Back cancels it even though it is not cancelable, and
		// the listener returns true, so every other key is swallowed while it shows.
		if (myDialog == null) {
			myDialog = new LoadingDialog(mContext, R.style.my_dialog);
			myDialog.setCancelable(false);
			myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						myDialog.cancel();
					}
					return true;
				}
			});
		}
		selectChannel = (Channel) getArguments().get("channel");
		xmlHelper = new DefineProductListXmlHelper(getActivity());
		dataPool = new DataAsyncTaskPool();

		dataServiceHelper = new DataServiceHelper() {
			public void preExecute() {
				if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
					myDialog.show();
				}
			}

			public Object doInBackground(Object... params) {

				return null;
			}

			public void postExecute(String TAG, Object result, Object... params) {
				// The mode is the first extra argument, unboxed as an Integer; both loads here
				// pass 0 to the pool.
				int mode = (Integer) params[0];
				updateView(result, mode);
			}
		};
	}

	/**
	 * Handles every load result. A null result, an ErrorModel or a BaseModel flagged as an error
	 * shows the error view, with a toast in the last two cases. Anything else is drawn as a
	 * DefineProductModel.
	 */
	protected void updateView(Object object, int mode) {

		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (object == null) {
			errorData();
		} else {
			if (object instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) object;
				errorData();
				ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, errorModel.getErrorCode()));
			} else {
				BaseModel result = (BaseModel) object;
				if (result.isError()) {
					errorData();
					ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, result.getMsg()));
				} else {
					errorView.hide();

					// A successful result must be a DefineProductModel; its category list drives
					// the tabs and the whole model drives the pager.
					DefineProductModel newsDns = (DefineProductModel) object;

					drawCategoryView(newsDns.getCategoryList());

					myDialog = null;

					drawContentView(newsDns);
				}
			}
		}
	}

	/**
	 * Builds one tab title per category in list order, so three categories give three tabs.
	 */
	private void drawCategoryView(CategoryListModel categoryList) {
		List<CategoryModel> list = categoryList.getCategoryList();
		// With no categories the empty view is shown, but the method still passes an empty title
		// list to the tabs.
		if (list.size() <= 0) {
			errorView.updateView(ErrorEmptyView.MyType.Empty, resourceUtil.getString("data_no_str"));
			errorView.show();
		}
		List<String> tits = new ArrayList<String>();
		for (CategoryModel model : list) {
			tits.add(model.getTitle());
		}

		scrollView.setAllTitle(tits);
	}

	private void drawContentView(DefineProductModel newsDns) {
		// Hands the model to the adapter, then returns to the first page and marks tab 0 as chosen
		// so the tabs and the pager start in step.
		pagerAdapter.setNewsList(newsDns);

		viewPager.setCurrentItem(0);
		pagerAdapter.choice(0);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_base_fragment, container, false);

		scrollView = (TitleTabHorizontalScrollView) view.findViewById(R.id.scrollView);
		viewPager = (MainViewPager) view.findViewById(R.id.mainViewPager);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

			@Override
			public void onClick() {
				// Same request as initWidgetActions, sent again when the user taps the error view.
				xmlHelper.updateData(selectChannel.getId(), "0", "1", "20");
				dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper, DataMode.SERVER_LOCAL, true);
				dataPool.execute(dataAsyncTask, 0);
			}
		});
		viewPager.packConflictViewId("mainScollLayout");
		// The adapter starts with an empty DefineProductModel and receives the loaded one in
		// drawContentView.
		pagerAdapter = new DefineProductPagerAdapter(mContext, getChildFragmentManager(), new DefineProductModel(), selectChannel);
		viewPager.setAdapter(pagerAdapter);

		scrollView.packConflictViewId("mainScollLayout");
		scrollView.setViewPager(viewPager);
		scrollView.setAnim(true);

		scrollView.setOnItemClickListener(new com.zalrorix.raindrop3.ui.widget.TitleTabHorizontalScrollView.OnItemClickListener() {

			@Override
			public void clickItem(int postion) {
				// A tab tap forwards its position to the adapter's choice, the same call
				// drawContentView makes with 0.
				pagerAdapter.choice(postion);

			}
		});
		initWidgetActions();
		return view;
	}

	@Override
	protected void initWidgetActions() {

		// Starts the load: the helper gets the channel id and fixed request arguments, and the
		// task reports back through dataServiceHelper.
		xmlHelper.updateData(selectChannel.getId(), "0", "1", "20");
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper, DataMode.SERVER_LOCAL, true);
		dataPool.execute(dataAsyncTask, 0);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		initData();
		return initViews(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Cancels the last started load and dismisses any showing dialog. myDialog ends up null,
		// so initData builds a new one if the view is created again.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}

		if (myDialog != null) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			myDialog = null;
		}
	}

	/**
	 * Switches the shared error view to its error state; its retry listener reissues the load.
	 */
	private void errorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
	}
}
