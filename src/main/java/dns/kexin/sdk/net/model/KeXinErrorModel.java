/*
 * Serializable pair of an error code and the text to show for it, filled by KeXinErrorCodeUtil.
 */
package dns.kexin.sdk.net.model;

import java.io.Serializable;

/**
 * 可信认证错误信息：result 为错误码，message 为提示文字
 */
public class KeXinErrorModel implements Serializable {
	/**
	 * A fixed value keeps serialized instances readable after compatible class changes.
	 */
	private static final long serialVersionUID = -2871640357794061128L;
	private String result;
	private String message;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
