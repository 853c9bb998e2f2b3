/*
 * Shows a search screen with a category selector and a cloud of keywords for the selected
 * category. Categories are parsed synchronously from the XML the category helper creates. Keywords
 * are requested asynchronously per category and cached in a map keyed by category name.
 * updateGroup either renders a cached keyword model or starts a request, and the request callback
 * stores the result and calls updateGroup again so that it hits the cache. Tapping a keyword
 * searches in the selected category's id and saves the text to search history.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.db.SearchDBUtil;
import com.zalrorix.raindrop3.service.model.SearchCategoryItemModel;
import com.zalrorix.raindrop3.service.model.SearchCategoryModel;
import com.zalrorix.raindrop3.service.model.SearchKeywordModel;
import com.zalrorix.raindrop3.service.net.SearchCategoryXmlHelper;
import com.zalrorix.raindrop3.service.net.SearchKeywordXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.util.SearchUtil;
import com.zalrorix.raindrop3.ui.util.UpdateImgUtil;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;
import com.zalrorix.raindrop3.ui.widget.dialog.RaindropDialog;
import com.zalrorix.raindrop3.ui.widget.random.RandomTextLayout;

import java.util.ArrayList;
import java.util.HashMap;

import raindrop3.dns.com.R;

public class SearchFragment extends BaseFragment implements Raindrop3Consant {

	private Button groupBtn = null;

	private RandomTextLayout randomLayout = null;

	private PopupWindow pop = null;

	private ImageView imgView = null;

	private LoadingDialog myDialog = null;

	/**
	 * Keys are category names. A null value means that category's keywords are not loaded yet,
	 * which makes updateGroup request them.
	 */
	private HashMap<String, SearchKeywordModel> map = new HashMap<String, SearchKeywordModel>();

	private DataAsyncTaskPool dataPool = null;

	private DataXmlAsyncTask dataAsyncTask = null;

	private UpdateImgUtil imgUtil = null;

	private SearchCategoryModel categoryModel = null;

	@Override
	protected void initData() {
		SearchCategoryXmlHelper xmlHelper = new SearchCategoryXmlHelper(getActivity());
		// Runs on the calling thread, unlike the keyword requests.
		categoryModel = (SearchCategoryModel) xmlHelper.parser(xmlHelper.createXml());

		initCache();
		// Selects the first category at startup, so the category list must be non-empty here.
		updateGroup(categoryModel.getSearchList().get(0).getName());
	}

	private void initCache() {
		int size = categoryModel.getSearchList().size();
		String name = null;
		for (int i = 0; i < size; i++) {
			name = categoryModel.getSearchList().get(i).getName();
			map.put(name, null);
		}

	}

	/**
	 * Scans categories in order and returns the id of the first one whose name matches exactly, or
	 * an empty string when none match.
	 */
	private String searchId(String name) {
		int size = categoryModel.getSearchList().size();
		String id = "";
		for (int i = 0; i < size; i++) {
			if (categoryModel.getSearchList().get(i).getName().equals(name)) {
				id = categoryModel.getSearchList().get(i).getId();
				break;
			}
		}
		return id;
	}

	private void requestCategory(String categoryName) {
		String id = searchId(categoryName);
		SearchKeywordXmlHelper xmlHelper = new SearchKeywordXmlHelper(
				categoryName, id, getActivity());

		// A new pool and task are made for every request. The field always holds the latest task,
		// which is the one the back key and onDestroyView cancel.
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 0);
	}

	/**
	 * Shared callback for keyword requests. The dialog is closed for every result. A null result,
	 * or a type other than the two checked, is ignored.
	 */
	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		@Override
		public void preExecute() {
			showProgress();
		}

		@Override
		public Object doInBackground(Object... param) {
			return null;
		}

		@Override
		public void postExecute(String method, Object result, Object... param) {
			closeProgress();
			if (result != null) {
				if (result instanceof SearchKeywordModel) {
					SearchKeywordModel model = (SearchKeywordModel) result;
					// An ErrorModel is instead shown as a toast with the message mapped from its
					// error code.
					updateSearchCategory(model);
				} else if (result instanceof ErrorModel) {
					ErrorModel errorModel = (ErrorModel) result;
					ToastUtil
							.warnMessageByStr(
									getActivity().getApplicationContext(),
									ErrorCodeUtil.convertErrorCode(
											getActivity()
													.getApplicationContext(),
											errorModel.getErrorCode()));
				}
			}
		}
		
		private void updateSearchCategory(SearchKeywordModel model) {
			String name = model.getName();
			// The model is cached before updateGroup runs, so updateGroup finds it and renders the
			// keywords instead of requesting them again.
			map.put(name, model);
			updateGroup(name);
			
			// The image is shown only when the model carries a non-empty URL, and hidden
			// otherwise. The image loader is created on first use and reused after that.
			if (!TextUtils.isEmpty(model.getUrl())) {
				imgView.setVisibility(View.VISIBLE);
				if (imgUtil == null) {
					imgUtil = new UpdateImgUtil(TAG, getActivity());
				}
				imgView.setTag(model.getUrl());
				imgUtil.updateImage(model.getUrl(), imgView);
			} else {
				imgView.setVisibility(View.GONE);
			}

		}

		private void showProgress() {
			// The dialog is built lazily. closeProgress nulls the field, so each later request
			// builds a fresh dialog with this key listener.
			if (myDialog == null) {
				myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
				myDialog.setCancelable(false);
				myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Back cancels the pending request and the dialog. Returning true consumes
						// every key, so the non-cancelable dialog ignores all other keys.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dataAsyncTask.cancel(true);
							myDialog.cancel();
						}
						return true;
					}
				});
			}
			// The dialog is not shown once the fragment is detached.
			if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
				myDialog.show();
			}
		}

		private void closeProgress() {
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.cancel();
				myDialog = null;
			}
		}
	};

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// One listener serves the group button, the popup's category buttons (the popup is
			// given this same listener), the search frame and the eleven keyword views.
			int id = view.getId();
			if (id == R.id.group) {
				popDialog();
			} else if (id == R.id.btn) {
				updateCategory(view);
			} else if (id == R.id.searchFrame) {
				enterSearchInput();
			} else if (id == R.id.search_t1
					|| id == R.id.search_t2
					|| id == R.id.search_t3
					|| id == R.id.search_t4
					|| id == R.id.search_t5
					|| id == R.id.search_t6
					|| id == R.id.search_t7
					|| id == R.id.search_t8
					|| id == R.id.search_t9
					|| id == R.id.search_t10
					|| id == R.id.search_t11) {
				TextView textView = (TextView) view;
				// groupBtn's text is the selected category name, because updateGroup sets it, so
				// the name is turned back into an id here.
				String category = searchId(groupBtn.getText().toString());
				String content = textView.getText().toString();
				SearchUtil util = new SearchUtil();
				util.search(content, category, getActivity());
				
				SearchDBUtil util2 = SearchDBUtil.newInstance(getActivity(), "");
				// Every tapped keyword is saved to history after the search is started.
				util2.saveSearchStr(content);
			}
		}

		private void enterSearchInput() {
			String categoryId = searchId(groupBtn.getText().toString());
			Intent intent = new Intent(getActivity(), DetailToolActivity.class);
			intent.putExtra("style_id", StyleControllerManager.STYLE_SEARCH_INPUT_FRAGMENT);
			intent.putExtra("title", resourceUtil.getString("search_title"));
			// The selected category id travels to the input screen under intentKey, alongside the
			// style id and title.
			intent.putExtra("intentKey", categoryId);
			getActivity().startActivity(intent);
		}
		
		private void updateCategory(View view) {
			popClose();
			// Old keywords are cleared first. If the new category is not cached, the layout stays
			// empty until the request result arrives.
			randomLayout.removeAllViews();

			Button btn = (Button) view;
			updateGroup(btn.getText().toString());
		}

		private void popDialog() {
			// The popup is built once, from the category names at that time, and then only toggled
			// between shown and dismissed.
			if (pop == null) {
				RaindropDialog dialog = new RaindropDialog();
				pop = dialog.searchPopDialog(getActivity(), createData(),
						click);
			}
			if (pop.isShowing()) {
				popClose();
			} else {
				popShow();
			}
		}

		private void popShow() {
			int[] xy = new int[2];
			groupBtn.getLocationOnScreen(xy);
			// Anchors the popup's top-left corner just under the button. For example, a button at
			// screen position (20, 300) with height 48 opens the popup at (20, 348).
			pop.showAtLocation(groupBtn,
					Gravity.NO_GRAVITY | Gravity.TOP
							| Gravity.LEFT, xy[0], xy[1]
							+ groupBtn.getHeight());
		}

		private void popClose() {
			pop.dismiss();
		}

		private String[] createData() {
			ArrayList<SearchCategoryItemModel> list = categoryModel.getSearchList();
			String[] data = new String[list.size()];
			for (int i = 0; i < data.length; i++) {
				data[i] = list.get(i).getName();
			}
			return data;
		}

	};

	private boolean isChannelLoad() {
		return getArguments() != null && getArguments().containsKey("channel");
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.raindrop3_style_search, null);

		View searchInput = view.findViewById(R.id.searchFrame);
		searchInput.setOnClickListener(click);

		randomLayout = (RandomTextLayout) view
				.findViewById(R.id.randomLayout);
		randomLayout.setOnItemClickListener(click);

		groupBtn = (Button) view.findViewById(R.id.group);
		groupBtn.setOnClickListener(click);

		imgView = (ImageView) view.findViewById(R.id.image);

		return view;
	}

	@Override
	protected void initWidgetActions() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Views are inflated before initData runs, because initData's first updateGroup call
		// already uses randomLayout and groupBtn.
		View view = initViews(inflater, container, savedInstanceState);

		initData();

		return view;
	}

	private void updateGroup(String categoryName) {
		SearchKeywordModel model = map.get(categoryName);
		if (model == null) {
			requestCategory(categoryName);
		} else {
			randomLayout.enter(adapterData(model));
		}
		// The label changes even while a request is pending, so searches and the input screen use
		// the new category at once.
		groupBtn.setText(categoryName);
	}
	
	/**
	 * Copies the model's keyword list into an array of the same length. Three keywords give a
	 * three-element array in the same order.
	 */
	private String[] adapterData(SearchKeywordModel model) {
		String[] values = new String[model.getSearchKeyList().size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = model.getSearchKeyList().get(i);
		}
		return values;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases bitmaps and the dialog, then cancels any pending keyword request so its
		// callback does not touch the views released below.
		if (imgUtil != null) {
			imgUtil.recycleBitmaps();
		}

		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}

		imgUtil = null;
		map.clear();
		map = null;

		groupBtn = null;
		dataPool = null;
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		dataAsyncTask = null;

		if (categoryModel != null) {
			categoryModel.getSearchList().clear();
		}
		categoryModel = null;

		randomLayout = null;
		pop = null;
		imgView = null;
		myDialog = null;
	}

}
