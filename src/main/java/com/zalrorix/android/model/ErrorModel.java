/*
 * BaseModel whose constructor sets the error flag, so isError() is true for every new instance;
 * errorCode holds the failure code.
 */
package com.zalrorix.android.model;

/**
 * 错误模型，errorCode为ErrorCodeUtil认识的错误编码
 */
public class ErrorModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String errorCode;

	public ErrorModel() {
		setIsError(true);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
