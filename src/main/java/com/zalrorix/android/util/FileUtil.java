/*
 * Small file helpers: deleting, testing for a missing or empty file, and appending UTF-8 text
 * while creating parent directories. deleteFile and isEmptyFile treat a null path as nothing to
 * delete or as an empty file.
 */
package com.zalrorix.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {

	public static void deleteFile(String path) {
		if (path != null) {
			// The delete result is ignored, so a missing file or a failed delete passes silently.
			new File(path).delete();
		}
	}

	/**
	 * 文件不存在或者长度为0
	 */
	public static boolean isEmptyFile(String path) {
		if (path == null) {
			return true;
		}
		File file = new File(path);
		return !file.exists() || file.length() == 0;
	}

	/**
	 * 把字符串追加到文件末尾（UTF-8），目录不存在时创建
	 */
	public static void saveFileStr(String path, String str) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		OutputStream out = null;
		try {
			// Append mode means repeated calls add to the text rather than replace it; IO errors
			// are printed and swallowed.
			out = new FileOutputStream(file, true);
			out.write(str.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
