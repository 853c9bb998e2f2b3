/*
 * Loads the vote list for the channel passed in the "channel" argument and shows it in a
 * pull-to-refresh list, with a loading dialog and an error/empty view. onCreateView calls initData
 * and then initViews, and initViews ends by calling initWidgetActions, which starts the first
 * request. Each request goes through onRefreshEvent into the shared task pool. The anonymous
 * DataServiceHelper's postExecute hands the result to updateView, which picks the error path or
 * rebuilds dataList as open and closed sections. Tapping a vote row opens the detail screen with
 * that VoteModel.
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
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.VoteListModel;
import com.zalrorix.raindrop3.service.model.VoteModel;
import com.zalrorix.raindrop3.service.net.VoteListXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.VoteListAdapter;
import com.zalrorix.raindrop3.ui.adapter.item.VoteDataListElement;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raindrop3.dns.com.R;

/**
 * 投票基本类fragment
 */
public class VoteBaseFragment extends BaseFragment implements Raindrop3Consant {
    /**
     * Adapter rows, one map per row: "key" is "state" for a section header (with "state" 0 or 1)
     * or "data" for a vote row (with the VoteModel under "data"). It is cleared and rebuilt on
     * every successful load.
     */
    private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    /**
     * 请求数据线程
     */
    private DataXmlAsyncTask dataAsyncTask;

    /**
     * 网络操作管理类
     */
    private DataServiceHelper dataServiceHelper;

    /**
     * 异步任务池
     */
    private DataAsyncTaskPool dataPool;

    /**
     * Set to null after the first successful load, so later requests show no dialog and
     * onDestroyView has none to dismiss.
     */
    private LoadingDialog myDialog;
    private PullToRefreshListView pullToRefreshListView;
    private ErrorEmptyView errorView;
    private VoteListAdapter adapter;

    private VoteListXmlHelper xmlHelper;
    private Context mContext;
    private Channel selectChannel;

    @Override
    protected void initData() {
        // initData runs before initViews, so mContext is already set when the adapter is built
        // with it.
        mContext = getActivity();
        myDialog = new LoadingDialog(mContext, R.style.my_dialog);
        myDialog.setCancelable(false);
        // Returns true for every key, so the dialog consumes all key events; because it is not
        // cancelable, the back key handled here is the only way to close it while a request runs.
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.cancel();
                }
                return true;
            }
        });
        Bundle data = getArguments();
        // The fragment needs arguments holding a Channel under "channel"; its id is read on every
        // request.
        selectChannel = (Channel) data.get("channel");
        xmlHelper = new VoteListXmlHelper(getActivity());
        dataPool = new DataAsyncTaskPool();
        dataServiceHelper = new DataServiceHelper() {
            /**
             * 执行请求前实现的方法
             */
            @Override
            public void preExecute() {
                // Skips showing the dialog when it was already dropped after a success or when the
                // fragment is detached.
                if (null != myDialog && !myDialog.isShowing() && !isDetached()) {
                    myDialog.show();
                }
            }

            /**
             * 请求的过程(解析)
             *
             * @param params 参数
             */
            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            /**
             * 请求后的主线程，用于刷新用户界面
             *
             * @param result 结果
             * @param params 参数
             */
            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                // The mode is read from the first extra parameter and must be an Integer.
                int mode = (Integer) params[0];
                updateView(result, mode);
            }
        };
    }

    /**
     * Called on the main thread with the request result. Null, an ErrorModel and a BaseModel
     * flagged as error all show the error view and reset the list footer with 0. Only the
     * ErrorModel and flagged-error cases also show a toast. Any other result is cast to
     * VoteListModel and rendered.
     */
    protected void updateView(Object object, int mode) {
        if (null != myDialog && myDialog.isShowing()) {
            myDialog.cancel();
        }
        // Only modes 0 and 1 end the pull-down refresh animation; other modes leave it as is.
        if (mode == 1 || mode == 0) {
            pullToRefreshListView
                    .onRefreshComplete();
        }
        if(object == null){
            errorData();
            pullToRefreshListView.onBottomRefreshComplete(0);
        } else if (object instanceof ErrorModel) { // 错误返回
            errorData();
            ErrorModel errorModel = (ErrorModel) object;
            ToastUtil.warnMessageByStr(
                    mContext,
                    ErrorCodeUtil.convertErrorCode(mContext, errorModel.getErrorCode()));
            pullToRefreshListView.onBottomRefreshComplete(0);
        } else {
            BaseModel result = (BaseModel) object;
            if (result.isError()) {
                errorData();
                ToastUtil.warnMessageByStr(
                        mContext,
                        ErrorCodeUtil.convertErrorCode(mContext, result.getMsg()));
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                // 更新界面
                errorView.hide();
                // From here on, preExecute finds no dialog, so pull refreshes run without the
                // blocking dialog.
                myDialog = null;
                VoteListModel voteListModel = (VoteListModel) object;
                // hasNext is passed as false, so a non-empty list always ends with footer state 3
                // and a hidden footer.
                onRefreshPostExecute(voteListModel, 1, false);
            }
        }
    }

    /**
     * Rebuilds dataList from scratch. Votes with state 0 go into the first section, and every
     * other state goes into the second section. The mode argument is not read.
     */
    private void onRefreshPostExecute(VoteListModel voteListModel, int mode,
                                      boolean hasNext) {
        dataList.clear();
        List<VoteModel> list = voteListModel.getVoteList();
        // With no votes, the empty view and footer state 2 are shown, and the method returns
        // without calling adapter.refush, even though dataList has just been cleared.
        if (list.isEmpty()) {
            errorView.updateView(ErrorEmptyView.MyType.Empty, resourceUtil.getString("data_no_str"));
            errorView.show();
            pullToRefreshListView.onBottomRefreshComplete(2);
        } else {
            List<VoteModel> outList = new ArrayList<VoteModel>();
            List<VoteModel> inList = new ArrayList<VoteModel>();
            for (VoteModel vm : list) {
                // Example: states [0, 2, 1, 0] give inList = {first, fourth} and outList =
                // {second, third}, keeping the server order within each group.
                if (vm.getState() == 0) {
                    inList.add(vm);
                } else {
                    outList.add(vm);
                }
            }
            // Both headers are always added, even if a group is empty. For the example above, the
            // rows are header 0, first, fourth, header 1, second, third, which is six rows.
            Map<String, Object> map;
            map = new HashMap<String, Object>();
            map.put("key", "state");
            map.put("state", 0);
            dataList.add(map);
            for (VoteModel vm : inList) {
                map = new HashMap<String, Object>();
                map.put("key", "data");
                map.put("data", vm);
                dataList.add(map);
            }
            map = new HashMap<String, Object>();
            map.put("key", "state");
            map.put("state", 1);
            dataList.add(map);
            for (VoteModel vm : outList) {
                map = new HashMap<String, Object>();
                map.put("key", "data");
                map.put("data", vm);
                dataList.add(map);
            }
            // The adapter receives the same dataList instance each time.
            adapter.refush(dataList);
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
                pullToRefreshListView.hideBottom();
            }
        }
    }


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vote_base_fragment, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_list);
        errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
        // Tapping the error view retries the same request as a pull refresh.
        errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
            @Override
            public void onClick() {
                onRefreshEvent();
            }
        });
        adapter = new VoteListAdapter(mContext, TAG);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // isHand separates a pull-down from a bottom load. Both end in the same
                        // request, because onLoadEvent only calls onRefreshEvent.
                        if (pullToRefreshListView.isHand()) {
                            onRefreshEvent();
                        } else {
                            onLoadEvent();
                        }
                    }
                });
        // This also triggers the first request, because initWidgetActions calls onRefreshEvent.
        initWidgetActions();
        return view;
    }

    @Override
    protected void initWidgetActions() {
        // 列表点击事件
        pullToRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Only rows whose view tag is a VoteDataListElement open a detail screen;
                        // taps on other rows, such as section headers, do nothing.
                        Object tag = view.getTag();
                        if (tag instanceof VoteDataListElement) {
                            VoteDataListElement item = (VoteDataListElement) tag;
                            VoteModel m = item.voteModel;

                            Intent intent = new Intent(getActivity(), DetailToolActivity.class);
                            intent.putExtra("style_id", StyleControllerManager.STYLE_VOTE_DETAIL_FRAGMENT);
                            intent.putExtra("title", resourceUtil.getString("vote_title"));
                            // VoteDetailFragment reads the vote back from the activity intent
                            // under this "intentKey".
                            intent.putExtra("intentKey", m);
                            startActivity(intent);
                        }
                    }
                });

        // Starts the initial load, then hides the footer until a result sets its state.
        onRefreshEvent();
        pullToRefreshListView
                .hideBottom();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initData must run before initViews, because the views use mContext, the adapter and the
        // request objects it creates.
        super.onCreateView(inflater, container, savedInstanceState);

        // 初始化数据
        initData();
        // 初始化界面
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dataAsyncTask != null) {
            // Cancels the most recent request so that its result does not reach views that are
            // being destroyed.
            dataAsyncTask.cancel(true);
        }
        if (null != myDialog && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        if(adapter != null){
            // The adapter's bitmaps are released together with the view.
            adapter.recycleBitmaps();
        }
    }


    /**
     * 加载监听
     */
    private void onLoadEvent() {
        // A bottom load repeats the full refresh and replaces the whole list; there is no paging.
        onRefreshEvent();
    }

    /**
     * 刷新监听
     */
    private void onRefreshEvent() {
        // The helper is re-pointed at the channel before each new task is built, and the data mode
        // lets the task use local data as well as the server. The 0 given to execute matches the
        // mode that updateView treats as a pull refresh.
        xmlHelper.updateData(selectChannel.getId());
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper,
                DataMode.SERVER_LOCAL, true);
        dataPool.execute(dataAsyncTask, 0);
    }

    private void errorData() {
        // Shows the error state; the caller resets the footer.
        errorView.updateView(ErrorEmptyView.MyType.Error);
        errorView.show();
    }
}
