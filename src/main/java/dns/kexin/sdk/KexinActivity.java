/*
 * Abstract full-screen activity that shows a certification record on the dns_kexin layout and then
 * calls the subclass's doNext after a delay. On a fresh start it runs a local-mode task and then a
 * server-mode task through a KeXinDataAsyncTaskPool. Both report to updateView, which tells them
 * apart by the mode number. The progress bar's visibility is the shared state that decides whether
 * a server result is still shown once local data has been displayed. A model saved in the instance
 * state is redisplayed on recreation without any loading, and onDestroy cancels the tasks and the
 * pending doNext.
 */
package dns.kexin.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dns.kexin.sdk.net.KeXinDataAsyncTaskPool;
import dns.kexin.sdk.net.KeXinDataJsonAsyncTask;
import dns.kexin.sdk.net.KeXinDataServiceHelper;
import dns.kexin.sdk.net.KeXinJsonHelper;
import dns.kexin.sdk.net.KexinDataMode;
import dns.kexin.sdk.net.model.KeXinErrorModel;
import dns.kexin.sdk.net.model.KeXinModel;
import dns.kexin.sdk.net.util.KeXinResourceUtil;
import dns.kexin.sdk.net.util.KeXinTimeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 可信认证
 *
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public abstract class KexinActivity extends Activity {

    /**
     * 数据初始化本地模式
     */
    private static final int LOCAL_MODE = 1;
    /**
     * 数据初始化服务器模式
     */
    private static final int SERVER_MODE = 2;
    /**
     * 保存实例状态时可信实体的键
     */
    private static final String MODEL = "model";
    /**
     * 默认可信认证界面显示时间
     */
    private static final int DELAY_TIME = 2000;
    private View valueLayout;
    private ProgressBar progressBar;
    private TextView appName;
    private TextView appOwner;
    private TextView appCode;
    private TextView appTime;
    private TextView appValid;
    private TextView errorText;
    private ImageView keXinWords;
    private String TAG;
    // Subclasses may set this to the delay in milliseconds before doNext runs; zero or negative,
    // like the default -1, falls back to DELAY_TIME through showTime.
    protected int SHOW_TIME = -1;
    // Last model displayed; onSaveInstanceState stores it so that a recreated activity can show it
    // again without reloading.
    private KeXinModel keXinModel;
    private KeXinResourceUtil resourceUtil;
    private KeXinJsonHelper jsonHelper;
    private KeXinDataServiceHelper dataServiceHelper;

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate and setContentView, because
        // requestWindowFeature has to come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        super.onCreate(savedInstanceState);
        // When a subclass chooses to skip, doNext runs immediately and the activity finishes
        // without inflating any UI or starting any task.
        if (this.isBeginCloseThisAcitivity()) {
            doNext();
            finish();
        } else {
            resourceUtil = KeXinResourceUtil.getInstance(this);
            // toString gives each activity instance its own tag, which is passed to every task it
            // creates.
            TAG = this.toString();
            if (savedInstanceState != null) {
                // A restored model lets the second branch below redisplay data without touching
                // the network.
                Object serializable = savedInstanceState.get(MODEL);
                if ( serializable != null ) {
                    keXinModel = (KeXinModel) serializable;
                }
            }

            setContentView(resourceUtil.getLayoutId("dns_kexin"));

            valueLayout = findViewById(resourceUtil.getViewId("valueLayout"));
            appName = (TextView) findViewById(resourceUtil.getViewId("kexin_appName"));
            appOwner = (TextView) findViewById(resourceUtil.getViewId("kexin_appOwner"));
            appCode = (TextView) findViewById(resourceUtil.getViewId("kexin_appCode"));
            appTime = (TextView) findViewById(resourceUtil.getViewId("kexin_appTime"));
            appValid = (TextView) findViewById(resourceUtil.getViewId("appValid"));
            keXinWords = (ImageView) findViewById(resourceUtil.getViewId("kexinWords"));
            errorText = (TextView) findViewById(resourceUtil.getViewId("errorText"));
            progressBar = (ProgressBar) findViewById(resourceUtil.getViewId("progressBar"));
            // The progress bar's visibility also acts as the flag that updateView's server branch
            // checks to see whether local data was already shown.
            progressBar.setVisibility(View.VISIBLE);
            // Only this fresh-start path builds the pool and helpers; on the restored path
            // taskPool, jsonHelper and dataServiceHelper stay null.
            if (keXinModel == null) {
                taskPool = new KeXinDataAsyncTaskPool();
                jsonHelper = new KeXinJsonHelper(this);
                dataServiceHelper = new KeXinDataServiceHelper() {

                    @Override
                    public void preExecute() {

                    }

                    @Override
                    public void postExecute(String TAG, Object result,
                                            Object... params) {
                        // Casts params[0] to Integer and treats it as the load mode, matching the
                        // LOCAL_MODE or SERVER_MODE value given to taskPool.execute with each
                        // task; a first parameter that is not an Integer would throw here.
                        KexinActivity.this.updateView(result, (Integer) params[0]);
                    }

                    @Override
                    public Object doInBackground(Object... params) {
                        return null;
                    }

                };
                // Local data loads first; its callback in updateView starts the server load, so
                // the two tasks run one after the other.
                initLocalData();
            } else {
                progressBar.setVisibility(View.GONE);
                valueLayout.setVisibility(View.VISIBLE);
                keXinWords.setVisibility(View.VISIBLE);
                // Mode -1 marks data coming from the saved state rather than from either task.
                showData(keXinModel, -1);
                handler.sendEmptyMessageDelayed(0, showTime(SHOW_TIME));
            }
        }
    }

    private KeXinDataAsyncTaskPool taskPool;

    private void initLocalData() {
        localAsyncTask = new KeXinDataJsonAsyncTask(TAG, dataServiceHelper,
                jsonHelper, KexinDataMode.LOCAL);
        // LOCAL_MODE travels with the task so that the callback can tell this result from the
        // server's.
        taskPool.execute(localAsyncTask, LOCAL_MODE);
    }

    private void initNet() {
        asyncTask = new KeXinDataJsonAsyncTask(TAG, dataServiceHelper,
                jsonHelper, KexinDataMode.SERVER, true);
        taskPool.execute(asyncTask, SERVER_MODE);
    }

    /**
     * 更新view数据
     *
     * @param result 可信实体模型或者错误提示
     * @param mode   加载mode
     */
    private void updateView(Object result, int mode) {
        // On a local result, the data screen and the delayed doNext appear only for a KeXinModel;
        // errors, nulls and other types leave the progress bar showing and wait for the server.
        if (mode == LOCAL_MODE) {
            if (result != null) {
                if (!(result instanceof KeXinErrorModel)) {
                    if (result instanceof KeXinModel) {
                        progressBar.setVisibility(View.GONE);
                        valueLayout.setVisibility(View.VISIBLE);
                        keXinWords.setVisibility(View.VISIBLE);
                        keXinModel = (KeXinModel) result;
                        showData(keXinModel, mode);
                        handler.sendEmptyMessageDelayed(0, showTime(SHOW_TIME));
                    }
                }
            }
            // Each local callback starts the server load, whether or not local data was found.
            initNet();
        } else if (mode == SERVER_MODE) {
            // 本地数据已显示时忽略服务器结果
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            } else {
                return;
            }
            if (result != null) {
                if (result instanceof KeXinModel) {
                    valueLayout.setVisibility(View.VISIBLE);
                    keXinWords.setVisibility(View.VISIBLE);
                    keXinModel = (KeXinModel) result;
                    showData(keXinModel, mode);
                } else if (result instanceof KeXinErrorModel) {
                    KeXinErrorModel errorModel = (KeXinErrorModel) result;
                    // A result code of 600 shows the server's message and hides the keXinWords
                    // image; any other code gets the generic data-error text.
                    if (errorModel.getResult() != null
                            && errorModel.getResult().equals("600")) {
                        keXinWords.setVisibility(View.INVISIBLE);
                        errorText.setText(errorModel.getMessage());
                    } else {
                        errorText.setText("获取数据异常");
                    }
                } else {
                    errorText.setText("获取数据异常");
                }
            } else {
                errorText.setText("获取数据异常");
            }
            // Every server outcome that gets past the visibility check schedules doNext, so the
            // screen moves on even after an error.
            handler.sendEmptyMessageDelayed(0, showTime(SHOW_TIME));
        }
    }

    // Fills the text fields; the validity field shows the stored string, or the "expired" text
    // when the string parses as yyyy-MM-dd and sorts before
    // KeXinTimeUtil.getTimesmorningCalendar(), and any exception while parsing keeps the raw
    // string.
    private void showData(KeXinModel keXinModel, int mode) {
        appName.setText(keXinModel.getAppName());
        appOwner.setText(keXinModel.getAppOwner());
        appCode.setText(keXinModel.getAppCode());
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
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Before any model arrives nothing is stored, so a recreated activity repeats both loads.
        if (keXinModel != null) {
            outState.putSerializable(MODEL, keXinModel);
        }
        super.onSaveInstanceState(outState);
    }

    private KeXinDataJsonAsyncTask asyncTask;
    private KeXinDataJsonAsyncTask localAsyncTask;

    @Override
    protected void onDestroy() {
        // Removing message 0 keeps a pending doNext from firing after destruction, and both tasks
        // are cancelled in case either is still running.
        handler.removeMessages(0);
        if (localAsyncTask != null) {
            localAsyncTask.cancel(true);
        }
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 可信认证执行下一步代码
     */
    protected abstract void doNext();

    /**
     * 可信认证配置是否直接跳过自身界面，执行doNext()，并关闭自身
     *
     * @return boolean
     */
    protected boolean isBeginCloseThisAcitivity() {
        // Defaults to showing the certification screen; subclasses return true to go straight to
        // doNext.
        return false;
    }

    // Message 0 is the only one acted on: it calls doNext on the thread that created the activity,
    // and this class does not finish the activity afterwards.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    KexinActivity.this.doNext();
                    break;
                default:
                    break;
            }
        }
    };

    private int showTime(int time) {
        // For example, the default SHOW_TIME of -1 and a value of 0 both give DELAY_TIME, 2000 ms,
        // while 3500 is returned unchanged.
        if (time <= 0) {
            return DELAY_TIME;
        } else {
            return time;
        }
    }

}
