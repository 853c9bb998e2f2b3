package com.zalrorix.android.service;

/**
 * 版本更新服务
 */
public interface UpdateService {
	/**
	 * 向更新地址查询新版本，返回UpdateModel，失败返回ErrorModel
	 */
	Object getUpdateModel(String appId, String companyId, String packType, String sort);
}
