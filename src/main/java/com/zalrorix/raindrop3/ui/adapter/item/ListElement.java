package com.zalrorix.raindrop3.ui.adapter.item;

import android.content.Context;

import java.util.Map;

/**
 * ListViewItem 的接口类
 * 
 */
public interface ListElement {

	/**
	 * 数据改变后更新每一行的UI
	 * 
	 * @param map
	 *            每个对象的数据
	 */
	public void updateView(Map map,String TAG);

	/**
	 * 初始化控件
	 * 
	 */
	public void initView(Context context);

}
