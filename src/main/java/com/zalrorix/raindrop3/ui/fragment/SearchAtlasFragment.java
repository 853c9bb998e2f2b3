/*
 * Shows the images found for a search term as a swipeable pager with a page counter, title,
 * scrolling caption and comment, share and download buttons. initData reads the term from the host
 * Intent or the arguments and starts one XML request through a task pool. dataServiceHelper opens
 * a loading dialog, then either toasts an error or stores the AtlasImgListModel and fills the
 * pager. The page-change listener keeps currentIndex, the counter and the share button's tag in
 * step with the visible image, and the click handlers read that state. onDestroyView cancels the
 * request and drops the view and model references.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.AtlasImgListItemModel;
import com.zalrorix.raindrop3.service.model.AtlasImgListModel;
import com.zalrorix.raindrop3.service.net.SearchContentXmlHelper;
import com.zalrorix.raindrop3.ui.activity.BaseShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.adapter.SearchAtlasAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.util.ImageSaveUtil;
import com.zalrorix.raindrop3.ui.util.SearchUtil;
import com.zalrorix.raindrop3.ui.util.ShareStringUtil;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;
import com.zalrorix.raindrop3.ui.widget.gestimgs.GestViewPager;

import java.io.Serializable;
import java.util.ArrayList;

import raindrop3.dns.com.R;

public class SearchAtlasFragment extends BaseDetailFragment implements
		Raindrop3Consant {

	/**
	 * Term read by getSearchText and sent with the request; null if neither the Intent nor the
	 * arguments carry it.
	 */
	private String searchText = null;

	/**
	 * Item count of the loaded list, kept so the counter can show it again after each page change.
	 */
	private int size = 0;

	/**
	 * Separator for the page counter, giving text such as "3 / 5".
	 */
	private final String TEMP = " / ";

	/**
	 * Position of the image on screen, updated in onPageSelected and read by save and comment; it
	 * stays 0 until the first page change.
	 */
	private int currentIndex = 0;

	/**
	 * Result of the last successful request; null until then and again after onDestroyView.
	 */
	private AtlasImgListModel model = null;

	private DataAsyncTaskPool dataPool = null;

	private DataXmlAsyncTask dataAsyncTask = null;

	private SearchAtlasAdapter adapter = null;

	private LoadingDialog myDialog = null;

	private TextView titleView = null;

	private GestViewPager pager = null;

	private TextView contentView = null;

	private TextView pageNumView = null;

	private Button share = null;

	/**
	 * Checks the host activity's Intent first and falls back to the fragment arguments under the
	 * same key, so the term can come from either launch path. The value is cast to String, so a
	 * non-String value under that key throws ClassCastException.
	 */
	private String getSearchText() {
		Serializable object = getActivity().getIntent().getSerializableExtra("intentKey");
		if (object == null && getArguments() != null) {
			object = getArguments().getSerializable("intentKey");
		}
		return (String) object;
	}

	@Override
	protected void initData() {
		super.initData();
		// The term must be set before request builds its XML helper from it.
		searchText = getSearchText();
		request();
	}

	private void request() {
		SearchContentXmlHelper xmlHelper = 
            new SearchContentXmlHelper(
                        "3", searchText, 1, 20, getActivity());

		// A fresh pool and task are made per request; callbacks arrive in dataServiceHelper, and
		// the task is kept so onDestroyView can cancel it.
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 0);
	}

	/**
	 * Receives the request's lifecycle: preExecute opens the loading dialog, and postExecute
	 * closes it and dispatches on the result type. doInBackground returns null here; the work
	 * comes from the XML helper given to the task.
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
			// A null result, or one of neither expected type, leaves the screen as it is.
			if (result != null) {
				if (result instanceof ErrorModel) {
					ErrorModel errorModel = (ErrorModel) result;
					ToastUtil
							.warnMessageByStr(
									getActivity().getApplicationContext(),
									ErrorCodeUtil.convertErrorCode(
											getActivity()
													.getApplicationContext(),
											errorModel.getErrorCode()));
				} else if (result instanceof AtlasImgListModel) {
					model = (AtlasImgListModel) result;
					updateView();
				}
			}
		}

		// Builds the dialog lazily and reuses it until closeProgress drops it. It cannot be
		// cancelled by touch, and the key listener consumes every key, letting only Back close it.
		private void showProgress() {
			if (myDialog == null) {
				myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
				myDialog.setCancelable(false);
				myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							myDialog.cancel();
						}
						return true;
					}
				});
			}
			// Showing is skipped while the fragment is detached.
			if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
				myDialog.show();
			}
		}

		private void closeProgress() {
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.cancel();
				// Cleared so the next showProgress creates a new dialog.
				myDialog = null;
			}
		}

		// The adapter is made on the first result because initViews ran while it was still null.
		// Every item's image URL is copied into a list for the adapter, and the first item fills
		// the counter, texts and share tag, e.g. 5 items give "1 / 5" with item 0's theme and
		// title. An empty list calls SearchUtil.backHandler instead and leaves the pager
		// unchanged.
		private void updateView() {
			if (adapter == null) {
				adapter = new SearchAtlasAdapter(TAG, getActivity());
				pager.setAdapter(adapter);
			}
			size = model.getAtlasImgListItemModelList().size();
			if (size > 0) {
				ArrayList<String> urls = new ArrayList<String>();
				String url = null;
				for (int i = 0; i < size; i++) {
					url = model.getAtlasImgListItemModelList().get(i)
							.getImgUrl();
					urls.add(url);
				}
				adapter.setData(urls);
				adapter.notifyDataSetChanged();
				pageNumView.setText("1" + TEMP + size);

				// This local shadows the field, so the field is reached through
				// SearchAtlasFragment.this.
				AtlasImgListItemModel model = SearchAtlasFragment.this.model
						.getAtlasImgListItemModelList().get(0);
				contentView.setText(model.getImgTitle());
				titleView.setText(model.getTheme());
				// share reads this tag, so sharing works only once an item has been shown.
				share.setTag(model);
			} else {
				SearchUtil util = new SearchUtil();
				util.backHandler(getActivity());
			}
		}

	};

	/**
	 * Dispatches the three buttons registered in initViews by view id.
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.comment) {
				comment();
			} else if (id == R.id.img_share) {
				share(view);
			} else if (id == R.id.img_download) {
				save();
			}
		}

		// The tag is the item set in updateView or onPageSelected. Nothing happens before one is
		// set or when the host is not a BaseShareActivity, whose dialog receives a string built
		// from the item's theme.
		private void share(View view) {
			Object tag = view.getTag();
			if (tag != null) {
				AtlasImgListItemModel listModel = (AtlasImgListItemModel) tag;
				if (listModel != null
						&& getActivity() instanceof BaseShareActivity) {
					((BaseShareActivity) getActivity())
							.showShareDialog(ShareStringUtil.getShareContentStr(
									getActivity(),
									resourceUtil.getString("share_altas"),
									listModel.getTheme()));
				}
			}
		}

		private void save() {
			// nothing loaded yet, so there is no image to save
			if (adapter == null) {
				return;
			}
			// The position comes from the pager listener, so the image saved is the one on screen.
			String imageUrl = adapter.getUrl(currentIndex);
			if (imageUrl != null) {
				ImageSaveUtil util = new ImageSaveUtil();
				util.save(imageUrl, getActivity());
			}
		}

		private void comment() {
			// Guarded so a tap before data arrives, or with an empty list, starts nothing. The
			// current item is cast to Serializable to travel as the extra.
			if (model != null && !model.getAtlasImgListItemModelList().isEmpty()) {
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_COMMENTLIST_FRAGMENT);
				intent.putExtra("intentKey", (Serializable) model
						.getAtlasImgListItemModelList().get(currentIndex));
				startActivity(intent);
			}
		}

	};

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int layout = R.layout.raindrop3_style_search_atlas;
		View view = inflater.inflate(layout, null);

		super.initViews(view);

		pageNumView = (TextView) view.findViewById(R.id.pageNum);

		titleView = (TextView) view.findViewById(R.id.cover_title);

		contentView = (TextView) view.findViewById(R.id.content);
		// Lets a long caption scroll inside its TextView.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

		Button comment = (Button) view.findViewById(R.id.comment);
		comment.setOnClickListener(click);

		share = (Button) view.findViewById(R.id.img_share);
		share.setOnClickListener(click);

		Button download = (Button) view.findViewById(R.id.img_download);
		download.setOnClickListener(click);

		pager = (GestViewPager) view.findViewById(R.id.viewPager);
		// onPageSelected returns early until a non-empty model exists. Otherwise position 2 of 5
		// items shows "3 / 5" with that item's theme and title, and moves the share tag and
		// currentIndex to it; adapter.reset is called before currentIndex changes.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int position) {
				if (model == null || model.getAtlasImgListItemModelList().isEmpty()) {
					return;
				}
				AtlasImgListItemModel listModel = SearchAtlasFragment.this.model
						.getAtlasImgListItemModelList().get(position);
				pageNumView.setText((position + 1) + TEMP + size);
				titleView.setText(listModel.getTheme());
				contentView.setText(listModel.getImgTitle());
				share.setTag(listModel);
				adapter.reset();
				currentIndex = position;

			}

		});
		// adapter is null the first time the view is built; updateView attaches one when data
		// arrives.
		pager.setAdapter(adapter);

		return view;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The task is cancelled and the pool and task dropped before the dialog and views are
		// released. The model's list is then cleared so the items are not held past the view.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		dataAsyncTask = null;
		dataPool = null;

		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		myDialog = null;

		pageNumView = null;
		titleView = null;
		pager = null;
		contentView = null;
		if (model != null) {
			model.getAtlasImgListItemModelList().clear();
		}
		model = null;
		share = null;
	}

}
