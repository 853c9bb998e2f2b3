/*
 * Shows a paged news list for the category id found in the host activity's intent, plus an
 * optional top-news header above the rows. onCreateView runs initData, initViews and
 * initWidgetActions in that order, because initViews uses the context and helpers that initData
 * creates. Each request goes through onLoadEvent, onRefreshEvent or onMoreEvent, which pass mode
 * 0, 1 or 2 to the task pool. That mode comes back in postExecute and lets updateView pick a path.
 * The shared pageIndex is reset to 1 by load and refresh and rises after each successful response,
 * so the next "more" request asks for the following page.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.raindrop3.service.helper.ReadedServiceHelper;
import com.zalrorix.raindrop3.service.model.NewsDnsModel;
import com.zalrorix.raindrop3.service.model.NewsListModel;
import com.zalrorix.raindrop3.service.model.NewsModel;
import com.zalrorix.raindrop3.service.model.TopNewsModel;
import com.zalrorix.raindrop3.service.net.DefineNewsListXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.NewsItemAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public class DefineStyleNewsFragment extends BaseFragment implements Raindrop3Consant {
	public static final String TOP_NEWS = "top_News";
	public static final String POSTION = "postion";
	public static final String INTENT = "intent";
	public static final String CATEGORY_ID = "categoryId";

	private PullToRefreshListView pullToRefreshListView;
	private NewsListModel newsList;
	private DefineNewsListXmlHelper xmlHelper;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private NewsItemAdapter adapter;
	/**
	 * Holds the page number of the next request, not of the last page shown.
	 */
	private int pageIndex = 1;
	private Context mContext;
	protected LoadingDialog loadingDialog;
	private DataXmlAsyncTask dataAsyncTask;
	private ErrorEmptyView errorView;
	private ImageView headImageView;
	private TextView headTextView;
	private View headerBox;
	private View headView;
	private Handler handler = new Handler();
	private String categoryId;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (adapter != null) {
			adapter.recycleBitmaps();
		}
	}

	@Override
	protected void initData() {
		mContext = getActivity();
		// The category id can be null when the intent lacks the extra; it goes to updateData
		// unchanged.
		categoryId = getActivity().getIntent().getStringExtra(CATEGORY_ID);
		loadingDialog = new LoadingDialog(mContext, R.style.my_dialog);
		loadingDialog.setCancelable(false);
		// Returns true for every key, so every key press is consumed; Back still closes the dialog
		// by a direct cancel(), even though setCancelable(false) is set.
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					loadingDialog.cancel();
				}
				return true;
			}
		});
		xmlHelper = new DefineNewsListXmlHelper(mContext);
		dataPool = new DataAsyncTaskPool();
		// Only preExecute and postExecute carry logic; postExecute expects params[0] to be the
		// Integer mode given to dataPool.execute.
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				int mode = (Integer) params[0];
				updateView(result, mode);
			}

		};
	}

	protected void updateView(Object object, int mode) {
		// Modes 0 and 1 came from a pull or first load, so the header spinner is stopped; mode 2
		// leaves it alone. A null result, an ErrorModel, a BaseModel with isError, and a missing
		// news list each show a toast, call errorData and reset the bottom state to 0.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (object == null) {
			ToastUtil.warnMessageById(mContext, "load_data_fail");
			errorData(mode);
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			errorData(mode);
			ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				errorData(mode);
				ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, result.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.setVisibility(View.VISIBLE);
				errorView.hide();
				// After the first success the dialog reference is dropped, so the null checks in
				// preExecute and here skip it, and later requests show no dialog.
				loadingDialog = null;
				// Any result that is not an error must be a NewsDnsModel, or this cast throws.
				NewsDnsModel newsDns = (NewsDnsModel) object;
				NewsListModel tempNewsList = newsDns.getNewsList();
				TopNewsModel topNewsModel = newsDns.getTopNews();
				if (tempNewsList == null) {
					ToastUtil.warnMessageById(mContext, "load_data_fail");
					errorData(mode);
					pullToRefreshListView.onBottomRefreshComplete(0);
				} else {
					// Example: a refresh asks for page 1 and success sets pageIndex to 2; the next
					// "more" asks for page 2 and then sets it to 3.
					if (mode == 1 || mode == 0) {
						pageIndex++;
						onRefreshPostExecute(tempNewsList,topNewsModel, 1, tempNewsList.hasNext());
					} else {
						pageIndex++;
						onMorePostExecute(tempNewsList, 2, tempNewsList.hasNext());
					}
				}
			}
		}
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_pager_item_fragment, container, false);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_list);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			@Override
			public void onClick() {
				pullToRefreshListView.onRefresh();
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull gesture (isHand true) fetches from the server alone as mode 1; otherwise
				// the first-load path runs as mode 0, which may use local data.
				if (pullToRefreshListView.isHand()) {
					onRefreshEvent();
				} else {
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
		
		headView = LayoutInflater.from(mContext).inflate(R.layout.news_head_view, null);
		headTextView = (TextView) headView.findViewById(R.id.headTitle);
		headImageView = (ImageView) headView.findViewById(R.id.entertain_img);
		headerBox = headView.findViewById(R.id.header_box);
		headerBox.setVisibility(View.GONE);
		// The header is added as not selectable; it gets its own click handler in setHeadViewData.
		pullToRefreshListView.addHeaderView(headView, null, false);
		adapter = new NewsItemAdapter(mContext,TAG);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Finds the row's model through its view tag rather than position, so the header
				// offset does not matter; rows without a Holder tag are ignored.
				Object object = view.getTag();
				if (object instanceof NewsItemAdapter.Holder) {
					NewsModel news = ((NewsItemAdapter.Holder) object).model;
					Intent i;
					// Type 1 opens the special-topic screen with a title; any other type opens the
					// share-detail screen.
					if (news.getType() == 1) {
						i = new Intent(getActivity(), DetailToolActivity.class);
						i.putExtra("style_id", StyleControllerManager.STYLE_NEWS_SPECIAL_TOPIC_FRAGMENT);
						i.putExtra("title", resourceUtil.getString("special_title"));
					} else {
						i = new Intent(getActivity(), DetailShareActivity.class);
						i.putExtra("style_id", StyleControllerManager.STYLE_NEWSDETAIL_FRAGMENT);
					}
					// Records the item as read under kind 2 only the first time, and
					// Holder.click() updates the row.
					if (!ReadedServiceHelper.newInstance(mContext).isRead(2, news.getId())) {
						ReadedServiceHelper.newInstance(mContext).clickItem(2, news.getId());
						((NewsItemAdapter.Holder) object).click();
					}
					i.putExtra("intentKey", news);
					startActivity(i);
				}
			}
		});
		return view;
	}

	@Override
	protected void initWidgetActions() {
		// Sets the page back to 1 before the first request starts.
		pageIndex = 1;
		pullToRefreshListView.onRefresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	/**
	 * 第一次加载
	 */
	private void onLoadEvent() {
		pageIndex = 1;
		// Page size is fixed at 20; both numbers are sent as strings.
		xmlHelper.updateData(categoryId, pageIndex+"", "20");
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper, DataMode.SERVER_LOCAL, true);
		dataPool.execute(dataAsyncTask, 0);
	}

	/**
	 * 刷新加载，加载最新的数据
	 */
	private void onRefreshEvent() {
		pageIndex = 1;
		xmlHelper.updateData(categoryId, pageIndex+"", "20");
		// Same as the first load, but the data mode is server-only and the mode reported back is
		// 1.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper, DataMode.SERVER, true);
		dataPool.execute(dataAsyncTask, 1);
	}

	/**
	 * 加载下一页
	 */
	private void onMoreEvent() {
		// No reset here: it asks for whatever page the last success left in pageIndex.
		xmlHelper.updateData(categoryId, pageIndex+"", "20");
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper, DataMode.SERVER);
		dataPool.execute(dataAsyncTask, 2);
	}

	/**
	 * 下载替换数据
	 */
	private void onRefreshPostExecute(NewsListModel newsList,TopNewsModel topNewsModel, int mode, boolean hasNext) {
		// The field is set only when it is still null, so later refreshes do not replace it.
		if(this.newsList == null){
			this.newsList = newsList;
		}
		if(topNewsModel != null){
			setHeadViewData(topNewsModel);
		}
		// Copies into a new list, so clearing it after refush does not empty the model's own list.
		List<NewsModel> result = new ArrayList<NewsModel>();
		result.addAll(newsList.getNews());
		// An empty first page shows the empty view for any mode and sets bottom state 2.
		if (result.isEmpty()) {
			emptyData();
			pullToRefreshListView.onBottomRefreshComplete(2);
		} else {
			adapter.refush(result);
			result.clear();

			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	private void onMorePostExecute(NewsListModel tempNewsList, int mode, boolean hasNext) {
		// Unlike the refresh path, this is the model's own list, and it is cleared after addData.
		List<NewsModel> result = tempNewsList.getNews();
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			adapter.addData(result);
			result.clear();
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0); // 加载更多
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3); // 没有更多
			}
		}
	}
	private void setHeadViewData(final TopNewsModel topNewsModel){
		// The header stays hidden until a response includes top news.
		headerBox.setVisibility(View.VISIBLE);
		headView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a NewsModel from the top news's id, image, title and url, so the detail
				// screen gets the same extra type as a list item.
				NewsModel newsModel = new NewsModel();
				newsModel.setId(topNewsModel.getId());
				newsModel.setImage(topNewsModel.getImage());
				newsModel.setTitle(topNewsModel.getTitle());
				newsModel.setUrl(topNewsModel.getUrl());

				Intent i = new Intent(getActivity(), DetailShareActivity.class);
				i.putExtra("style_id", StyleControllerManager.STYLE_NEWSDETAIL_FRAGMENT);
				i.putExtra("intentKey", newsModel);
				startActivity(i);
			}
		});
		headTextView.setText(topNewsModel.getTitle());
		String imgUrl = topNewsModel.getImage();
		// A null or empty image url skips the load and leaves the image view unchanged.
		if (imgUrl != null && !imgUrl.equals("")) {
			AsyncTaskLoaderImage.getInstance(mContext).loadAsync(TAG,imgUrl,new AsyncTaskLoaderImage.BitmapImageCallback() {
				@Override
				public void onImageLoaded(final Bitmap bitmap, String url) {
					// The bitmap is applied through the main-thread handler, and it is skipped if
					// it is null or already recycled.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (bitmap!=null&&!bitmap.isRecycled()) {
								// Fades the image in from the first layer over 150 ms.
								TransitionDrawable td = new TransitionDrawable(new Drawable[] { new ColorDrawable(android.R.color.transparent), new BitmapDrawable(mContext.getResources(), bitmap)});
								headImageView.setImageDrawable(td);
								td.startTransition(150);
							}
						}
					});
				}
			});
		}
	}
	private void errorData(int mode) {
		// Only a failed first load (mode 0) swaps the list for the error view; failed refreshes
		// and page loads keep the rows already shown.
		if (mode == 0) {
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
			pullToRefreshListView.setVisibility(View.GONE);
		}
	}

	private void emptyData() {
		// Hides the list and shows the empty-state view; the error view's click handler triggers
		// the list's onRefresh() to try again.
		errorView.updateView(ErrorEmptyView.MyType.Empty);
		errorView.show();
		pullToRefreshListView.setVisibility(View.GONE);
	}

}
