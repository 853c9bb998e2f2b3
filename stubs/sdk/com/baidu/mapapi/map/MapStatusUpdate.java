// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
