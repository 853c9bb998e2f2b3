/*
 * Abstract description of one JSON request: subclasses supply the URL, the form parameters or the
 * raw JSON body, the request type and the parser for the answer. The constructor's Context is kept
 * for them.
 */
package dns.kexin.sdk.net;

import android.content.Context;

import java.util.HashMap;

/**
 * 可信认证json请求辅助基类
 */
public abstract class KeXinBaseJsonHelper {

	protected Context context;

	public KeXinBaseJsonHelper(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 解析
	 */
	public abstract Object parseJson(String jsonStr);

	/**
	 * 创建json请求的路径
	 */
	public abstract String createReqUrl();

	/**
	 * 创建请求参数(reqType()==0时以表单提交)
	 */
	public abstract HashMap<String, String> createReqParams();

	/**
	 * 创建json请求体(reqType()!=0时原样提交)
	 */
	public abstract String createReqJsonStr();

	/**
	 * 请求方式：0 表单参数，其他 json请求体
	 */
	public abstract int reqType();
}
