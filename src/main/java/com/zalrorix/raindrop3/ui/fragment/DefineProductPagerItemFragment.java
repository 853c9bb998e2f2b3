/*
 * Shows one pager page as a pull-to-refresh list of goods for a channel and category, fetched
 * through DefineProductListXmlHelper by a DataXmlAsyncTask run in a DataAsyncTaskPool. Each
 * request carries a mode (0 initial load, 1 pull-down refresh, 2 load more) that comes back in
 * postExecute and drives updateView, which replaces or appends rows and tracks pageIndex.
 * onCreateView runs initData before initViews, so mContext and the data helpers exist before the
 * views are built. A broadcast matched against this page's position cancels its running request
 * when the page is left and reloads or redisplays it when the page is selected.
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
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.DefineGoodsListModel;
import com.zalrorix.raindrop3.service.model.DefineProductModel;
import com.zalrorix.raindrop3.service.model.GoodsModel;
import com.zalrorix.raindrop3.service.model.NewsModel;
import com.zalrorix.raindrop3.service.model.TopNewsModel;
import com.zalrorix.raindrop3.service.net.DefineProductListXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.DefineGoodsListAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public class DefineProductPagerItemFragment extends BaseFragment implements Raindrop3Consant{
	public static final String INTENT = "intent";
	public static final String POSTION = "postion";
	public static final String CATEGORY_ID = "categoryId";
	
	private Context mContext;
	private DefineGoodsListAdapter adapter;
	private DefineProductListXmlHelper xmlHelper;
	
	private View headView;
	private TextView headTextView;
	private ImageView headImageView;
	private View headerBox;
	/**
	 * Index of this page in the pager, -1 when no position was passed; broadcasts are compared
	 * with it to decide whether this page cancels or starts loading.
	 */
	private int postion;
	/**
	 * Last list shown by a full load or refresh; while it is set, initWidgetActions redraws it
	 * instead of requesting the network.
	 */
	private DefineGoodsListModel newsList;
	private TopNewsModel topNews;
	private Channel selectChannel;
	/**
	 * Created with the fragment, so it posts to the thread that built the fragment; image
	 * callbacks go through it before touching views.
	 */
	private Handler handler = new Handler();
	private DataAsyncTaskPool dataPool;
	/**
	 * Only the most recently started task is kept, so it is the only one cancelled on view destroy
	 * or on a leave broadcast.
	 */
	private DataXmlAsyncTask dataAsyncTask;
	private DataServiceHelper dataServiceHelper;
	private ErrorEmptyView errorView;
	private String categoryId;
	/**
	 * Registered in initData and unregistered in onDestroyView, one pair per created view.
	 */
	private NewsDataChangeBroadcastReceiver broadcastReceiver;

	private PullToRefreshListView pullToRefreshListView;
	public DefineProductPagerItemFragment() {
	}

	/**
	 * Packs the initial list, channel, category and position into arguments so they are restored
	 * in onCreate; newsList may be null, in which case the page fetches on first show.
	 */
	public static DefineProductPagerItemFragment newInstance(
			DefineGoodsListModel newsList, Channel selectChannel, String categoryId, int postion) {
		final DefineProductPagerItemFragment f = new DefineProductPagerItemFragment();

		Bundle args = new Bundle();
		args.putSerializable(INTENT, newsList);
		args.putSerializable("channel", selectChannel);
		args.putString(CATEGORY_ID, categoryId);
		args.putInt(POSTION, postion);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsList = (DefineGoodsListModel) getArguments().getSerializable(
				INTENT);
		selectChannel = (Channel) getArguments().getSerializable("channel");
		postion = getArguments().getInt(POSTION, -1);
		categoryId = getArguments().getString(CATEGORY_ID);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();	
		// Cancels the in-flight request so its result is not applied to a destroyed layout.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (adapter != null) {
			adapter.gc();
		}
		// Matches the registration in initData; without it the activity would keep delivering
		// broadcasts to a fragment whose views are gone.
		mContext.unregisterReceiver(broadcastReceiver);//反注册广播
	}

	@Override
	protected void initData() {
		mContext = getActivity();
		broadcastReceiver = new NewsDataChangeBroadcastReceiver();
		// The action is the package name followed by "news_data_change", so only broadcasts with
		// exactly that action reach this page.
		IntentFilter intentFilter = new IntentFilter(AppUtil.getPackageName(mContext) + "news_data_change");
		mContext.registerReceiver(broadcastReceiver, intentFilter);
		
		xmlHelper = new DefineProductListXmlHelper(mContext);
		
		dataPool = new DataAsyncTaskPool();
		// Only postExecute carries logic here; preExecute is empty and doInBackground returns
		// null.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {
				// params[0] holds the mode; the execute calls in this class pass 0, 1 or 2 as
				// their second argument.
				int mode = (Integer)params[0];
				updateView(result, mode);
			}
		};
	}
	
	protected void updateView(Object object, int mode) {
		// Modes 0 and 1 come from the top refresh listener, so its indicator is closed whatever
		// the result; mode 2 comes from the bottom listener.
		if(mode == 1 || mode == 0){
			pullToRefreshListView.onRefreshComplete();
		}
		// Three failure shapes are handled alike (null result, ErrorModel, BaseModel flagged as
		// error): each shows a toast, swaps in the error view only for mode 0, and passes 0 to the
		// bottom indicator.
		if (object == null) {
			ToastUtil.warnMessageById(mContext, "load_data_fail");
			errorData(mode);
			pullToRefreshListView.onBottomRefreshComplete(0);
		}else if(object instanceof ErrorModel){
			ErrorModel errorModel = (ErrorModel)object;
			errorData(mode);
			ToastUtil.warnMessageByStr(mContext,ErrorCodeUtil.convertErrorCode(mContext, errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else {
			BaseModel result = (BaseModel) object; 
			if(result.isError()){
				errorData(mode);
				ToastUtil.warnMessageByStr(mContext,ErrorCodeUtil.convertErrorCode(mContext, result.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
			}else{
				pullToRefreshListView.setVisibility(View.VISIBLE);
				errorView.hide();
				// A non-error result must be a DefineProductModel for this cast to hold.
				DefineProductModel newsDns = (DefineProductModel) object;

				DefineGoodsListModel tempNewsList = newsDns.getGoodsList();
				if (tempNewsList == null) {
					ToastUtil.warnMessageById(mContext, "load_data_fail");
					errorData(mode);
					pullToRefreshListView.onBottomRefreshComplete(0);
				} else {
					// Load or refresh resets pageIndex to 1 and replaces the rows; load more
					// advances pageIndex only on success, so a failed page is asked for again.
					// E.g. pageIndex 3: onMoreEvent asks for "4", success sets 4, failure leaves 3
					// and the next swipe asks for "4" again.
					if (mode == 1 || mode == 0) {
						pageIndex = 1;
						// A freshly built TopNewsModel is passed, so the header changes only if
						// that model's id passes the check in onRefreshPostExecute.
						onRefreshPostExecute(tempNewsList, new TopNewsModel(), 1, tempNewsList.hasNext());
					} else {
						pageIndex++;
						onMorePostExecute(tempNewsList, 2, tempNewsList.hasNext());
					}
				}
			}
		}

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_pager_item_fragment,
				container, false);

		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.refresh_list);

		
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
				// A pull by the user's hand runs a refresh (mode 1); any other refresh, such as
				// one started from initWidgetActions or the error view, runs a load (mode 0).
				if (pullToRefreshListView.isHand()) {
					onRefreshEvent();
				} else {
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

		headView = LayoutInflater.from(mContext).inflate(
				R.layout.news_head_view, null);
		headTextView = (TextView) headView.findViewById(R.id.headTitle);
		headImageView = (ImageView) headView.findViewById(R.id.entertain_img);

		headerBox = headView.findViewById(R.id.header_box);
		headerBox.setVisibility(View.GONE);

		// Added as a non-selectable header, so list positions are offset by the header count in
		// the click handler below.
		pullToRefreshListView.addHeaderView(headView, null, false);
		adapter = new DefineGoodsListAdapter(TAG, 1, mContext);
		pullToRefreshListView.setAdapter(adapter);

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), DetailShareActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_GOODS_DETAIL_FRAGMENT);
				// Subtracting the header views maps list position to adapter row; with one header,
				// list position 1 is adapter item 0.
				intent.putExtra("intentKey", adapter.getItem(position - pullToRefreshListView.getHeaderViewsCount()));
				mContext.startActivity(intent);
			}
		});
		
		return view;
	}
	
	@Override
	protected void initWidgetActions() {
		// Paging restarts at page 1 on every show: a held list is redrawn with the held header,
		// otherwise a top refresh is triggered.
		pageIndex = 1;
		if (newsList == null) {
			pullToRefreshListView.onRefresh();
		} else {
			onRefreshPostExecute(newsList, topNews, 1, newsList.hasNext());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		initData();
		return initViews(inflater, container, savedInstanceState);
	}

	
	private boolean isCacheData = false;
	private int pageIndex = 1;
	/**
	 * Requests page 1 with 20 items; isCacheData, set by the last broadcast, picks
	 * DataMode.LOCAL_SERVER instead of SERVER_LOCAL.
	 */
	private void onLoadEvent() {
		xmlHelper.updateData(selectChannel.getId(), categoryId, "1", "20");
		if(isCacheData){
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					xmlHelper, DataMode.LOCAL_SERVER, true);
		}else{
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					xmlHelper, DataMode.SERVER_LOCAL, true);
		}
		dataPool.execute(dataAsyncTask, 0);
	}

	/**
	 * Same page-1 request as onLoadEvent but built without a DataMode and tagged mode 1.
	 */
	private void onRefreshEvent() {
		xmlHelper.updateData(selectChannel.getId(), categoryId, "1", "20");
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper,
				true);
		dataPool.execute(dataAsyncTask, 1);

	}

	private void onMoreEvent() {
		// Asks for the page after pageIndex; pageIndex itself moves only in updateView once that
		// page arrives.
		xmlHelper.updateData(selectChannel.getId(), categoryId, (pageIndex + 1) + "", "20");
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 2);
	}

	private void onRefreshPostExecute(DefineGoodsListModel newsList,TopNewsModel topNewsModel,
			int mode, boolean hasNext) {
		// Stored so that a later initWidgetActions redisplays this list without refetching.
		this.newsList = newsList;
		// The header is replaced only when the id is non-null, non-empty and not the text "null";
		// otherwise the earlier header stays.
		if(topNewsModel != null && topNewsModel.getId() != null && !topNewsModel.getId().equals("") && !topNewsModel.getId().equals("null")){
			topNews = topNewsModel;
			setHeadViewData(topNewsModel);
		}

		
		List<GoodsModel> result = new ArrayList<GoodsModel>();
		result.addAll(newsList.getGoods());

		// An empty first page hides the list behind the empty view and passes 2 to the bottom
		// indicator; otherwise 0 is passed when more pages exist and 3 when none.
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

	private void onMorePostExecute(DefineGoodsListModel tempNewsList,int mode,
			boolean hasNext) {

		List<GoodsModel> result = tempNewsList.getGoods();
		// An empty extra page passes 3 to the bottom indicator and leaves the existing rows shown.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			adapter.addData(result);
			result.clear();
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	/**
	 * Makes the header visible, wires its click by item type, then loads its image asynchronously.
	 */
	private void setHeadViewData(final TopNewsModel topNewsModel) {
		headerBox.setVisibility(View.VISIBLE);
		headView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsModel news = new NewsModel();
				news.setId(topNewsModel.getId());
				news.setImage(topNewsModel.getImage());
				news.setTitle(topNewsModel.getTitle());
				news.setUrl(topNewsModel.getUrl());
				news.setType(topNewsModel.getType());

				Intent intent;
				// Type 1 opens the special topic screen with the item; type 3 opens a web screen
				// for the url and returns early, so no model is attached; any other type opens the
				// channel's own detail template.
				if(news.getType() == 1){//专题
					intent = new Intent(getActivity(), DetailToolActivity.class);
					intent.putExtra("style_id", StyleControllerManager.STYLE_NEWS_SPECIAL_TOPIC_FRAGMENT);
					intent.putExtra("title", resourceUtil.getString("special_title"));//专题活动
				}else if(news.getType() == 3){//链接页
					Intent intent1 = new Intent(getActivity(), DetailToolActivity.class);
					intent1.putExtra("style_id", StyleControllerManager.STYLE_WEB_FRAGMENT);
					intent1.putExtra("title", resourceUtil.getString("link_title"));
					intent1.putExtra("intentKey", news.getUrl());
					startActivity(intent1);
					return;
				}else{
					intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("style_id", selectChannel.getDetailTemplateId());
				}
				intent.putExtra("intentKey", news);
				startActivity(intent);
			}

		});

		headTextView.setText(topNewsModel.getTitle());
		String imgUrl = topNewsModel.getImage();
		// A null or empty url skips loading and leaves the header image as it was.
		if (imgUrl != null && !imgUrl.equals("")) {
			AsyncTaskLoaderImage.getInstance(mContext).loadAsync(TAG, imgUrl,new AsyncTaskLoaderImage.BitmapImageCallback() {

				@Override
				public void onImageLoaded(final Bitmap bitmap, String url) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// A null or recycled bitmap is ignored; otherwise the image fades in
							// from transparent over 150 ms.
							if (bitmap != null && !bitmap.isRecycled()) {
								TransitionDrawable td = new TransitionDrawable(
										new Drawable[] {
												new ColorDrawable(
														android.R.color.transparent),
												new BitmapDrawable(mContext
														.getResources(), bitmap) });
								// 在imageview显示transitiondrawable
								headImageView.setImageDrawable(td);
								// startTransition有一个int型参数表示总时间，单位毫秒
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
			// Both extras default to -1, the same default postion gets in onCreate, so a broadcast
			// missing them matches a page created without a position.
			int oldPostion = intent.getIntExtra("old_postion", -1);
			int newPostion = intent.getIntExtra("postion", -1);
			// Remembered for the next onLoadEvent.
			isCacheData = intent.getBooleanExtra("cache_data", false);
			// The page being left cancels its request; the page being entered reruns
			// initWidgetActions, which redraws held data or loads it.
			if (oldPostion == postion && dataAsyncTask != null) {
				dataAsyncTask.cancel(true);
			}
			
			if (newPostion == postion) {
				initWidgetActions();
			}
		}
	}
	
	private void errorData(int mode){
		// Only the initial load (mode 0) replaces the list with the error view; failed refreshes
		// and page loads keep the rows and rely on the toast.
		if(mode == 0){
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
			pullToRefreshListView.setVisibility(View.GONE);
		}
	}
	
	private void emptyData(){
		// Shows the empty notice and hides the list; a later successful result makes the list
		// visible again in updateView.
		errorView.updateView(ErrorEmptyView.MyType.Empty);
		errorView.show();
		pullToRefreshListView.setVisibility(View.GONE);
	}
}
