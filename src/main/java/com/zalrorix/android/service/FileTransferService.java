package com.zalrorix.android.service;

import java.io.File;

/**
 * 文件传输服务
 */
public interface FileTransferService {
	/**
	 * 把url的内容下载到file
	 */
	void downloadFile(String url, File file);
}
