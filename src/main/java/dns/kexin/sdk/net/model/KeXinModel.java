/*
 * Serializable holder for the fields of a verification answer. Every field is a string. result has
 * only a setter, while the other five fields have getter and setter pairs.
 */
package dns.kexin.sdk.net.model;

import java.io.Serializable;

/**
 * 可信认证信息
 */
public class KeXinModel implements Serializable {
	/**
	 * A fixed value keeps serialized instances readable after compatible class changes.
	 */
	private static final long serialVersionUID = 4306127859041263719L;
	private String result;
	private String appCode;
	private String appName;
	private String appOwner;
	private String appTime;
	private String appValid;

	public void setResult(String result) {
		this.result = result;
	}
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppOwner() {
		return appOwner;
	}
	public void setAppOwner(String appOwner) {
		this.appOwner = appOwner;
	}
	public String getAppTime() {
		return appTime;
	}
	public void setAppTime(String appTime) {
		this.appTime = appTime;
	}
	public String getAppValid() {
		return appValid;
	}
	public void setAppValid(String appValid) {
		this.appValid = appValid;
	}
}
