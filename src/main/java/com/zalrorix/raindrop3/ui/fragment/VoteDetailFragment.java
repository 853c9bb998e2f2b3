/*
 * Shows one vote, passed in the intent or in the arguments under "intentKey", and lets the user
 * cast a vote. Requests go through one shared task pool and DataServiceHelper. A request made with
 * mode 0 loads the details and builds the whole screen. A request made with mode -1 sends the
 * chosen option and redraws only the results and the count. updateView tells the two apart by
 * mode. Errors replace the screen only for mode 0, and a failed vote shows at most a toast.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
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
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.VoteModel;
import com.zalrorix.raindrop3.service.model.VoteOptionModel;
import com.zalrorix.raindrop3.service.net.VoteDetialXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.view.VoteView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * Each request replaces the model field with the returned VoteModel, and the option views, count
 * text and item click all read that field.
 */
public class VoteDetailFragment extends BaseDetailFragment implements Raindrop3Consant {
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
     * 投票选项列表
     */
    private LinearLayout voteLayout;
    /**
     * Starts as the vote from the intent and is replaced by each successful response.
     */
    private VoteModel model;
    private Context mContext;
    private LoadingDialog myDialog;
    /**
     * 布局加载器
     */
    private LayoutInflater inflater;
    private VoteDetialXmlHelper xmlHelper;
    private View itemLayout;
    private TextView titleTextView;
    private TextView numTextView;
    private TextView timeTextView;
    private TextView contentTextView;
    private TextView voteStateTextView;
    private ImageView imageView;
    private String imgUrl;
    /**
     * Created when the fragment is constructed; it is used to post image callbacks onto the thread
     * that created it.
     */
    private Handler mHandler = new Handler();
    private ErrorEmptyView errorView;


    @Override
    protected void initData() {
        super.initData();
        // The activity intent is checked first; the arguments are used only when the intent has no
        // "intentKey" and the arguments exist.
        Serializable object = getActivity().getIntent()
                .getSerializableExtra("intentKey");
        if (null == object && null != getArguments()) {
            object = getArguments().getSerializable("intentKey");
        }
        model = (VoteModel) object;
        mContext = getActivity();
        myDialog = new LoadingDialog(mContext, R.style.my_dialog);
        myDialog.setCancelable(false);
        // Consumes every key, with back as the only one that closes the dialog. Unlike the list
        // screen, this dialog is kept, so it also appears during a vote request.
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.cancel();
                }
                return true;
            }
        });
        inflater = LayoutInflater.from(mContext);
        xmlHelper = new VoteDetialXmlHelper(getActivity());
        dataPool = new DataAsyncTaskPool();
        dataServiceHelper = new DataServiceHelper() {
            /**
             * 执行请求前实现的方法
             */
            @Override
            public void preExecute() {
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
                // The first extra parameter carries the mode: 0 for a detail load and -1 for a
                // vote.
                int mode = (Integer) params[0];
                updateView(result, mode);
            }
        };
    }

    /**
     * All three failure kinds go to errorData, which only takes over the screen for mode 0.
     * ErrorModel and flagged-error results also show a toast.
     */
    protected void updateView(Object object, int mode) {
        if (null != myDialog && myDialog.isShowing()) {
            myDialog.cancel();
        }

        if (object == null) {
            errorData(mode);
        } else if (object instanceof ErrorModel) {
            errorData(mode);
            ErrorModel errorModel = (ErrorModel) object;
            ToastUtil.warnMessageByStr(
                    mContext,
                    ErrorCodeUtil.convertErrorCode(mContext, errorModel.getErrorCode()));
        } else {
            BaseModel result = (BaseModel) object;
            if (result.isError()) {
                errorData(mode);
                ToastUtil.warnMessageByStr(
                        mContext,
                        ErrorCodeUtil.convertErrorCode(mContext, result.getMsg()));
            } else {
                errorView.hide();
                // This instanceof check looks at the current field, not the response, so it is
                // false if no vote was passed in. The response is then cast to VoteModel without a
                // check.
                if (model instanceof VoteModel) {
                    model = (VoteModel) object;
                    // Mode 0 draws everything. Any other mode, such as -1 after a vote, rebuilds
                    // only the option bars with animation and the participant count.
                    if (mode == 0) {
                        initVoteView(model);
                    } else {
                        List<VoteOptionModel> list = model.getOptionList();
                        voteLayout.removeAllViews();
                        initOptions(list, true);
                        numTextView.setText(model.getCount() + "人");
                    }
                }
            }
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vote_detail_fragment, container, false);
        super.initViews(view);
        errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
        errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
            @Override
            public void onClick() {
                // The retry is a mode-0 detail load, so a success rebuilds the whole screen.
                xmlHelper.updateData(model.getId());
                dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
                        xmlHelper, DataMode.SERVER, true);
                dataPool.execute(dataAsyncTask, 0);
            }
        });
        imageView = (ImageView) view.findViewById(R.id.imageView);
        contentTextView = (TextView) view.findViewById(R.id.contentTextView);
        titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        numTextView = (TextView) view.findViewById(R.id.numTextView);
        timeTextView = (TextView) view.findViewById(R.id.timeTextView);
        voteStateTextView = (TextView) view.findViewById(R.id.voteStateTextView);
        voteLayout = (LinearLayout) view.findViewById(R.id.voteLayout);
        itemLayout = view.findViewById(R.id.itemLayout);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // The initial detail load uses DataMode.SERVER only, with no local data.
        xmlHelper.updateData(model.getId());
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper,
                DataMode.SERVER, true);
        dataPool.execute(dataAsyncTask, 0);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is read when the user taps, so it comes from the latest response.
                String url = model.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(), DetailToolActivity.class);
                    intent.putExtra("style_id", StyleControllerManager.STYLE_WEB_FRAGMENT);
                    intent.putExtra("intentKey", url);
                    intent.putExtra("isNotShowControl", true);
                    intent.putExtra("title", resourceUtil.getString("vote_title"));
                    getActivity().startActivity(intent);

                }
            }
        });
    }

    private void initVoteView(VoteModel model) {
        // Options animate and can be tapped only while the vote is open (state 0).
        boolean isAnim = false;
        itemLayout.setVisibility(View.VISIBLE);
        int state = model.getState();
        if (state == 0) {
            isAnim = true;
        }
        titleTextView.setText(model.getTitle());
        numTextView.setText(model.getCount() + "人");
        contentTextView.setText((null == model.getDescribe() || model.getDescribe().equals("") || model.getDescribe().equals("null")) ? "" : model.getDescribe());
        timeTextView.setText(model.getDate());
        // States 0, 1 and 2 each set a status text; any other state leaves the current text.
        switch (state) {
            case 0:
                voteStateTextView.setText(getString(R.string.vote_qingtoupiao));
                break;
            case 1:
                voteStateTextView.setText(getString(R.string.vote_ninyitoupiao));
                break;
            case 2:
                voteStateTextView.setText(getString(R.string.vote_yiguoqi));
                break;

        }
        // This value is kept so that onDestroyView can recycle the same bitmap.
        imgUrl = model.getImage();

        if (null != imgUrl && !imgUrl.equals("")) {
            AsyncTaskLoaderImage.getInstance(mContext).loadAsync(TAG, imgUrl,
                    new AsyncTaskLoaderImage.BitmapImageCallback() {
                        @Override
                        public void onImageLoaded(final Bitmap bitmap,
                                                  String url) {
                            // The callback may arrive off the main thread, so the view update is
                            // posted through mHandler.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        final TransitionDrawable td = new TransitionDrawable(
                                                new Drawable[]{
                                                        new ColorDrawable(
                                                                android.R.color.transparent),
                                                        new BitmapDrawable(
                                                                mContext.getResources(),
                                                                bitmap)});
                                        imageView.setImageDrawable(td);
                                        // Fades from the first layer into the loaded bitmap over
                                        // 150 ms.
                                        td.startTransition(150);
                                    }
                                }
                            });

                        }
                    });
        }

        List<VoteOptionModel> list = model.getOptionList();
        voteLayout.removeAllViews();
        // An open vote shows plain text rows. Each row is tagged with its option, so the click
        // handler reads the option from the view, not from the loop variable.
        if (isAnim) {
            for (int i = 0; i < list.size(); i++) {
                View optionView = inflater.inflate(R.layout.vote_option_text_item, null);
                VoteOptionModel optionModel = list.get(i);
                voteLayout.addView(optionView);
                ((TextView) optionView.findViewById(R.id.textView)).setText(""
                        + optionModel.getName());
                optionView.setTag(optionModel);
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doVoteOption((VoteOptionModel) v.getTag());
                    }
                });
            }

        } else {
            // A vote that is closed or already voted shows static result bars (isAnim is false
            // here).
            initOptions(list, isAnim);
        }
    }

    /**
     * Each bar's percentage is the option's count × 100 / total, using integer division. For
     * counts 1 and 2, the total is 3, giving 33 and 66, so the values can add up to less than 100.
     * A total of 0 gives 0 for every option instead of dividing by zero.
     */
    private void initOptions(List<VoteOptionModel> list, boolean isAnim) {
        int totalNum = 0;
        for (VoteOptionModel optionModel : list) {
            totalNum += optionModel.getNum();
        }
        for (int i = 0; i < list.size(); i++) {
            VoteOptionModel optionModel = list.get(i);
            VoteView voteView = new VoteView(mContext);
            voteLayout.addView(voteView);
            voteView.setPostionAndText(totalNum == 0 ? 0 : optionModel.getNum() * 100 / totalNum, i, "" + optionModel.getName(), isAnim);
        }
    }

    private void doVoteOption(VoteOptionModel m) {
        // The helper is switched to a vote request for this vote and option. Mode -1 sends the
        // response to the results-only branch of updateView, and errorData ignores failures in
        // this mode.
        xmlHelper.updateData(model.getId(), m.getId());
        dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper,
                DataMode.SERVER, true);
        dataPool.execute(dataAsyncTask, -1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycles the bitmap that was loaded under this fragment's TAG and the same url that was
        // stored in initVoteView.
        if (null != imgUrl && !imgUrl.equals(""))
            AsyncTaskLoaderImage.getInstance(mContext).recycleBitmap(TAG,
                    imgUrl);
        if (dataAsyncTask != null) {
            // Only the latest request is cancelled, because each new request overwrites
            // dataAsyncTask.
            dataAsyncTask.cancel(true);
        }
        if (null != myDialog && myDialog.isShowing()) {
            myDialog.dismiss();
        }
    }

    private void errorData(int mode) {
        // Only a failed detail load hides the vote and shows the error view; failed votes leave
        // the screen as it was.
        if(mode == 0) {
            errorView.updateView(ErrorEmptyView.MyType.Error);
            errorView.show();
            itemLayout.setVisibility(View.GONE);
        }
    }

}
