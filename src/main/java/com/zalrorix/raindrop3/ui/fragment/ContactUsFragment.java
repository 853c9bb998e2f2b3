/*
 * Builds a contact screen from data loaded in the background. When the view is created, it starts
 * a request through a task pool and shows a loading dialog while the request runs. The helper's
 * postExecute hands the result to updateView, which picks one of three states: error, empty, or
 * filled. The filled state loads the logo image and inflates one row per contact into contentBox;
 * each row opens a map screen, mail, the phone dialer or a browser. initData must run before
 * initViews, because initViews starts the request with the helper, pool and parser created there.
 * onDestroyView cancels the latest task, dismisses the dialog and recycles the logo bitmap.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.ContactUsModel;
import com.zalrorix.raindrop3.service.model.ContactUsModelList;
import com.zalrorix.raindrop3.service.model.MyMapModel;
import com.zalrorix.raindrop3.service.net.ContactUsXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.util.List;

import raindrop3.dns.com.R;

/**
 * 联系我们
 *
 */
public class ContactUsFragment extends BaseFragment {
    private DataAsyncTaskPool dataPool;
    /**
     * Holds the most recent task. A retry replaces it, so onDestroyView cancels only the task
     * started last.
     */
    private DataXmlAsyncTask dataAsyncTask;
    private DataServiceHelper dataServiceHelper;
    private ContactUsXmlHelper xmlHelper;
    private ErrorEmptyView errorView;
    private LoadingDialog myDialog;
    private LinearLayout contentBox;
    private ImageView logoImg;
    /**
     * Handler() binds to the looper of the thread that creates the fragment; image callbacks are
     * posted through it before touching logoImg.
     */
    private Handler mHandler = new Handler();
    /**
     * Logo address from the last successful load, kept so onDestroyView can pass it to
     * recycleBitmap; null until data arrives.
     */
    private String url;
    /**
     * Set in initData from the activity and used by the row builder, separate from the inflater
     * parameter of onCreateView.
     */
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: initData creates the objects that initViews uses to start the
        // request, and initViews creates the views that initWidgetActions would use.
        initData();
        View view = initViews(inflater, container, savedInstanceState);
        initWidgetActions();
        return view;
    }

    @Override
    protected void initData() {
        xmlHelper = new ContactUsXmlHelper(getActivity()
                .getApplicationContext());
        dataPool = new DataAsyncTaskPool();
        dataServiceHelper = new DataServiceHelper() {

            @Override
            public void preExecute() {
                // The guards keep the dialog from being shown twice and from being shown once the
                // fragment is detached.
                if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
                    myDialog.show();
                }
            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result,
                                    Object... params) {
                // Every result, including null and ErrorModel, goes through updateView, which
                // dismisses the dialog before choosing what to show.
                updateView(result);
            }
        };
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_us_fragment, container,
                false);
        errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
        errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
            @Override
            public void onClick() {
                // Each retry builds a new task with the same helper and parser and stores it in
                // dataAsyncTask, so onDestroyView cancels the latest request.
                dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
                        xmlHelper);
                dataPool.execute(dataAsyncTask);
            }
        });

        myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
        // Touch or back cannot dismiss the dialog by default; the key listener below handles back
        // itself.
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back cancels the dialog, and returning true for every key means no other key
                // reaches the screen while loading.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.cancel();
                }
                return true;
            }
        });

        logoImg = (ImageView) view.findViewById(R.id.logo_img);
        contentBox = (LinearLayout) view.findViewById(R.id.content_box);
        // The first request starts inside initViews, after the dialog, error view, logo and
        // content box exist, so the callbacks can use all of them.
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask);

        return view;
    }

    @Override
    protected void initWidgetActions() {

    }

    private void updateView(Object object) {
        // The dialog is closed first so that every branch below ends with it hidden.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        // 网络错误
        if (object == null) {
            errorData();
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            ToastUtil.warnMessageByStr(
                    getActivity().getApplicationContext(),
                    ErrorCodeUtil.convertErrorCode(getActivity()
                            .getApplicationContext(), errorModel.getErrorCode()));
            errorData();
        } else {
            // Any result that is neither null nor ErrorModel is treated as a BaseModel, and its
            // isError flag decides between error and success.
            BaseModel model = (BaseModel) object;
            // 数据错误
            if (model.isError()) {
                ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), ErrorCodeUtil
                        .convertErrorCode(getActivity().getApplicationContext(), model.getMsg()));
                errorData();
            } else {// 正常
                // A successful result is cast to ContactUsModelList; a null or empty list shows
                // the empty state instead of the error state.
                ContactUsModelList contactUsModelList = (ContactUsModelList) object;
                List<ContactUsModel> list = contactUsModelList.getList();
                // 判断数据是否为空
                if (list == null || list.isEmpty()) {
                    errorView.updateView(ErrorEmptyView.MyType.Empty);
                    errorView.show();
                    logoImg.setVisibility(View.GONE);
                    contentBox.setVisibility(View.GONE);
                } else {// 得到数据
                    logoImg.setVisibility(View.VISIBLE);
                    contentBox.setVisibility(View.VISIBLE);
                    errorView.hide();
                    // The url is stored before loading so that onDestroyView can release the same
                    // bitmap by tag and url.
                    url = contactUsModelList.getImgUrl();
                    updateImg(url);
                    updateView(list, contentBox);
                }
            }
        }
    }

    private void updateImg(String url) {
        AsyncTaskLoaderImage.getInstance(getActivity().getApplicationContext())
                .loadAsync(TAG, url, new AsyncTaskLoaderImage.BitmapImageCallback() {

                    @Override
                    public void onImageLoaded(final Bitmap bitmap, String url) {
                        // The bitmap is applied inside a Runnable posted to mHandler, so the view
                        // is only changed on the handler's thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null or already recycled bitmap is ignored. If the fragment is
                                // detached by the time the Runnable runs, the bitmap is recycled
                                // instead of shown.
                                if (null != bitmap && !bitmap.isRecycled()) {
                                    if (!isDetached()) {
                                        TransitionDrawable transitionDrawable = new TransitionDrawable(
                                                new Drawable[]{
                                                        new ColorDrawable(
                                                                android.R.color.transparent),
                                                        new BitmapDrawable(getResources(),
                                                                bitmap)});
                                        logoImg.setImageDrawable(transitionDrawable);
                                        // Fades from the first layer to the bitmap over 300
                                        // milliseconds.
                                        transitionDrawable.startTransition(300);
                                    } else {
                                        bitmap.recycle();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    private void updateView(List<ContactUsModel> list, LinearLayout contentBox) {
        // Appends one inflated row per contact to the given box, in list order. An empty or null
        // list adds nothing.
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Declared final so the click listeners below can read this row's model.
                final ContactUsModel model = list.get(i);
                // Inflated without a parent, so the root's XML layout params are not applied; the
                // params built below are passed to addView instead.
                View view = inflater.inflate(
                        R.layout.contact_us_layout, null);
                TextView nameText = (TextView) view.findViewById(R.id.name_text);
                TextView addressText = (TextView) view
                        .findViewById(R.id.location_text2);
                TextView telText = (TextView) view.findViewById(R.id.tel_text2);
                TextView webUrlText = (TextView) view
                        .findViewById(R.id.url_text2);
                TextView emailText = (TextView) view
                        .findViewById(R.id.email_text2);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The top margin is 10 dp converted to pixels: at a density of 2.0 it is (int)(10
                // * 2.0) = 20 px, and at 1.5 it is 15 px.
                params.topMargin = (int) (10 * PhoneUtil
                        .getDisplayDensity(getActivity()));
                addressText.setText(model.getAddress());
                emailText.setText(model.getEmail());
                nameText.setText(model.getName());
                telText.setText(model.getTel());
                webUrlText.setText(model.getWeb());
                contentBox.addView(view, params);

                // 地址去地图
                addressText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),
                                DetailToolActivity.class);
                        // The target activity receives the style constant, a title string and a
                        // MyMapModel under intentKey built from this row's coordinates and name.
                        intent.putExtra("style_id",
                                StyleControllerManager.STYLE_MY_MAP_FRAGMENT);
                        intent.putExtra("title",
                                resourceUtil.getString("show_map_title"));
                        MyMapModel myMapModel = new MyMapModel();
                        myMapModel.setLat(model.getLan());
                        myMapModel.setLng(model.getLon());
                        myMapModel.setName(model.getName());
                        intent.putExtra("intentKey", myMapModel);
                        startActivity(intent);
                    }
                });
                // 邮箱去邮箱页面
                emailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SystemIntentUtil.goEmail(getActivity(), model.getEmail(), "", "", null, null);
                    }
                });
                // 电话去电话页面
                telText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SystemIntentUtil.gotoTel(getActivity(), model.getTel());
                    }
                });
                // 网址去浏览器
                webUrlText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String url = "";
                        if (!TextUtils.isEmpty(model.getWeb())) {
                            url = model.getWeb();
                        }
                        if (!url.contains("http")) {
                            url = "http://" + url;
                        }
                        SystemIntentUtil.openBrowser(getActivity(), url);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only the task stored last; the pool's other tasks are not touched here.
        if (dataAsyncTask != null) {
            dataAsyncTask.cancel(true);
        }
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        // url is still null if no successful load happened, and that null is passed through as it
        // is.
        AsyncTaskLoaderImage.getInstance(getActivity().getApplicationContext()).recycleBitmap(TAG, url);
    }

    /**
     * Shared by the null, ErrorModel and isError branches: shows the error type of the error view
     * and hides the logo and the rows.
     */
    private void errorData() {
        errorView.updateView(ErrorEmptyView.MyType.Error);
        errorView.show();
        logoImg.setVisibility(View.GONE);
        contentBox.setVisibility(View.GONE);
    }
}
