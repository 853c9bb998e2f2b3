/*
 * Resolves the app's working directories and copies or reads streams. The four path getters all go
 * through getDir, which picks external app storage with internal storage as fallback, creates the
 * folder and returns its path with a trailing separator. addToSysGallery copies a file into the
 * shared Pictures folder and asks the media scanner to index it, and convertStreamToStr drains a
 * stream into a UTF-8 string.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地目录（日志、图片缓存、GIF缓存、上传临时文件）与流的工具
 */
public class LibIOUtil {

	/**
	 * 应用的存储目录下的子目录，不存在时创建，返回以"/"结尾的路径
	 */
	private static String getDir(Context context, String name) {
		// getExternalFilesDir(null) is null when external storage is unavailable, and then the
		// internal files directory is used, so a returned path can differ between calls.
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The trailing separator lets callers concatenate directly; for example, getImagePath plus
		// getHash(url) forms an image cache file path.
		return dir.getAbsolutePath() + File.separator;
	}

	public static String getLogPath(Context context) {
		return getDir(context, "log");
	}

	public static String getImagePath(Context context) {
		return getDir(context, "image");
	}

	public static String getGIFPath(Context context) {
		return getDir(context, "gif");
	}

	public static String getUploadPath(Context context) {
		return getDir(context, "upload");
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 把图片文件加入系统图库：复制到公共图片目录（Pictures/fileName）并通知媒体扫描
	 */
	public static boolean addToSysGallery(Context context, String path, String fileName) {
		if (!isFileExist(path)) {
			return false;
		}
		// The copy lands in shared storage under the given fileName, and FileOutputStream
		// overwrites any existing file of that name.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File target = new File(dir, fileName);
		try {
			dir.mkdirs();
			InputStream in = new FileInputStream(path);
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				for (int len; (len = in.read(buffer)) != -1;) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
			// The scan runs asynchronously with no callback, so true means the copy finished, not
			// that the gallery already shows it.
			MediaScannerConnection.scanFile(context, new String[] { target.getAbsolutePath() }, null, null);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读完输入流（UTF-8）并关闭
	 */
	public static String convertStreamToStr(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The bytes are decoded only once at the end, so a multi-byte UTF-8 character split
			// across two reads stays intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure yields null; the stream is closed in either case.
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
