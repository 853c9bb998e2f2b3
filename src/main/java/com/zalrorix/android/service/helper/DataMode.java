package com.zalrorix.android.service.helper;

/**
 * 取数据的方式：SERVER 只取服务器；SERVER_LOCAL 先服务器，失败取本地缓存；
 * LOCAL_SERVER 先本地缓存，没有再取服务器；LOCAL 只取本地缓存
 */
public enum DataMode {
	SERVER, SERVER_LOCAL, LOCAL_SERVER, LOCAL
}
