// Stand-in for the Baidu push SDK (pushservice-x.x.x.jar): only what the app calls.
package com.baidu.android.pushservice;

public class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;
}
