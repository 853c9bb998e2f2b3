/*
 * A LinearLayout that inflates the dns_kexin layout and fills it with a certification record's
 * name, owner, code, time and validity. Construction only inflates the layout; the child views are
 * looked up in onAttachedToWindow. That method then either starts a KeXinDataJsonAsyncTask or, if
 * a model was already set through setKeXinModel, shows that model at once. The helper's
 * postExecute hands the task's result to updateView, and detaching the view cancels the task.
 */
package dns.kexin.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import dns.kexin.sdk.net.KeXinDataJsonAsyncTask;
import dns.kexin.sdk.net.KeXinDataServiceHelper;
import dns.kexin.sdk.net.KeXinJsonHelper;
import dns.kexin.sdk.net.model.KeXinErrorModel;
import dns.kexin.sdk.net.model.KeXinModel;
import dns.kexin.sdk.net.util.KeXinResourceUtil;
import dns.kexin.sdk.net.util.KeXinTimeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint({"SimpleDateFormat"})
public class KeXinView extends LinearLayout {
	private View layout;
	private View valueLayout;
	private ProgressBar progressBar;
	private TextView appName;
	private TextView appOwner;
	private TextView appCode;
	private TextView appTime;
	private TextView appValid;
	private TextView errorText;
	private String TAG;
	private KeXinModel keXinModel;
	private Context context;
	private KeXinResourceUtil resourceUtil;
	private KeXinJsonHelper jsonHelper;
	private KeXinDataServiceHelper dataServiceHelper;

	// Only takes effect if called before the view is attached: onAttachedToWindow then displays
	// this model instead of starting a load.
	public void setKeXinModel(KeXinModel keXinModel) {
		this.keXinModel = keXinModel;
	}

	/**
	 * 构造函数
	 *
	 * @param context
	 * @param attrs
	 */
	public KeXinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public KeXinView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	/**
	 * 获取可信认证实体
	 * @return
	 */
	public KeXinModel getKeXinModel() {
		return keXinModel;
	}

	// Builds layout parameters that are MATCH_PARENT in both directions whichever branch runs, and
	// uses them to add the inflated dns_kexin layout as a child, with its id resolved by name
	// through KeXinResourceUtil.
	private void initView(Context context) {
		resourceUtil = KeXinResourceUtil.getInstance(context);
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = null;
		if (layout.getLayoutParams() == null) {
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
			layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		}
		// Inflating with a null parent drops the root element's own layout attributes, so
		// layoutParams supplies the size instead.
		this.layout = LayoutInflater.from(context).inflate(
				resourceUtil.getLayoutId("dns_kexin"), null);
		addView(this.layout, layoutParams);
	}

	private KeXinDataJsonAsyncTask asyncTask;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Child views are looked up here rather than in initView, so updateView must not run
		// before attachment or these fields are still null.
		valueLayout = findViewById(resourceUtil.getViewId("valueLayout"));
		appName = (TextView) findViewById(resourceUtil.getViewId("kexin_appName"));
		appOwner = (TextView) findViewById(resourceUtil.getViewId("kexin_appOwner"));
		appCode = (TextView) findViewById(resourceUtil.getViewId("kexin_appCode"));
		appTime = (TextView) findViewById(resourceUtil.getViewId("kexin_appTime"));
		appValid = (TextView) findViewById(resourceUtil.getViewId("appValid"));
		errorText = (TextView) findViewById(resourceUtil.getViewId("errorText"));
		progressBar = (ProgressBar) findViewById(resourceUtil
				.getViewId("progressBar"));
		// With no preset model, data is loaded asynchronously and updateView runs when the task
		// reports back; otherwise the stored model is shown directly and no task is created.
		if ( keXinModel == null ) {
			initNet(context);
		} else {
			Log.i("Info","已存在");
			updateView(keXinModel);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// asyncTask stays null when a preset model meant no load was started, hence the check.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// Creates a fresh JSON helper and a service helper whose only working callback is postExecute;
	// preExecute does nothing and doInBackground returns null.
	private void initNet(Context context) {
		jsonHelper = new KeXinJsonHelper(context);
		dataServiceHelper = new KeXinDataServiceHelper() {

			@Override
			public void preExecute() {

			}

			@Override
			public void postExecute(String TAG, Object result,
									Object... params) {
				// The result may be a KeXinModel, a KeXinErrorModel or something else; updateView
				// sorts out these cases.
				KeXinView.this.updateView(result);
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

		};
		asyncTask = new KeXinDataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		asyncTask.execute();
	}

	/**
	 * 更新view数据
	 *
	 * @param result 可信实体模型或者错误提示
	 */
	public void updateView(Object result) {
		// The progress bar is hidden for every outcome; a null result hides it and changes nothing
		// else.
		progressBar.setVisibility(View.GONE);
		if (result != null) {
			if ( result instanceof KeXinModel) {
				valueLayout.setVisibility(View.VISIBLE);
				keXinModel = (KeXinModel) result;
				appName.setText(keXinModel.getAppName());
				appOwner.setText(keXinModel.getAppOwner());
				appCode.setText(keXinModel.getAppCode());
				// Validity shows the stored string unless it parses as yyyy-MM-dd and sorts before
				// the calendar from KeXinTimeUtil.getTimesmorningCalendar(), in which case the
				// "expired" text is shown; any exception while parsing falls back to the raw
				// string.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String appTimeStr = keXinModel.getAppTime();
				appTime.setText(appTimeStr);
				Calendar appValidCalendar = Calendar.getInstance();
				Calendar nowCalendar = KeXinTimeUtil.getTimesmorningCalendar();
				String appValidStr = keXinModel.getAppValid();
				try {
					appValidCalendar.setTime(df.parse(appValidStr));
					if (appValidCalendar.compareTo(nowCalendar) < 0) {
						appValid.setText("已过期");
					} else {
						appValid.setText(appValidStr);
					}
				} catch (Exception e) {
					appValid.setText(appValidStr);
				}
			} else if (result instanceof KeXinErrorModel) {
				// The error's own message is shown whatever its result code.
				KeXinErrorModel errorModel = (KeXinErrorModel) result;
				if (errorModel.getResult() != null
						&& errorModel.getResult().equals("600")) {
					errorText.setText(errorModel.getMessage());
				} else {
					errorText.setText(errorModel.getMessage());
				}
			} else {
				// Any other result type gets a generic data-error text.
				errorText.setText("获取数据异常");
			}
		}
	}

}
