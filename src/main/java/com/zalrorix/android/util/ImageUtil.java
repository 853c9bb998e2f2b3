/*
 * Static helpers that write a bitmap to a file, decode an image file or resource at a reduced
 * power-of-two sample size, and take the file name from a URL or path. Both decode methods make
 * two passes: a bounds-only decode reports the full size, sampleSize turns that size into a sample
 * factor, and a second decode reads the pixels at that factor.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * 把图片压缩存为文件
	 */
	public static boolean compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(path);
			try {
				// Quality is fixed at 80 and is ignored by lossless formats such as PNG; the
				// boolean that compress returns becomes the result.
				return bitmap.compress(format, 80, out);
			} finally {
				// The stream is closed in finally so it is released even when compress throws; a
				// failing close also reaches the catch and turns the result into false.
				out.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 读取图片文件，缩小到不超过屏幕大小
	 */
	public static Bitmap getBitmapFromMedia(Context context, String path) {
		if (path == null) {
			return null;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, dm.widthPixels, dm.heightPixels);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 读取图片资源，缩小到接近 width x height
	 */
	public static Bitmap getBitmapFromRes(Context context, int resId, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	/**
	 * URL 或路径中的文件名（不含查询参数）
	 */
	public static String getPathName(String url) {
		if (url == null) {
			return "";
		}
		int end = url.length();
		for (char c : new char[] { '?', '#' }) {
			int i = url.indexOf(c);
			if (i >= 0 && i < end) {
				end = i;
			}
		}
		String path = url.substring(0, end);
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int size = 1;
		if (width > 0 && height > 0) {
			// The sample doubles while the image at twice the sample still covers both targets,
			// e.g. 4000x3000 against 1080x720 stops at 2 (4000/4 is below 1080). A zero or
			// negative target keeps 1.
			while (options.outWidth / (size * 2) >= width && options.outHeight / (size * 2) >= height) {
				size *= 2;
			}
		}
		return size;
	}
}
