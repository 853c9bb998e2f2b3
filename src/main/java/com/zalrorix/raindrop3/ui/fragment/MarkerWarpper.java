/*
 * Holds a MyMapModel together with a Baidu map Marker through plain getters and setters, with no
 * logic of its own. The no-arg constructor leaves both fields null until the setters are called.
 */
package com.zalrorix.raindrop3.ui.fragment;

import com.baidu.mapapi.map.Marker;
import com.zalrorix.raindrop3.service.model.MyMapModel;

/**
 * 地图类，封装myMapModel,Marker
 */
 class MarkerWarpper {
    private MyMapModel mMyMapModel;
    private Marker     mMarker;

    public MarkerWarpper(MyMapModel mMyMapModel, Marker mMarker) {
        this.mMyMapModel = mMyMapModel;
        this.mMarker = mMarker;
    }
    public MarkerWarpper() {
    }
    public MyMapModel getMyMapModel() {
        return mMyMapModel;
    }
    public void setMyMapModel(MyMapModel mMyMapModel) {
        this.mMyMapModel = mMyMapModel;
    }
    public Marker getMarker() {
        return mMarker;
    }
    public void setMarker(Marker mMarker) {
        this.mMarker = mMarker;
    }
}
