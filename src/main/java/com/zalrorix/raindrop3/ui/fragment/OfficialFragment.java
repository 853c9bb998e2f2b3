/*
 * Fetches a page URL from the server and shows it in the web view inherited from WebFragment.
 * loadView hides the web view, sets the helper to style 2 and runs a DataXmlAsyncTask through the
 * pool. The task's postExecute calls updateView. On failure, updateView shows a toast and the
 * error view with a retry action. On success, it shows the content and passes the URL to plug,
 * which loads it into the web view.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
import android.view.View;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.OfficalModel;
import com.zalrorix.raindrop3.service.net.OfficalXmlHelper;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;

public class OfficialFragment extends WebFragment {

    private Context context;
    private DataXmlAsyncTask dataAsyncTask;
    private DataAsyncTaskPool dataPool;
    private DataServiceHelper dataServiceHelper;
    private OfficalXmlHelper xmlHelper;
    private String url;
    /**
     * This value is passed to xmlHelper.updateData only in loadView; the retry in errorData does
     * not set it again.
     */
    private static final int STYLE = 2;

    @Override
    protected void initData() {
        super.initData();
        context = getActivity();
        xmlHelper = new OfficalXmlHelper(getActivity().getApplicationContext());
        dataPool = new DataAsyncTaskPool();
        dataServiceHelper = new DataServiceHelper() {

            @Override
            public void preExecute() {
                if (myDialog != null && !myDialog.isShowing() && !isDetached()) myDialog.show();

            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                updateView(result);
            }

        };

    }

    private void updateView(Object object) {

        if (myDialog != null && myDialog.isShowing()) myDialog.dismiss();

        // Unlike an error result, null gets a generic "load_data_fail" toast.
        if (object == null) {
            ToastUtil.warnMessageById(context.getApplicationContext(), "load_data_fail");
            errorData();
            return;
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            ToastUtil.warnMessageByStr(context.getApplicationContext(),
                    ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
            errorData();
            return;
        }
        // A result that is not an ErrorModel must be an OfficalModel, otherwise the cast throws
        // ClassCastException.
        OfficalModel model = (OfficalModel) object;
        if (model.isError()) {
            ToastUtil.warnMessageByStr(getActivity().getApplicationContext(),
                    ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), model.getMsg()));
            errorData();
            return;
        }
        url = model.getUrl();
        // Both views are made visible again because loadView hides webView and errorData hides
        // contentBox.
        webView.setVisibility(View.VISIBLE);
        contentBox.setVisibility(View.VISIBLE);
        plug.webViewPlug(url, webView);

    }

    @Override
    protected void loadView() {
        webView.setVisibility(View.GONE);
        xmlHelper.updateData(STYLE);
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        dataPool.execute(dataAsyncTask);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dataAsyncTask != null) dataAsyncTask.cancel(true);
        if (myDialog != null && myDialog.isShowing()) myDialog.dismiss();

    }

    private void errorData() {
        errorView.updateView(ErrorEmptyView.MyType.Error);
        errorView.show();
        contentBox.setVisibility(View.GONE);
        // The retry listener is set again on each failure. It reruns the task with the existing
        // helper without calling loadView.
        errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

            @Override
            public void onClick() {
                dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
                dataPool.execute(dataAsyncTask);
            }
        });
    }

    @Override
    protected boolean isOffical() {
        return true;
    }

}
