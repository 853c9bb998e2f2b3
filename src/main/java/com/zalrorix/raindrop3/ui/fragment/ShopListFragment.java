/*
 * Shows a channel's shops in a pull-to-refresh list that can switch to a paged map view, in either
 * a hot mode or a near mode that needs the device location first. Every request reuses one
 * ShopListXmlHelper and a new DataXmlAsyncTask run through dataPool, tagged 0 (first load), 1
 * (pull refresh) or 2 (load more). postExecute passes the tag to updateView, which uses it to
 * choose between replacing and appending items and between a full-screen error and a toast. The
 * shop list is shared by the adapter and the map pager, which shows slices of pageSize items and
 * asks the server for another page when the local items run out.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.ShopModeList;
import com.zalrorix.raindrop3.service.model.ShopModel;
import com.zalrorix.raindrop3.service.net.ShopListXmlHelper;
import com.zalrorix.raindrop3.service.util.LocationUtil;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.adapter.ShopListAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.DNSSlidingDrawer;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public class ShopListFragment extends BaseMapFragment implements Raindrop3Consant {
	private boolean isMapMode = false;
	/**
	 * Server page number that onMoreEvent asks for next: reset to 1 on a mode change, set to 2
	 * after a refresh and raised by one after each load-more result.
	 */
	private int pageNum = 1;
	private Channel channel;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Backing list shared with the adapter once a refresh succeeds; the map pager cuts its pages
	 * out of this list.
	 */
	private List<ShopModel> list;
	private ShopListXmlHelper xmlHelper;
	private DataServiceHelper dataServiceHelper;
	private ErrorEmptyView errorView;
	private ViewStub viewStub;
	private View view;
	private DataAsyncTaskPool dataPool;
	private DataXmlAsyncTask dataAsyncTask;
	private SlidingDrawer sd;
	private DNSSlidingDrawer dnsSlidingDrawer;
	private DNSSlidingDrawer outSideLayout;
	private Button nearBtn, mapBtn;
	private Button hotBtn;
	private Button lastBtn, nextBtn;

	private static final int HOT_MODE = 0;
	private static final int NEAR_MODE = 1;
	/**
	 * The current mode is sent with every request through xmlHelper.updateData.
	 */
	private int currMode = HOT_MODE;
	/**
	 * currLan holds the latitude and currLon the longitude, both as strings; they are empty in hot
	 * mode, and the map markers are drawn only when both are set.
	 */
	private String currLan = "";
	private String currLon = "";
	private String currLocation = "";
	private LoadingDialog myDialog;
	private ShopListAdapter adapter;
	private Context context;

	private LocationUtil locationUtil;
	private RelativeLayout nextBox;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData must run first, because initViews attaches the adapter and starts a load that
		// needs channel, xmlHelper and dataServiceHelper; initWidgetActions comes last because it
		// uses the buttons that initViews finds.
		initData();

		View view = initViews(inflater, container, savedInstanceState);
		outSideLayout = (DNSSlidingDrawer) view.findViewById(R.id.outSideLayout);
		initWidgetActions();

		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		context = getActivity().getApplicationContext();
		locationUtil = new LocationUtil(context);
		locationUtil.setMyLocationListener(
				new LocationUtil.MyLocationListener() {
					
					@Override
					public void locationSucc(double lon, double lat, String addStr, String city) {
						ToastUtil.warnMessageByStr(context, resourceUtil.getString("loc_succ"));
						// The double becomes its default string form; updateMapView turns it back
						// into a double with Double.parseDouble.
						currLan = lat + "";
						currLon = lon + "";
						currLocation = addStr;
						pullToRefreshListView.setVisibility(View.VISIBLE);
						pullToRefreshListView.onRefresh();
					}
					
					@Override
					public void locationFail() {
						ToastUtil.warnMessageByStr(context, resourceUtil.getString("loc_fail"));
					}
				}
			);
		// The channel argument is required, because every request and every detail intent reads
		// its id or template id.
		channel = (Channel) getArguments().get("channel");
		list = new ArrayList<ShopModel>();
		adapter = new ShopListAdapter(getActivity(), TAG, list);
		xmlHelper = new ShopListXmlHelper(context);

		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				// The loading dialog is shown only in near mode with the map visible; in list mode
				// the pull-to-refresh indicator shows progress.
				if (currMode == NEAR_MODE && isMapMode) {
					if (myDialog != null && !myDialog.isShowing()&& !isDetached()) {
						myDialog.show();
					}
				}
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				// The tag (0, 1 or 2) passed to dataPool.execute comes back as params[0]; it is
				// unboxed from an Integer.
				int mode = (Integer) params[0];
				updateView(result, mode);
			}

		};
		// One value serves as both the server page size and the map page size, so each server page
		// fills exactly one map page.
		pageSize = 10;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is kept in a field so that the map button can find the ViewStub later.
		view = inflater.inflate(R.layout.shop_list_fragment, container, false);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		// The retry button on the error view shows the dialog and starts a new load.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

			@Override
			public void onClick() {
				if (myDialog != null && !myDialog.isShowing()&& !isDetached()) {
					myDialog.show();
				}
				pullToRefreshListView.onRefresh();
			}

		});
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.refresh_list);
		nextBox = (RelativeLayout) view.findViewById(R.id.next_box);
		sd = (SlidingDrawer) view.findViewById(R.id.sliding_drawer);

		dnsSlidingDrawer = (DNSSlidingDrawer) view.findViewById(R.id.dnsSlidingDrawer);
		sd.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			// While the drawer is open, "mainScollLayout" is registered with dnsSlidingDrawer; it
			// is cleared again on close.
			@Override
			public void onDrawerClosed() {
				// 滑动关闭
				dnsSlidingDrawer.packConflictViewId(null);
			}
		});
		sd.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				// 滑动开启
				dnsSlidingDrawer.packConflictViewId("mainScollLayout");
			}
		});
		nearBtn = (Button) view.findViewById(R.id.near_btn);
		hotBtn = (Button) view.findViewById(R.id.hot_btn);
		// Hot is selected at start to match the initial currMode.
		hotBtn.setSelected(true);

		mapBtn = (Button) view.findViewById(R.id.map_btn);
		TouchUtil.createTouchDelegate(mapBtn, 60);

		lastBtn = (Button) view.findViewById(R.id.last_btn);
		nextBtn = (Button) view.findViewById(R.id.next_btn);
		pageText = (TextView) view.findViewById(R.id.page_text);

		// The dialog cannot be cancelled, so the back key goes through the key listener below.
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		myDialog.setCancelable(false);
		// cancel loading need stop the running task
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back cancels the current request before the dialog closes; because the listener
				// returns true for every key, other keys do nothing while the dialog is up.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dataAsyncTask.cancel(true);
					myDialog.cancel();
				}
				return true;
			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Both paths ask for page 1; a manual pull is tagged 1 and only shows a toast on
				// failure, while any other refresh is tagged 0 and can show the full-screen error
				// view.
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
		pullToRefreshListView.setAdapter(adapter);
		// Starts the first load as soon as the list is wired up.
		pullToRefreshListView.onRefresh();
		return view;
	}

	protected void onLoadEvent() {
		// The shared helper must be updated before the task is created; the task is kept in
		// dataAsyncTask so it can be cancelled later.
		xmlHelper.updateData(channel.getId(), currMode, currLon, currLan, 1, pageSize);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 0);
	}

	protected void onRefreshEvent() {
		xmlHelper.updateData(channel.getId(), currMode, currLon, currLan, 1,
				pageSize);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 1);
	}

	protected void onMoreEvent() {
		
			// Asks for page pageNum with tag 2, so updateView appends the result instead of
			// replacing the list.
			xmlHelper.updateData(channel.getId(), currMode, currLon, currLan,
					pageNum, pageSize);
			dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
					xmlHelper);
			dataPool.execute(dataAsyncTask, 2);
	}

	@Override
	protected void initWidgetActions() {
		nearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hotBtn.setSelected(false);
				nearBtn.setSelected(true);
				// The drawer toggles on every tap, but a reload happens only when the mode really
				// changes.
				sd.toggle();
				if (currMode == HOT_MODE) {
					currMode = NEAR_MODE;
					changeMode();
				}
			}

		});
		lastBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(hasLast){
					// Moves to the start of the previous page, e.g. currPage 2 with pageSize 10
					// gives position 10, which is page 1.
					updateMapView(currPage*pageSize - pageSize);
				}
				
			}
		});
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(hasLocalNext && (list.size() > currPage*pageSize + pageSize || hasServerNext)){
					// Example with pageSize 10, currPage 1 and 20 items: 20 is not above 20, so
					// when the server has more, a page is fetched and onMorePostExecute moves the
					// map to it; when more than 20 items are held, the next local slice is shown.
					if(list.size() <= currPage*pageSize + pageSize && hasServerNext){
						onMoreEvent();
					}
					else if(list.size() > currPage*pageSize + pageSize && hasServerNext){
						updateMapView(currPage*pageSize + pageSize);
					}
					else{
						updateMapView(currPage*pageSize + pageSize);
					}
				}
			}
		});
		hotBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hotBtn.setSelected(true);
				nearBtn.setSelected(false);
				sd.toggle();
				if (currMode == NEAR_MODE) {
					currMode = HOT_MODE;
					changeMode();
				}
			}

		});
		mapBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving the map restores the list, drawer and map-button icon, and clears the
				// registered scroll layout id.
				if (isMapMode) {
					hideMapView();
					pullToRefreshListView.setVisibility(View.VISIBLE);
					nextBox.setVisibility(View.GONE);
					sd.setVisibility(View.VISIBLE);
					isMapMode = false;
					mapBtn.setBackgroundResource(R.drawable.raindrop3_style_shoplist_map);
					outSideLayout.packConflictViewId(null);
				} else {
					// The stub is inflated once per view; onDestroyView resets viewStub, so a
					// recreated view inflates it again.
					if (viewStub == null) {
						viewStub = (ViewStub) view.findViewById(R.id.view_stub);
						viewStub.inflate();
						initViews(view);
						// 设置点击事件
						setOnMapClickListener(new OnMapClickListener() {
							
							@Override
							public void click(long id) {
								// A marker tap opens the same detail screen as a list tap, using
								// the marker's id.
								Intent intent = new Intent(context,
										DetailShareActivity.class);
								intent.putExtra("style_id", channel.getDetailTemplateId());
								intent.putExtra("id", id);
								startActivity(intent);
							}
						});
					}
					// 显示地图
					showMapView();
					// The map opens on the page that holds the first visible row, e.g. row 23 with
					// pageSize 10 shows items 21-30.
					updateMapView(pullToRefreshListView.getFirstVisiblePosition());
					pullToRefreshListView.setVisibility(View.GONE);
					nextBox.setVisibility(View.GONE);
					sd.setVisibility(View.GONE);
					isMapMode = true;
					mapBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_list);
					outSideLayout.packConflictViewId("mainScollLayout");
				}
			}
		});

		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The pull-to-refresh header takes list positions, so the header count is
						// subtracted to get the adapter index.
						ShopModel model = adapter
								.getItem(position
										- pullToRefreshListView
												.getHeaderViewsCount());
						Intent intent = new Intent(context,
								DetailShareActivity.class);
						intent.putExtra("style_id", channel.getDetailTemplateId());
						intent.putExtra("id", model.getId());
						startActivity(intent);
					}
				});
	}

	/**
	 * 切换模式
	 */
	private void changeMode() {
		// Cancels the request still running for the old mode.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (currMode == HOT_MODE) {
			pageNum = 1;
			// 置空经纬度
			currLon = "";
			currLan = "";
			mapBtn.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			ToastUtil.warnMessageById(context, "shop_list_hot_mode_warn");
			locationUtil.stopLocation();
			// The adapter gets a new empty list while the field list keeps its old items;
			// onRefreshPostExecute clears that list and attaches it again.
			adapter.setList(new ArrayList<ShopModel>());
			adapter.notifyDataSetChanged();
			pullToRefreshListView.onRefresh();
		} else {
			pageNum = 1;
			adapter.setList(new ArrayList<ShopModel>());
			adapter.notifyDataSetChanged();
			// In near mode the list stays hidden and no request is sent here; locationSucc starts
			// the reload, and if location fails it only shows a toast.
			pullToRefreshListView.setVisibility(View.GONE);
			ToastUtil.warnMessageByStr(context,
					resourceUtil.getString("loc_ing"));
			locationUtil.startLocation();
		}
	}

	private void updateView(Object object, int mode) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Tags 0 and 1 came from the header refresh, so its indicator is closed.
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		// The result is sorted in order: null, an ErrorModel, a BaseModel whose isError is true,
		// and only then a ShopModeList.
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			errorData(mode);
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(
					context, errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorData(mode);
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil
						.convertErrorCode(context, result.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
				errorData(mode);
			} else {
				ShopModeList modelList = (ShopModeList) object;
				List<ShopModel> list = modelList.getShopList();
				// A missing shop list shows the empty view after a refresh; for a load-more,
				// errorData does nothing, so only the toast appears.
				if (list == null) {
					ToastUtil.warnMessageById(context, "load_data_fail");
					pullToRefreshListView.onBottomRefreshComplete(0);
					if(mode == 1 || mode == 0){
						emptyData();
					}
					else{
						errorData(mode);
					}
				} else {
					pullToRefreshListView.setVisibility(View.VISIBLE);
					errorView.hide();
					hasServerNext = modelList.hasNext();
					if(mode == 1 || mode == 0){
						// After page 1 the next load-more asks for page 2.
						pageNum = 2;
						onRefreshPostExecute(list, 1, hasServerNext);
					}
					else{
						onMorePostExecute(list, 2, hasServerNext);
						pageNum++;
					}
					
				}
			}
		}
	}

	private void onRefreshPostExecute(List<ShopModel> result, int mode,
			boolean hasNext) {
		// Bottom state codes used here: 0 when more pages may follow or after an error, 3 when
		// there are no more, 2 when a refresh came back empty.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyData();
		} else {
			// The held list is cleared and refilled in place, so the adapter and the map pager
			// keep the same list instance.
			list.clear();

			list.addAll(result);
			adapter.setList(list);

			adapter.notifyDataSetChanged();
			result.clear();
			if (currMode == NEAR_MODE) {
				// The map needs coordinates, so the map button is shown only for near-mode
				// results.
				mapBtn.setVisibility(View.VISIBLE);
			}
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	private void onMorePostExecute(List<ShopModel> result, int mode,
			boolean hasNext) {
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			list.addAll(result);
			adapter.setList(list);
			
			adapter.notifyDataSetChanged();
			result.clear();
			
			if(isMapMode){
				// In map mode the view jumps to the page with the last item, which is the page
				// just loaded.
				updateMapView(list.size() - 1);
			}
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(sd != null && sd.isOpened()){
			sd.close();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the stub reference makes the next onCreateView inflate the map stub again.
		viewStub = null;
		if (locationUtil != null) {
			locationUtil.stopLocation();
		}
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		adapter.recycleBitmaps();
	}

	private boolean hasServerNext;//服务端是否有下一页
	private boolean hasLocalNext;//当前页是否有下一页
	private boolean hasLast;//当前页是否有上一页
	private TextView pageText;
	/**
	 * Zero-based index of the page the map shows; updateMapView sets it and the page buttons read
	 * it.
	 */
	private int currPage;
	private int pageSize;
	private void nextView(boolean hasNext) {
		// Stores the flag that the next button checks and shows the matching button background.
		this.hasLocalNext = hasNext;
		if (hasNext) {
			nextBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_nextpage);
		} else {
			nextBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_nextpage_selected);
		}
	}
	
	private void lastView(boolean hasLast) {
		this.hasLast = hasLast;
		if (hasLast) {
			lastBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_lastpage);
		} else {
			lastBtn.setBackgroundResource(R.drawable.raindrop3_style_shopmap_lastpage_selected);
		}
	}

	/**
	 * Snaps any position to its page. Example with pageSize 10, 25 items, position 23: currPage 2,
	 * start 20, end min(30, 25) = 25, text "21-25"; next stays on only if hasServerNext is set.
	 */
	private void updateMapView(int position){
		LogUtil.e("", "updateMapView" + position);
		if(null != list && !list.isEmpty()){
			int currPage = position/pageSize;
			int currComeEndPosition = (currPage + 1) * pageSize; 
			int currComeStartPosition = currPage * pageSize; 
			int currPageEndPosition = list.size() > currComeEndPosition ? currComeEndPosition : list.size(); 
			int currPageStartPostion = currComeStartPosition;
			pageText.setText(currPageStartPostion + 1 + "-" + currPageEndPosition);
			List<ShopModel> list2 = list.subList(currPageStartPostion, currPageEndPosition);
			// Scrolls the hidden list to the same first item, so switching back to the list keeps
			// the place.
			pullToRefreshListView.setSelection(currPageStartPostion);

			if (currPageStartPostion == 0) {
				lastView(false);
			} else {
				lastView(true);
			}
			
			if(currPageEndPosition < list.size()){
				nextView(true);
			}
			else{
				if(hasServerNext){
					nextView(true);
				}
				else{
					nextView(false);
				}
			}
			this.currPage = currPage;
			

			// Markers are drawn only when both coordinates are set (near mode after a fix);
			// otherwise only the pager text and buttons change.
			if(! TextUtils.isEmpty(currLan) && ! TextUtils.isEmpty(currLon)){
				initItem(ShopModel.convertMapList(list2), Double.parseDouble(currLan), Double.parseDouble(currLon), currLocation, true);
			}
			
		}
		else{
			// With no items both page buttons are turned off, so their taps do nothing.
			lastView(false);
			nextView(false);
		}
	}
	private void errorData(int mode){
		// Only the first load (tag 0) replaces the list with the error view; refresh and load-more
		// failures leave the shown items in place.
		if(mode == 0){
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView
					.show();
			pullToRefreshListView.setVisibility(View.GONE);
		}
	}
	private void emptyData(){
		errorView.updateView(ErrorEmptyView.MyType.Empty);
		errorView.show();
		pullToRefreshListView
				.setVisibility(View.GONE);
	}
}
