/*
 * Shows a route on the map from the device's located position to one shop, and lets the user
 * choose walking, transit or driving. The shop's MyMapModel comes from the host activity's intent,
 * or else from the fragment arguments, under "intentKey", and becomes the end node. A LocationUtil
 * callback supplies the start node and the city. A mode button sends an asynchronous
 * RoutePlanSearch request and shows a loading dialog; the search listener cancels the dialog,
 * draws the plan at index position, and wires the list button to open DetailToolActivity with the
 * steps of every plan. A plan index returned from that activity sets position, and onResume reruns
 * the matching search to draw the chosen plan.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.MyMapModel;
import com.zalrorix.raindrop3.service.model.ShopMapDetailModel;
import com.zalrorix.raindrop3.service.model.ShopMapModel;
import com.zalrorix.raindrop3.service.util.LocationUtil;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public class ShopGuideFragment extends BaseMapFragment implements Raindrop3Consant {

    /**
     * Loading dialog shown while a route search is pending. Each result handler cancels it first,
     * and onDestroyView dismisses it if it is still showing.
     */
    private LoadingDialog myDialog;

    // 折叠按钮
    private ImageButton guideBtn;
    // 步行
    private ImageButton walkBtn;
    // 公交
    private ImageButton busBtn;
    // 自驾
    private ImageButton carBtn;
    // 路线明细
    private ImageButton listBtn;
    /**
     * line1 to line3 are shown and hidden together with the three mode buttons; line4 goes with
     * the list button.
     */
    private View line1;
    private View line2;
    private View line3;
    private View line4;

    /**
     * Shop to route to. When it is null, no end node is built, so the mode buttons never send a
     * search.
     */
    private MyMapModel mapModel;

    // 起点
    private PlanNode stNode;
    // 终点
    private PlanNode enNode;

    /**
     * Application context of the host activity, used for toasts and to construct LocationUtil.
     */
    private Context context;
    private LocationUtil locationUtil;
    // 当前纬度
    private double currLan = 0.0;
    // 当前经度
    private double currLon = 0.0;
    // 当前位置名称
    private String currLocation = "";
    // 当前城市
    private String currCity = "";

    // 更新视图
    private Handler mHandler = new Handler();

    /**
     * 覆盖物管理
     */
    private OverlayManager routeOverlay = null;
    /**
     * Created in initSearchMap during initViews and destroyed in onDestroyView. The mode handlers
     * call it without a null check, so they must only run after initViews.
     */
    RoutePlanSearch mSearch = null;// 路线规划管理

    /** 步行路段 */
    private static final int WALK_CODE = 1;
    /** 自驾路段 */
    private static final int CAR_CODE = 2;
    /** 公交路段 */
    private static final int BUS_CODE = 3;
    /**
     * Mode whose plan list was last opened from the list button, or 0 before any list was opened.
     * onResume uses it to decide which search to rerun.
     */
    private int currCode = 0;
    /**
     * Index of the route plan to draw from the next search result. A mode button resets it to 0,
     * and the "showMap" extra returned by the detail activity overwrites it.
     */
    private int position = 0;
    /**
     * Set when the detail activity returns extras; onResume acts on it once and then clears it.
     */
    private boolean isForResult = false;

    /**
     * The order matters: initData must set mapModel and locationUtil before initViews uses them to
     * build the end node and start locating, and initViews must find the buttons before
     * initWidgetActions attaches listeners to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        initData();
        View view = initViews(inflater, container, savedInstanceState);
        initWidgetActions();
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // The activity intent is checked first, and the arguments only when it has no value under
        // the key. A value that is not a MyMapModel fails the cast below with ClassCastException.
        Serializable temp = getActivity().getIntent().getSerializableExtra(
                "intentKey");
        if (temp == null && getArguments() != null) {
            temp = getArguments().getSerializable("intentKey");
        }
        mapModel = (MyMapModel) temp;
        context = getActivity().getApplicationContext();
        locationUtil = new LocationUtil(context);
        // Only the listener is registered here; locating starts in initViews. The success path
        // fills the start node and the city that the route searches need.
        locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {

            @Override
            public void locationSucc(double lon, double lat, String addStr,
                    String city) {
                ToastUtil.warnMessageByStr(context, resourceUtil
                        .getString("loc_succ"), 2);
                currLan = lat;
                currLon = lon;
                currLocation = addStr;
                currCity = city;
                // The located coordinates pass through GeoPoint and its E6 getters before becoming
                // the LatLng of the start node.
                GeoPoint stPoint = new GeoPoint(Double.valueOf(currLan + ""),
                        Double.valueOf(currLon + ""));
                LatLng ll = new LatLng(stPoint.getLatitudeE6(), stPoint
                        .getLongitudeE6());
                stNode = PlanNode.withLocation(ll);
                // 更新视图
                updateView();
            }

            @Override
            public void locationFail() {
                ToastUtil.warnMessageByStr(context, resourceUtil
                        .getString("loc_fail"), 2);
                // Without a location there is no start node, so only the shop itself is put on the
                // map, through showShopMap.
                if (mapModel != null) {
                    showShopMap(mapModel);
                }
            }
        });
    }

    /**
     * 定位成功后在地图上显示当前位置和门店
     */
    private void updateView() {
        // 定位失败
        if ((currLan <= 0) || (currLan <= 0)) {
            return;
        } else {
            // The list holds at most the one shop, and initItem draws it together with the current
            // position and address.
            final List<MyMapModel> list = new ArrayList<MyMapModel>();
            if (mapModel != null) {
                list.add(mapModel);
            }

            // Posted to mHandler so that initItem runs on the looper of the thread that
            // constructed the fragment, whatever thread delivers the location callback.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    Log.e("", "sdfdsfdsfs");
                    initItem(list, currLan, currLon, currLocation, false);
                }
            });

        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_guide_fragment, container,
                false);
        guideBtn = (ImageButton) view.findViewById(R.id.map_guide_btn);
        walkBtn = (ImageButton) view.findViewById(R.id.map_guide_walk_btn);
        busBtn = (ImageButton) view.findViewById(R.id.map_guide_bus_btn);
        carBtn = (ImageButton) view.findViewById(R.id.map_guide_car_btn);
        listBtn = (ImageButton) view.findViewById(R.id.map_guide_list_btn);

        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);
        line4 = view.findViewById(R.id.line4);

        super.initViews(view);

        // With setCancelable(false), touching outside and the default Back handling do not close
        // it; the key listener below is the only way out.
        myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
        myDialog.setCancelable(false);

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    myDialog.cancel();
                }
                // Returning true consumes every key while the dialog is up, so Back is the only
                // key that has any effect.
                return true;
            }
        });

        if (mapModel != null) {
            // The shop coordinates are parsed from their string form. A blank or non-numeric lat
            // or lng throws NumberFormatException from Double.valueOf here.
            GeoPoint enPoint = new GeoPoint(Double.valueOf((mapModel.getLat()
                    .toString().trim())), Double.valueOf(mapModel.getLng()
                    .toString().trim()));
            LatLng ll = new LatLng(enPoint.getLatitudeE6(), enPoint
                    .getLongitudeE6());
            enNode = PlanNode.withLocation(ll);
        }

        // 开始定位
        ToastUtil.warnMessageByStr(context, resourceUtil.getString("loc_ing"), 2);
        // Started only after the end node is built. The search object is created right after, so
        // it exists before the user can press any mode button.
        locationUtil.startLocation();
        initSearchMap();
        return view;
    }

    @Override
    protected void initWidgetActions() {
        // walkBtn's visibility stands for the state of the whole box, because showGuideBox and
        // hideGuideBox switch all three mode buttons together.
        guideBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 出行方式未展开且已定位时展开
                if (walkBtn.getVisibility() == View.GONE
                        && !TextUtils.isEmpty(currLocation)) {
                    showGuideBox();
                } else {
                    hideGuideBox();
                }
            }
        });
        walkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A fresh choice of mode always draws the first plan, index 0, of the new result.
                position = 0;
                walkEvent();
            }
        });
        busBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                position = 0;
                busEvent();
            }
        });
        carBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                position = 0;
                carEvent();
            }
        });

    }

    /**
     * Marks walking as selected and sends a walking search when both nodes are known. The box and
     * the list button are hidden even when nothing is searched, so the last drawn route stays on
     * the map.
     */
    private void walkEvent() {
        walkBtn.setSelected(true);
        busBtn.setSelected(false);
        carBtn.setSelected(false);
        if ((stNode != null) && (enNode != null)) {
            mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode)
                    .to(enNode));
            // The dialog is only shown when it is not already up and the fragment is still
            // attached; the result listener cancels it.
            if ((myDialog != null) && !myDialog.isShowing() && !isDetached()) {
                myDialog.show();
            }
        }
        hideGuideBox();
        // The list button reappears only after a successful result has been drawn, so it cannot be
        // pressed while a search is pending.
        hideListBtn();
    }

    /**
     * Same steps as walkEvent, but sends a transit search, which also passes the located city.
     */
    private void busEvent() {
        walkBtn.setSelected(false);
        busBtn.setSelected(true);
        carBtn.setSelected(false);
        if ((stNode != null) && (enNode != null)) {
            mSearch.transitSearch(((new TransitRoutePlanOption())).from(stNode)
                    .city(currCity).to(enNode));
            if ((myDialog != null) && !myDialog.isShowing() && !isDetached()) {
                myDialog.show();
            }
        }
        hideGuideBox();
        hideListBtn();
    }

    /**
     * Same steps as walkEvent, but sends a driving search.
     */
    private void carEvent() {
        walkBtn.setSelected(false);
        busBtn.setSelected(false);
        carBtn.setSelected(true);
        if ((stNode != null) && (enNode != null)) {
            mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode)
                    .to(enNode));
            if ((myDialog != null) && !myDialog.isShowing() && !isDetached()) {
                myDialog.show();
            }
        }
        hideGuideBox();
        hideListBtn();
    }

    /**
     * Expands the three mode buttons and their separators; hideGuideBox below reverses exactly
     * these changes.
     */
    private void showGuideBox() {
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        line3.setVisibility(View.VISIBLE);
        walkBtn.setVisibility(View.VISIBLE);
        busBtn.setVisibility(View.VISIBLE);
        carBtn.setVisibility(View.VISIBLE);
    }

    private void hideGuideBox() {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        walkBtn.setVisibility(View.GONE);
        busBtn.setVisibility(View.GONE);
        carBtn.setVisibility(View.GONE);
    }

    /**
     * Closes a dialog that is still showing, releases the route search and stops location updates.
     * initViews creates a new search object when the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if ((myDialog != null) && myDialog.isShowing()) {
            myDialog.dismiss();
        }

        mSearch.destroy();
        locationUtil.stopLocation();
    }

    /**
     * 初始化SearchMap
     */
    private void initSearchMap() {
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Each callback draws the plan at the current position for its mode. No biking search is
        // ever sent from this class, so the biking callback does nothing.
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                updateWalkView(result, position, 0);
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
                updateBusView(result, position);
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                updateCarView(result, position, 0);
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {

            }
        });
    }

    /**
     * Cancels the dialog, then warns and returns on a null result or any error code. Otherwise it
     * clears the map, draws the plan at planno and rebinds the list button to this result. planno
     * must be below the number of route lines, or get throws IndexOutOfBoundsException.
     */
    private void updateBusView(final TransitRouteResult result, int planno) {

        if (myDialog != null) {
            myDialog.cancel();
        }

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.warnMessageById(getActivity(), "no_result_warn");
            return;
        }
        showListBtn();
        // 清除所有图层
        resetView();
        // The overlay also handles marker clicks and is kept in routeOverlay.
        TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
        mBaiduMap.setOnMarkerClickListener(overlay);
        routeOverlay = overlay;
        overlay.setData(result.getRouteLines().get(planno));
        overlay.addToMap();
        overlay.zoomToSpan();

        // The listener captures this result and replaces the one set by any earlier handler, so
        // the list always shows the plans of the result drawn last.
        listBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currCode = BUS_CODE;
                List<TransitRouteLine> list = result.getRouteLines();
                int planNum = list.size();
                List<ShopMapModel> shopMapList = new ArrayList<ShopMapModel>();
                for (int i = 0; i < planNum; i++) {
                    ShopMapModel shopMapModel = new ShopMapModel();
                    List<ShopMapDetailModel> shopDetailList = new ArrayList<ShopMapDetailModel>();
                    TransitRouteLine plan = list.get(i);
                    int routeNum = plan.getAllStep().size();
                    for (int j = 0; j < routeNum; j++) {
                        ShopMapDetailModel shopMapDetailModel = new ShopMapDetailModel();
                        shopMapDetailModel.setDetail(plan.getAllStep().get(j)
                                .getInstructions());
                        // Ids are offset so that steps stay distinct across plans: plan 2, step 3
                        // gets 10000 + 200 + 3 = 10203, and plan 2 itself gets 1000 + 2 = 1002.
                        // This holds while a plan has fewer than 100 steps. Unlike the walking and
                        // driving lists, no title is set.
                        shopMapDetailModel.setId(10000 + i * 100 + j);
                        shopDetailList.add(shopMapDetailModel);
                    }
                    shopMapModel.setList(shopDetailList);
                    shopMapModel.setId(1000 + i);
                    shopMapList.add(shopMapModel);
                }

                Intent intent = new Intent(getActivity(),
                        DetailToolActivity.class);
                intent.putExtra("style_id", StyleControllerManager.SYTLE_SHOP_MAP_DETAIL_FRAGMENT);
                intent.putExtra("title", resourceUtil.getString("shop_bus_title"));
                // Passed under the same "intentKey" that the fragments read. ArrayList is
                // Serializable, but the model classes must be too for the extra to be written.
                intent.putExtra("intentKey", (Serializable) shopMapList);

                // Request code 0. onActivityResult reads the chosen index from any returned extras
                // without checking the code.
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * Walking counterpart of updateBusView, with the same error handling, redraw and list-button
     * binding.
     */
    private void updateWalkView(final WalkingRouteResult result, int planno,
            int routeno) {
        if (myDialog != null) {
            myDialog.cancel();
        }

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.warnMessageById(getActivity(), "no_result_warn");
            return;
        }
        showListBtn();
        // 清除所有图层
        resetView();
        WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
        mBaiduMap.setOnMarkerClickListener(overlay);
        routeOverlay = overlay;
        overlay.setData(result.getRouteLines().get(planno));
        overlay.addToMap();
        overlay.zoomToSpan();

        listBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 显示列表
                currCode = WALK_CODE;
                List<WalkingRouteLine> list = result.getRouteLines();
                int planNum = list.size();
                List<ShopMapModel> shopMapList = new ArrayList<ShopMapModel>();
                for (int i = 0; i < planNum; i++) {
                    ShopMapModel shopMapModel = new ShopMapModel();
                    List<ShopMapDetailModel> shopDetailList = new ArrayList<ShopMapDetailModel>();

                    WalkingRouteLine plan = list.get(i);
                    int routeNum = plan.getAllStep().size();
                    for (int j = 0; j < routeNum; j++) {
                        WalkingRouteLine.WalkingStep route = plan.getAllStep().get(j);
                        ShopMapDetailModel shopMapDetailModel = new ShopMapDetailModel();
                        shopMapDetailModel.setDetail(route.getInstructions());
                        // Here step ids restart at 0 in each plan, and a plan's id is just its
                        // index, so ids repeat across plans.
                        shopMapDetailModel.setId(j);
                        shopDetailList.add(shopMapDetailModel);
                    }
                    shopMapModel.setList(shopDetailList);
                    // The title is the plan's distance turned into text, for example 1250 becomes
                    // "1250".
                    shopMapModel.setTitle(plan.getDistance() + "");
                    shopMapModel.setId(i);
                    shopMapList.add(shopMapModel);
                }
                Intent intent = new Intent(getActivity(),
                        DetailToolActivity.class);
                intent.putExtra("style_id", StyleControllerManager.SYTLE_SHOP_MAP_DETAIL_FRAGMENT);
                intent.putExtra("title",
                        resourceUtil.getString("shop_walk_title"));
                intent.putExtra("intentKey", (Serializable) shopMapList);

                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Driving counterpart of updateWalkView. The list is built the same way, with step ids from 0
     * and the distance as the title.
     */
    private void updateCarView(final DrivingRouteResult result, int planno,
            int routeno) {

        if (myDialog != null) {
            myDialog.cancel();
        }

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.warnMessageById(getActivity(), "no_result_warn");
            return;
        }
        showListBtn();
        // 清除所有图层
        resetView();
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
        routeOverlay = overlay;
        mBaiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(result.getRouteLines().get(planno));
        overlay.addToMap();
        overlay.zoomToSpan();

        listBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Recorded so that onResume reruns a driving search after a plan is picked from
                // this list.
                currCode = CAR_CODE;
                List<DrivingRouteLine> list = result.getRouteLines();
                int planNum = list.size();
                List<ShopMapModel> shopMapList = new ArrayList<ShopMapModel>();
                for (int i = 0; i < planNum; i++) {
                    ShopMapModel shopMapModel = new ShopMapModel();
                    List<ShopMapDetailModel> shopDetailList = new ArrayList<ShopMapDetailModel>();

                    DrivingRouteLine plan = list.get(i);
                    int routeNum = plan.getAllStep().size();
                    for (int j = 0; j < routeNum; j++) {
                        DrivingRouteLine.DrivingStep route = plan.getAllStep().get(j);
                        ShopMapDetailModel shopMapDetailModel = new ShopMapDetailModel();
                        shopMapDetailModel.setDetail(route.getInstructions());
                        shopMapDetailModel.setId(j);
                        shopDetailList.add(shopMapDetailModel);
                    }
                    shopMapModel.setList(shopDetailList);
                    shopMapModel.setTitle(plan.getDistance() + "");
                    shopMapModel.setId(i);
                    shopMapList.add(shopMapModel);
                }
                Intent intent = new Intent(getActivity(),
                        DetailToolActivity.class);
                intent.putExtra("style_id", StyleControllerManager.SYTLE_SHOP_MAP_DETAIL_FRAGMENT);
                intent.putExtra("title", resourceUtil.getString("shop_car_title"));
                intent.putExtra("intentKey", (Serializable) shopMapList);

                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * line4 is the separator beside the list button and is shown with it.
     */
    private void showListBtn() {
        line4.setVisibility(View.VISIBLE);
        listBtn.setVisibility(View.VISIBLE);
    }

    private void hideListBtn() {
        line4.setVisibility(View.GONE);
        listBtn.setVisibility(View.GONE);
    }

    /**
     * Only a returned intent that has extras counts as a choice. A missing "showMap" key gives 0,
     * the first plan. The redraw is left to onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((data != null) && (data.getExtras() != null)) {
            position = data.getExtras().getInt("showMap");
            isForResult = true;
        }
    }

    /**
     * After a plan has been chosen, reruns the search for the mode whose list was opened. The mode
     * handlers leave position untouched, so the fresh result is drawn at the chosen index.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("", "onResume" + position);
        if (isForResult) {
            if (currCode == CAR_CODE) {
                carEvent();
            } else if (currCode == BUS_CODE) {
                busEvent();
            } else if (currCode == WALK_CODE) {
                walkEvent();
            }
            // Cleared so that later resumes, such as coming back from the background, do not
            // search again.
            isForResult = false;
        }
    }

    /**
     * Removes every overlay and marker on the map, including whatever initItem drew for the shop
     * and the current position.
     */
    private void resetView() {
        // 清除所有图层
        mBaiduMap.clear();
    }

}
