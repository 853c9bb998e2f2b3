/*
 * Clears cached images and the data database; the non-short-circuit & runs both clears even if the
 * first returns false.
 */
package com.zalrorix.android.service.helper;

import android.content.Context;

import com.zalrorix.android.db.DataDBUtil;
import com.zalrorix.android.util.AsyncTaskLoaderImage;

public class CacheHelper {
	/**
	 * 清空缓存的图片和网络数据
	 */
	public static boolean clearCache(Context context) {
		return AsyncTaskLoaderImage.clearCache(context) & DataDBUtil.getInstance(context).clear();
	}
}
