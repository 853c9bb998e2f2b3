/*
 * Shows a pull-to-refresh list of the news items in one special topic, identified by a NewsModel
 * read from the host activity's intent or from the fragment arguments under "intentKey". initData
 * builds the loading dialog, adapter, XML helper and a DataServiceHelper whose postExecute passes
 * each fetched result to updateView. initViews wires the list, the error view and item clicks, and
 * initWidgetActions starts the first fetch. Every fetch goes through onRefreshEvent, which tags it
 * with mode 0 while the adapter is empty and 1 otherwise. updateView uses that mode to decide
 * whether a failure replaces the list with the error view or only shows a toast.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.raindrop3.service.helper.ReadedServiceHelper;
import com.zalrorix.raindrop3.service.model.NewsDnsModel;
import com.zalrorix.raindrop3.service.model.NewsListModel;
import com.zalrorix.raindrop3.service.model.NewsModel;
import com.zalrorix.raindrop3.service.net.SpecialTopicXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.NewsItemAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.List;

import raindrop3.dns.com.R;

public class NewsSpecialTopicFragment extends BaseDetailFragment implements Raindrop3Consant {

    protected PullToRefreshListView pullToRefreshListView;
    private NewsItemAdapter adapter;
    private Context mContext;
    private LoadingDialog myDialog;
    private DataXmlAsyncTask dataAsyncTask;
    private DataServiceHelper dataServiceHelper;
    private SpecialTopicXmlHelper xmlHelper;
    private DataAsyncTaskPool dataPool;
    private ErrorEmptyView errorView;
    private NewsModel newsModel;

    @Override
    protected void initData() {
        super.initData();
        mContext = getActivity();
        // newsModel must be non-null before the first fetch, because onRefreshEvent calls getId on
        // it.
        newsModel = getNews();

        myDialog = new LoadingDialog(mContext, R.style.my_dialog);
        myDialog.setCancelable(false);
        // setCancelable(false) stops the dialog from closing on its own, so this listener cancels
        // it on back. It returns true for every key, so no key event reaches anything else while
        // the dialog is up.
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.cancel();
                }
                return true;
            }
        });

        adapter = new NewsItemAdapter(mContext, TAG);

        xmlHelper = new SpecialTopicXmlHelper(mContext.getApplicationContext());
        dataPool = new DataAsyncTaskPool();
        dataServiceHelper = new DataServiceHelper() {

            @Override
            public void preExecute() {
                if (myDialog != null && !myDialog.isShowing() && !isDetached())
                    myDialog.show();

            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                // params[0] is the extra argument that onRefreshEvent passes to dataPool.execute,
                // so it is the Integer 0 or 1.
                int mode = (Integer) params[0];
                updateView(result, mode);
            }
        };

    }

    /**
     * Results are checked in this order: null, then ErrorModel (toast from the error code), then a
     * BaseModel flagged as an error (toast from its message), and only then is the topic list
     * read. For example, a failed refresh with mode 1 only shows a toast and keeps the rows
     * already shown, while the same failure with mode 0 swaps in the error view.
     */
    protected void updateView(Object object, int mode) {
        // mode 1: refresh, mode 0: first load
        if (mode == 1 || mode == 0)
            pullToRefreshListView.onRefreshComplete();

        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }

        // A null result shows no toast; errorData changes the screen only on a first load.
        if (object == null) {
            errorData(mode);
            pullToRefreshListView.onBottomRefreshComplete(0);
            return;
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            errorData(mode);
            ToastUtil.warnMessageByStr(mContext.getApplicationContext(),
                    ErrorCodeUtil.convertErrorCode(mContext.getApplicationContext(), errorModel.getErrorCode()));
            pullToRefreshListView.onBottomRefreshComplete(0);
            return;
        }
        BaseModel result = (BaseModel) object;
        if (result.isError()) {
            errorData(mode);
            ToastUtil.warnMessageByStr(mContext.getApplicationContext(),
                    ErrorCodeUtil.convertErrorCode(mContext.getApplicationContext(), result.getMsg()));
            pullToRefreshListView.onBottomRefreshComplete(0);
            return;
        }

        // Any non-error BaseModel reaching this line must be a NewsDnsModel, otherwise the cast
        // throws ClassCastException.
        NewsDnsModel dnsModel = (NewsDnsModel) object;

        NewsListModel industryInfoModelList = dnsModel.getNewsList();

        List<NewsModel> indInfoModels = industryInfoModelList.getNews();

        // A null list shows a toast but does not call errorData, so the error view keeps whatever
        // state it had.
        if (indInfoModels == null) {
            ToastUtil.warnMessageById(mContext, "load_data_fail");
            pullToRefreshListView.onBottomRefreshComplete(0);
            return;
        }
        boolean empty = indInfoModels.isEmpty();
        // onRefreshEvent only ever sends 0 or 1, so every successful result reaches
        // onRefreshPostExecute, always with hasNext false.
        if (mode == 1 || mode == 0) {
            onRefreshPostExecute(indInfoModels, mode, false);
        }

        // Empty results were already switched to the empty view by emptyData, so the error view is
        // hidden only when items arrived.
        if (!empty)
            errorView.hide();
        // The dialog is dropped after the first successful update, so preExecute's null check
        // skips it on later refreshes. Failed updates keep it for the next attempt.
        myDialog = null;

    }

    /**
     * The bottom bar state depends on hasNext: 3 and hidden when false, 0 when true. An empty list
     * shows the empty view with state 2 in any mode.
     */
    private void onRefreshPostExecute(List<NewsModel> result, int mode, boolean hasNext) {
        if (result.isEmpty()) {
            emptyData();
            pullToRefreshListView.onBottomRefreshComplete(2);
            return;
        }
        adapter.refush(result);
        result.clear();
        if (!hasNext) {
            pullToRefreshListView.onBottomRefreshComplete(3);
            pullToRefreshListView.hideBottom();
        } else {
            pullToRefreshListView.onBottomRefreshComplete(0);
        }
    }

    /**
     * Only the task in dataAsyncTask is cancelled, and that field holds just the most recently
     * started fetch.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (dataAsyncTask != null)
            dataAsyncTask.cancel(true);
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        if (myDialog != null) {
            if (myDialog.isShowing())
                myDialog.dismiss();
            myDialog = null;
        }

    }

    /**
     * The intent extra wins over the arguments, and null is returned when neither holds the key. A
     * non-NewsModel value makes the cast throw.
     */
    private NewsModel getNews() {

        Object object = getActivity().getIntent().getSerializableExtra("intentKey");
        if (object == null && getArguments() != null) {
            object = getArguments().getSerializable("intentKey");
        }
        return (NewsModel) object;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_special_topic_fragment, container, false);
        super.initViews(view);

        // The list id is resolved by name through resourceUtil, while the error view uses R.id
        // directly.
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(resourceUtil.getViewId("refresh_list"));
        pullToRefreshListView.setAdapter(adapter);

        errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
        // Retry goes through the list's onRefresh, so it reaches the refresh listener below like a
        // user pull.
        errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

            @Override
            public void onClick() {
                pullToRefreshListView.onRefresh();
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull (isHand) and a load-more both end in onRefreshEvent, which reloads the
                // whole topic.
                if (pullToRefreshListView.isHand()) {
                    onRefreshEvent();
                } else {
                    onLoadEvent();
                }
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = view.getTag();
                // Rows whose tag is not a Holder are ignored.
                if (object instanceof NewsItemAdapter.Holder) {
                    NewsModel news = ((NewsItemAdapter.Holder) object).model;
                    // Read state is kept under channel 2. Only the first tap on an item records it
                    // and updates the row through click().
                    if (!ReadedServiceHelper.newInstance(mContext).isRead(2,
                            news.getId())) {
                        ReadedServiceHelper.newInstance(mContext).clickItem(2,
                                news.getId());
                        ((NewsItemAdapter.Holder) object).click();
                    }
                    Intent intent;
                    // Type 1 opens the special-topic style and type 3 opens the web style with the
                    // URL as "intentKey". Type 3 returns early so the NewsModel extra below is not
                    // added. Every other type opens the news detail in DetailShareActivity.
                    if (news.getType() == 1) {
                        intent = new Intent(getActivity(), DetailToolActivity.class);
                        intent.putExtra("style_id", StyleControllerManager.STYLE_NEWS_SPECIAL_TOPIC_FRAGMENT);
                        intent.putExtra("title", resourceUtil.getString("special_title"));
                    } else if (news.getType() == 3) {
                        intent = new Intent(getActivity(), DetailToolActivity.class);
                        intent.putExtra("style_id", StyleControllerManager.STYLE_WEB_FRAGMENT);
                        intent.putExtra("title", resourceUtil.getString("link_title"));
                        intent.putExtra("intentKey", news.getUrl());
                        startActivity(intent);
                        return;
                    } else {
                        intent = new Intent(getActivity(), DetailShareActivity.class);
                        intent.putExtra("style_id", StyleControllerManager.STYLE_NEWSDETAIL_FRAGMENT);
                    }
                    intent.putExtra("intentKey", news);
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // The adapter is still empty here, so this first fetch runs with mode 0.
        onRefreshEvent();
    }

    /**
     * 载入更多时重新刷新频道内容
     */
    private void onLoadEvent() {
        onRefreshEvent();
    }

    /**
     * 刷新频道内容
     */
    private void onRefreshEvent() {
        xmlHelper.updateData(newsModel.getId());
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        // The mode is derived from the row count: 0 rows gives 0 (first load), while 12 rows gives
        // 1 (refresh).
        dataPool.execute(dataAsyncTask, adapter.getCount() == 0 ? 0 : 1);
    }

    /**
     * Only first-load failures hide the list, so a failed refresh leaves the earlier rows visible.
     */
    private void errorData(int mode) {
        if (mode == 0) {
            errorView.updateView(ErrorEmptyView.MyType.Error);
            errorView.show();
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike errorData, this hides the list in every mode.
     */
    private void emptyData() {
        errorView.updateView(ErrorEmptyView.MyType.Empty);
        errorView.show();
        pullToRefreshListView.setVisibility(View.GONE);

    }

}
