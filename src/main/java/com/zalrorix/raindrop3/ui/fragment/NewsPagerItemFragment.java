/*
 * Shows one channel's news list inside a pager, with a pull-to-refresh list, an optional top-news
 * header and an error/empty view. Data either arrives through the fragment arguments or is fetched
 * by DataXmlAsyncTask; every fetch ends in updateView, which is routed by a mode number: 0 for
 * automatic load, 1 for pull refresh, and anything else for load-more. The refresh and load-more
 * paths share pageIndex and the single dataAsyncTask field. A broadcast receiver, registered in
 * initData and unregistered in onDestroyView, lets the hosting screen cancel this page's fetch or
 * reload it by matching the position passed to newInstance.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.raindrop3.service.helper.ReadedServiceHelper;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.NewsDnsModel;
import com.zalrorix.raindrop3.service.model.NewsListModel;
import com.zalrorix.raindrop3.service.model.NewsModel;
import com.zalrorix.raindrop3.service.model.TopNewsModel;
import com.zalrorix.raindrop3.service.net.NewsListXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.NewsItemAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public class NewsPagerItemFragment extends BaseFragment implements Raindrop3Consant{

	public static final String INTENT = "intent";
	public static final String TOP_NEWS = "top_News";
	public static final String CATEGORY_ID = "categoryId";
	public static final String POSTION = "postion";
	/**
	 * Last list shown on a refresh; initWidgetActions replays it instead of fetching when it is
	 * not null.
	 */
	private NewsListModel newsList;
	private TopNewsModel topNews;
	private PullToRefreshListView pullToRefreshListView;
	private View headView;
	private View headerBox;
	private TextView headTextView;
	private ImageView headImageView;
	private NewsItemAdapter adapter;
	private Channel selectChannel;
	private NewsListXmlHelper xmlHelper;
	private DataAsyncTaskPool dataPool;
	private DataXmlAsyncTask dataAsyncTask;
	private DataServiceHelper dataServiceHelper;
	private NewsDataChangeBroadcastReceiver broadcastReceiver;
	private Context mContext;
	private ErrorEmptyView errorView;
	/**
	 * Set from the cache_data extra of the last broadcast; it only affects the DataMode chosen by
	 * onLoadEvent.
	 */
	private boolean isCacheData = false;
	private String categoryId; 
	/**
	 * Pager index of this fragment, compared against broadcast extras; it is -1 when the argument
	 * is missing.
	 */
	private int postion;
	/**
	 * Number of the last page successfully loaded; it is reset to 1 on refresh and raised only
	 * after a load-more succeeds, so a failed load-more retries the same page.
	 */
	private int pageIndex = 1;
	private Handler handler = new Handler();

	public static NewsPagerItemFragment newInstance(NewsListModel news,
			TopNewsModel topNews, Channel channel,String categoryId,int postion) {
		NewsPagerItemFragment fragment = new NewsPagerItemFragment();
		Bundle args = new Bundle();
		args.putSerializable(INTENT, news);
		args.putSerializable(TOP_NEWS, topNews);
		// The channel is stored under a literal key instead of a constant, and onCreate reads it
		// back with the same string.
		args.putSerializable("channel", channel);
		args.putString(CATEGORY_ID, categoryId);
		args.putInt(POSTION, postion);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 newsList = (NewsListModel) getArguments().getSerializable(INTENT);
		 topNews =  (TopNewsModel) getArguments().getSerializable(TOP_NEWS);
		 selectChannel = (Channel) getArguments().getSerializable("channel");
		 postion = getArguments().getInt(POSTION, -1);
		 categoryId = getArguments().getString(CATEGORY_ID);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The receiver that was registered in initData is unregistered here, so the two calls stay
		// paired for each view lifecycle; a running fetch is also cancelled so its result does not
		// reach views that are gone.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if(adapter != null){
			adapter.recycleBitmaps();
		}
		mContext.unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void initData() {
		mContext = this.getActivity();
		// 广播接收者
		broadcastReceiver = new NewsDataChangeBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(AppUtil
				.getPackageName(mContext) + "news_data_change");
		mContext.registerReceiver(broadcastReceiver, intentFilter);
		xmlHelper = new NewsListXmlHelper(mContext);
		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
			}

			@Override
			public Object doInBackground(Object... obj) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				// params[0] is read as the mode, which matches the 0, 1 or 2 that the event
				// methods pass to dataPool.execute.
				int mode = (Integer) params[0];
				updateView(result, mode);
			}
		};
	}
	/**
	 * Checks the result in a fixed order: null, ErrorModel, a BaseModel flagged as an error, then
	 * a missing news list. Each failure shows a toast, resets the bottom loader with code 0 and
	 * returns early. Only a success casts the result to NewsDnsModel.
	 */
	protected void updateView(Object object, int mode) {
		// Modes 0 and 1 started the header refresh indicator, so only those stop it; load-more
		// only uses the bottom loader.
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (object == null) {
			ToastUtil.warnMessageById(mContext, "load_data_fail");
			errorData(mode);
			pullToRefreshListView.onBottomRefreshComplete(0);
			return;
		}
		if (object instanceof ErrorModel) {
			final ErrorModel errorModel = (ErrorModel) object;
			errorData(mode);
			ToastUtil.warnMessageByStr(
					mContext,
					ErrorCodeUtil.convertErrorCode(mContext,
							errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
			return;
		}
		BaseModel result = (BaseModel) object;
		if (result.isError()) {
			errorData(mode);
			ToastUtil.warnMessageByStr(
					mContext,
					ErrorCodeUtil.convertErrorCode(mContext,
							result.getMsg()));
			
			pullToRefreshListView.onBottomRefreshComplete(0);
			return;
		}
		pullToRefreshListView.setVisibility(View.VISIBLE);
		errorView.hide();
		NewsDnsModel newsDns = (NewsDnsModel) object;
		NewsListModel tempNewsList = newsDns.getNewsList();
		TopNewsModel topNewsModel = newsDns.getTopNews();
		if (tempNewsList == null) {
			ToastUtil.warnMessageById(mContext, "load_data_fail");
			errorData(mode);
			pullToRefreshListView.onBottomRefreshComplete(0);
			return;
		}
		// On load-more, pageIndex is raised before the rows are appended. For example, after a
		// refresh pageIndex is 1, onMoreEvent requests "2", and a success here sets it to 2, so
		// the next request is "3".
		if(mode != 1 && mode != 0) {
			pageIndex++;
			onMorePostExecute(tempNewsList, 2, tempNewsList.hasNext());
		}else{
			pageIndex = 1;
			onRefreshPostExecute(tempNewsList, topNewsModel,
					1, tempNewsList.hasNext());
		}
	}
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup view, Bundle arg2) {
		View view2 =  inflater
				.inflate(R.layout.news_pager_item_fragment, view, false);
		pullToRefreshListView = (PullToRefreshListView) view2
				.findViewById(R.id.refresh_list);
		errorView = (ErrorEmptyView)view2.findViewById(R.id.error_view);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			
			@Override
			public void onClick() {
				// Goes through the list's own onRefresh so the listener below decides, through
				// isHand, which request path to take.
				pullToRefreshListView.onRefresh();
			}
		});
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A gesture started by hand becomes a pull refresh (mode 1); any other
						// refresh becomes the automatic load (mode 0).
						if(pullToRefreshListView.isHand()){
							onRefreshEvent();
						}else{
							onLoadEvent();
						}
					}
				});
		pullToRefreshListView
				.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
					@Override
					public void onRefresh() {
						onMoreEvent();
					}
				});
		// 配置headView
		headView = LayoutInflater.from(mContext).inflate(
				R.layout.news_head_view, null);
		headTextView = (TextView) headView.findViewById(R.id.headTitle);
		headImageView = (ImageView) headView.findViewById(R.id.entertain_img);
		headerBox = headView.findViewById(R.id.header_box);
		headerBox.setVisibility(View.GONE);
		// The header is added as a non-selectable row, so the list counts it as a position; this
		// is why the click handler finds the item through the row's tag instead of the position.
		pullToRefreshListView.addHeaderView(headView, null, false);
		adapter = new NewsItemAdapter(mContext,TAG);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				Object object = view.getTag();
				// Rows whose tag is not a Holder are ignored; otherwise the item is marked read
				// once in category 2 and the row is updated through click().
				if(object instanceof NewsItemAdapter.Holder ) {
					NewsModel news = ((NewsItemAdapter.Holder)object).model;
					//已读
					if(!ReadedServiceHelper.newInstance(mContext).isRead(2, news.getId())){
						ReadedServiceHelper.newInstance(mContext).clickItem(2, news.getId());
						((NewsItemAdapter.Holder)object).click();
					}
					Intent intent = null;
					// Type 1 opens the special-topic screen and type 3 opens a web page with only
					// the URL, then returns before the NewsModel extra is added. Every other type
					// opens the share detail screen, using the channel's detail template.
					if(news.getType()==1){
						intent = new Intent(getActivity(),DetailToolActivity.class);
						intent.putExtra("style_id", StyleControllerManager.STYLE_NEWS_SPECIAL_TOPIC_FRAGMENT);
						intent.putExtra("title", resourceUtil.getString("special_title"));
					} else if(news.getType()==3 ){
						intent = new Intent(getActivity(),DetailToolActivity.class);
						intent.putExtra("style_id", StyleControllerManager.STYLE_WEB_FRAGMENT);
						intent.putExtra("title", resourceUtil.getString("link_title"));
						intent.putExtra("intentKey", news.getUrl());
						startActivity(intent);
						return;
					} else{
						intent = new Intent(getActivity(),DetailShareActivity.class);
						intent.putExtra("style_id", selectChannel.getDetailTemplateId());
					}
					intent.putExtra("intentKey", news);
					startActivity(intent);
				}
			}
		});
		return view2;
	}

	@Override
	protected void initWidgetActions() {
		pageIndex = 1;
		// With no preloaded list, onRefresh starts a fetch; otherwise the list from the arguments
		// or from the last refresh is shown again without a network call.
		if(newsList == null) {
			pullToRefreshListView.onRefresh();
		} else {
			onRefreshPostExecute(newsList, topNews, 1,
					newsList.hasNext());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup view,
			Bundle data) {
		super.onCreateView(inflater, view, data);
		// initData must run first because initViews uses mContext to inflate the header and build
		// the adapter.
		initData();
		return initViews(inflater, view, data);
	}

	// 自动加载
	private void onLoadEvent() {
		// Always requests page "1" with a size of "20"; the DataMode depends on the cache_data
		// flag from the last broadcast.
		xmlHelper.updateData(selectChannel.getId(), categoryId,"1", "20");
		if(isCacheData){
			dataAsyncTask = new DataXmlAsyncTask(TAG,
					dataServiceHelper, xmlHelper, DataMode.LOCAL_SERVER,true);
		} else {
			dataAsyncTask = new DataXmlAsyncTask(TAG,
					dataServiceHelper, xmlHelper, DataMode.SERVER_LOCAL,true);
		}
		dataPool.execute(dataAsyncTask, 0);
	}
	// 下拉刷新
	private void onRefreshEvent() {
		xmlHelper.updateData(selectChannel.getId(), categoryId,"1", "20");
		dataAsyncTask = new DataXmlAsyncTask(TAG,
				dataServiceHelper, xmlHelper,true);
		dataPool.execute(dataAsyncTask, 1);
	}

	// 加载更多
	private void onMoreEvent() {
		// Asks for the page after pageIndex; pageIndex itself only changes in updateView once the
		// request succeeds.
		xmlHelper.updateData(selectChannel.getId(), categoryId, ""
				+ (pageIndex + 1), "20");
		dataAsyncTask = new DataXmlAsyncTask(TAG,
				dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 2);
	}
	// 下拉结束
	private void onRefreshPostExecute(NewsListModel newsList,
			TopNewsModel topNews, int action,boolean isHasNext) {
		this.newsList = newsList;
		// A top story is accepted only when its id is non-null, non-empty and not the literal text
		// "null"; otherwise the header keeps its previous state, which starts as GONE.
		if(topNews != null && topNews.getId() != null 
				&& !topNews.getId().equals("") && !topNews.getId().equals("null")){
			this.topNews = topNews;
			setHeadViewData(topNews);
		}
		List<NewsModel> newsList2 = new ArrayList<NewsModel>();
		newsList2.addAll(newsList.getNews());
		// An empty first page replaces the list with the empty view whatever the mode. Otherwise
		// the bottom loader gets code 0 when more pages remain and code 3 when they do not.
		if (newsList2.isEmpty()) {
			emptyData();
			pullToRefreshListView
					.onBottomRefreshComplete(2);
		} else {
			adapter.refush(newsList2);
			newsList2.clear();
			if(isHasNext){
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView
						.onBottomRefreshComplete(3);
			}
		}
	}
	// 加载更多结束
	private void onMorePostExecute(NewsListModel newsModel, int action,boolean isHasNext) {
		List<NewsModel> newsList = newsModel.getNews();
		// An empty extra page leaves the rows unchanged and ends paging with code 3.
		if (newsList.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(3);
			return;
		}
		adapter.addData(newsList);
		newsList.clear();

		if(isHasNext){
			pullToRefreshListView
					.onBottomRefreshComplete(0);
		} else {
			pullToRefreshListView
					.onBottomRefreshComplete(3);
		}
	}
	// 设置头
	private void setHeadViewData(final TopNewsModel topNewsModel) {
		headerBox.setVisibility(View.VISIBLE);
		headView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				NewsModel news = new NewsModel();
				news.setId(topNewsModel.getId());
				news.setImage(topNewsModel.getImage());
				news.setTitle(topNewsModel.getTitle());
				news.setUrl(topNewsModel.getUrl());
				news.setType(topNewsModel.getType());
				// Uses the same routing by type as the list item click, but on a NewsModel copied
				// from the top story's fields.
				if(news.getType()==1){
					intent = new Intent(getActivity(),DetailToolActivity.class);
					intent.putExtra("style_id", StyleControllerManager.STYLE_NEWS_SPECIAL_TOPIC_FRAGMENT);
					intent.putExtra("title", resourceUtil.getString("special_title"));
				} else if(news.getType()==3 ){
					intent = new Intent(getActivity(),DetailToolActivity.class);
					intent.putExtra("style_id", StyleControllerManager.STYLE_WEB_FRAGMENT);
					intent.putExtra("title", resourceUtil.getString("link_title"));
					intent.putExtra("intentKey", news.getUrl());
					startActivity(intent);
					return;
				}else{
					intent = new Intent(getActivity(),DetailShareActivity.class);
					intent.putExtra("style_id", selectChannel.getDetailTemplateId());
				}
				intent.putExtra("intentKey", news);
				startActivity(intent);
			}
		});
		headTextView.setText(topNewsModel.getTitle());
		String imgUrl = topNewsModel.getImage();
		if (imgUrl != null && !imgUrl.equals("")) {
			AsyncTaskLoaderImage.getInstance(mContext).loadAsync(TAG,
					imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(final Bitmap bitmap, String url) {
							// The loader's callback is posted through handler so the ImageView is
							// changed on the thread that created the handler; recycled or null
							// bitmaps are skipped.
							handler.post(new Runnable() {
								@Override
								public void run() {
									if(bitmap != null && !bitmap.isRecycled()){
										TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(android.R.color.transparent),
												new BitmapDrawable(mContext.getResources(), bitmap)});
										headImageView.setImageDrawable(td);
										// Fades from the transparent layer to the bitmap over 150
										// ms.
										td.startTransition(150);
									}
								}
							});
						}
					});
		}
	}
	private class NewsDataChangeBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int oldPostion = intent.getIntExtra("old_postion", -1);
			int newPostion = intent.getIntExtra("postion", -1);
			isCacheData = intent.getBooleanExtra("cache_data", false);
			// A broadcast naming this page as the old position cancels its fetch in progress;
			// naming it as the new position reloads it. One broadcast can do both when the two
			// positions are equal.
			if(oldPostion == postion && dataAsyncTask != null){
				dataAsyncTask.cancel(true);
			}
			if(newPostion == postion) {
				initWidgetActions();
			}
		}
	}
	private void errorData(int mode) {
		// Only the automatic load (mode 0) swaps the list for the error view; failed refreshes and
		// load-mores keep the current rows and only show a toast.
		if(mode == 0) {
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
			pullToRefreshListView.setVisibility(View.GONE);
		}
	}
	private void emptyData() {
			errorView.updateView(ErrorEmptyView.MyType.Empty);
			errorView.show();
		pullToRefreshListView.setVisibility(View.GONE);
	}
}
