/*
 * Serves as the base for screens that show a Baidu map. initViews binds the MapView, loads the two
 * marker icons and inflates the bubble layout, and it must run before any marker method, since
 * they all use those fields. initItem with a list draws one marker per model plus a
 * current-position marker, while showShopMap and the single-model initItem draw one marker; each
 * call centres the map on the new position and replaces the marker-click listener. A tapped marker
 * shows an InfoWindow rendered from the shared bubble view, and tapping a nearby item's window
 * reports its id through OnMapClickListener. Lifecycle callbacks forward to the MapView and free
 * the icons.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.raindrop3.service.model.MyMapModel;
import com.zalrorix.raindrop3.ui.application.BaiduMapApplication;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public abstract class BaseMapFragment extends BaseFragment {
    protected MapView mMapView = null;
    protected BaiduMap mBaiduMap = null;
    /**
     * 气泡
     */
    protected View mPopView = null;
    /**
     * 文字
     */
    private TextView mTextView;

    private RelativeLayout mPopBox;
    private ImageView mArrorImg;
    private InfoWindow mInfoWindow;
    protected int mMarkerId;

    /**
     * Receives the id of a nearby item whose info window is tapped; it may stay null, and then
     * taps only hide the window.
     */
    private OnMapClickListener onMapClickListener;

    protected BaiduMapApplication application;

    @Override
    public void onPause() {
        // The MapView is paused and resumed along with the fragment, as the Baidu SDK expects of
        // its views; the null check covers subclasses that never called initViews.
        if (mMapView!=null){
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mMapView!=null){
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (mMapView!=null){
            mMapView.onDestroy();
        }
        // The icons are created once per view in initViews, so they are recycled here with the
        // view.
        if(mBitmapDescriptor!=null){
            mBitmapDescriptor.recycle();
        }
        if(mBitmapDescriptorTarget!=null){
            mBitmapDescriptorTarget.recycle();
        }
        super.onDestroyView();
    }

    /**
     * Removes the overlays drawn earlier.
     */
    protected void clearAll(){
        mBaiduMap.clear();
    }

    /**
     * Clears the map first, so repeated calls do not stack old markers on top of new ones.
     */
    protected void initItem(List<MyMapModel> list,double currLat,double currLon,final String addStr,boolean isShowArr) {
        clearAll();
        addNearMarker(list,currLat,currLon,addStr);
    }

    /**
     * Draws one marker with the target icon and, unlike the list version, does not clear the map
     * first.
     */
    protected void showShopMap(final MyMapModel myMapModel){
        addMarker(myMapModel,true);
    }

    /**
     * Same as showShopMap but with the regular icon.
     */
    protected void initItem(MyMapModel myMapModel){
        addMarker(myMapModel,false);
    }

    /**
     * Pairs each nearby model with its marker, so the click listener can map a tapped marker back
     * to its model.
     */
    private List<MarkerWarpper> mMarkerWarpperList;

    /**
     * Coordinates come from each model's lat and lng as trimmed text parsed with Double.valueOf,
     * so non-numeric text throws NumberFormatException. Items get the regular icon and the current
     * position gets the target icon; the map centres on the current position, not on any item.
     */
    private void addNearMarker(List<MyMapModel> myMapModelList,double currLat,double currLon,final String addStr){
        mMarkerWarpperList=new ArrayList<MarkerWarpper>();
        final int size=myMapModelList.size();
        for (int i = 0; i < size; i++) {
            final MyMapModel myMapModel=myMapModelList.get(i);
            GeoPoint p=new GeoPoint(Double.valueOf(myMapModel.getLat().toString().trim()),Double.valueOf(myMapModel.getLng().toString().trim()));
            LatLng ll = new LatLng(p.getLatitudeE6(), p.getLongitudeE6());
            MarkerOptions ooA = new MarkerOptions().position(ll)
                    .icon(mBitmapDescriptor);
            Marker mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
            MarkerWarpper markerWarpper=new MarkerWarpper(myMapModel,mMarker);
            mMarkerWarpperList.add(markerWarpper);
        }
        GeoPoint p=new GeoPoint(Double.valueOf(currLat+""),Double.valueOf(currLon+""));
        LatLng ll = new LatLng(p.getLatitudeE6(), p.getLongitudeE6());
        MarkerOptions ooA = new MarkerOptions().position(ll)
                .icon(mBitmapDescriptorTarget);
        mMyMarker = (Marker) (mBaiduMap.addOverlay(ooA));

        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.setMapStatus(msu);
        // BaiduMap keeps one marker-click listener, so this replaces any listener set by an
        // earlier call; the listener field is reassigned for each window built.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            InfoWindow.OnInfoWindowClickListener listener = null;

            public boolean onMarkerClick(final Marker marker) {
                // The current-position marker shows the address text without the arrow, and
                // tapping its window only hides it.
                if(marker==mMyMarker){
                    LatLng ll = marker.getPosition();
                    listener = new InfoWindow.OnInfoWindowClickListener() {
                        public void onInfoWindowClick() {
                            mBaiduMap.hideInfoWindow();
                        }
                    };
                    mArrorImg.setVisibility(View.GONE);
                    mTextView.setText(resourceUtil.getString("personal_curr_position")+addStr);
                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mPopView), ll, 0, listener);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }else{
                    final int size=mMarkerWarpperList.size();
                    // Searches the wrapper list by marker reference; a match shows the item's name
                    // with the arrow, and tapping that window reports the model id before hiding
                    // it.
                    for(int i=0;i<size;i++){
                        final MarkerWarpper warpper=mMarkerWarpperList.get(i);
                        if(marker==warpper.getMarker()){
                            LatLng ll = marker.getPosition();
                            listener = new InfoWindow.OnInfoWindowClickListener() {
                                public void onInfoWindowClick() {
                                    if(onMapClickListener!=null){
                                        onMapClickListener.click(warpper.getMyMapModel().getId());
                                    }

                                    mBaiduMap.hideInfoWindow();
                                }
                            };
                            mArrorImg.setVisibility(View.VISIBLE);
                            mTextView.setText(warpper.getMyMapModel().getName());
                            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mPopView), ll, 0, listener);
                            mBaiduMap.showInfoWindow(mInfoWindow);
                        }
                    }
                }

                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    private BitmapDescriptor mBitmapDescriptor;
    private BitmapDescriptor mBitmapDescriptorTarget;
    private Marker mMyMarker;

    /**
     * isTarget picks the icon; the map centres on this marker, and the new click listener reacts
     * only to it, showing the model's name without the arrow. The window's click listener is still
     * null here, so tapping the bubble itself does nothing.
     */
    private void addMarker(final MyMapModel myMapModel,final boolean isTarget){
        GeoPoint p=new GeoPoint(Double.valueOf(myMapModel.getLat().toString().trim()),Double.valueOf(myMapModel.getLng().toString().trim()));
        LatLng ll = new LatLng(p.getLatitudeE6(), p.getLongitudeE6());
        MarkerOptions ooA = new MarkerOptions().position(ll)
                .icon(isTarget?mBitmapDescriptorTarget:mBitmapDescriptor);
        final Marker mMarker = (Marker) (mBaiduMap.addOverlay(ooA));

        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            InfoWindow.OnInfoWindowClickListener listener = null;

            public boolean onMarkerClick(final Marker marker) {
                if(marker==mMarker){
                    LatLng ll = marker.getPosition();
                    mArrorImg.setVisibility(View.GONE);
                    mTextView.setText(myMapModel.getName());
                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mPopView), ll, 0, listener);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // The host application must be a BaiduMapApplication, or this cast throws
        // ClassCastException.
        application= (BaiduMapApplication) getActivity().getApplication();
    }

    protected void initViews(View view){
        // View and drawable ids are looked up by name through resourceUtil, so renaming those
        // resources breaks these lookups.
        mMapView = (MapView)view.findViewById(resourceUtil.getViewId("baidu_mapview"));
        mBaiduMap = mMapView.getMap();
        mMapView.setLongClickable(true);
        mBitmapDescriptor= BitmapDescriptorFactory.fromResource(resourceUtil.getDrawableId("targetposition"));
        mBitmapDescriptorTarget= BitmapDescriptorFactory.fromResource(resourceUtil.getDrawableId("maptips"));
        mBaiduMap.clear();

        // The bubble view is inflated with no parent; each InfoWindow renders it as a bitmap
        // through fromView, which is why its text and arrow are set just before every window is
        // shown.
        mPopView = getActivity().getLayoutInflater().inflate(R.layout.baidu_map_popview, null);
        mTextView = (TextView)mPopView.findViewById(resourceUtil.getViewId("poptext"));
        mPopBox= (RelativeLayout) mPopView.findViewById(resourceUtil.getViewId("pop_box"));
        mArrorImg = (ImageView) mPopView.findViewById(resourceUtil.getViewId("arror_img"));
        mPopView.setVisibility(View.GONE);

    }

    protected void showMapView() {
        mMapView.setVisibility(View.VISIBLE);
    }

    protected void hideMapView(){
        mMapView.setVisibility(View.GONE);
    }

    protected void setOnMapClickListener(OnMapClickListener onMapClickListener){
        this.onMapClickListener=onMapClickListener;
    }

    /**
     * Lets a subclass or host learn which nearby item was picked, by the id from
     * MyMapModel.getId().
     */
    public interface OnMapClickListener{
        void click(long id);
    }

}
