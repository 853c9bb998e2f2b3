package com.zalrorix.android.api.constant;

/**
 * 文件上传接口常量
 */
public interface UploadApiConstant {
	/** multipart表单中文件字段的名称 */
	String UPLOAD_FILE_FIELD = "file";
}
