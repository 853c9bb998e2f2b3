/*
 * String helpers for file extensions and for splitting; both treat null input as empty instead of
 * throwing.
 */
package com.zalrorix.android.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtil {

	/**
	 * 取文件名的扩展名（不含点），没有扩展名返回""
	 */
	public static String getExtensionName(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		// With no dot or a trailing dot, as in "file.", the result is ""; "a.tar.gz" gives "gz"
		// because the last dot is used.
		if (dot < 0 || dot == fileName.length() - 1) {
			return "";
		}
		return fileName.substring(dot + 1);
	}

	/**
	 * 按分隔符拆分字符串
	 */
	public static List<String> getTokenizer(String str, String delim) {
		List<String> list = new ArrayList<String>();
		if (str == null) {
			return list;
		}
		// StringTokenizer treats each character of delim as a separator and drops empty tokens, so
		// "a,,b" split on "," gives [a, b].
		StringTokenizer tokenizer = new StringTokenizer(str, delim);
		while (tokenizer.hasMoreTokens()) {
			list.add(tokenizer.nextToken());
		}
		return list;
	}
}
