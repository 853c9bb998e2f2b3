/*
 * Numeric module ids 1 to 10, plus "channel", the Bundle key under which a module id is passed.
 */
package com.zalrorix.raindrop3.ui.constant;

///模块ID常量定义接口
public interface ModuleConstant {
	
	String CHANNEL = "channel";//从Bundle传递模块ID的Key
	
	int MODULE_ID_DEFINE = 1;//自定义栏目
	int MODULE_ID_NEWS = 2;
	int MODULE_ID_PRODUCT = 3;
	int MODULE_ID_SHOP = 4;
	int MODULE_ID_ATLAS = 5;
	int MODULE_ID_VOTE = 6;
	int MODULE_ID_SEARCH = 7;
	int MODULE_ID_WEBSITE = 8;
	int MODULE_ID_ABOUT = 9;
	int MODULE_ID_CONTACT = 10;
	
}
