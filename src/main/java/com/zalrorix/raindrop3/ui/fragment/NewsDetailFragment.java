/*
 * Shows one news item in a WebView and lets the user favorite it, share it or open its comments.
 * initData resolves the NewsModel and its stored favorite state; initViews reads that model, so it
 * must run after initData. initViews then builds the views, starts the page load through
 * WebViewPlug and creates the loading dialog. initWidgetActions uses favorBtn, so it needs
 * initViews to have run first. The load callbacks, the retry handler and the progress client share
 * isError, errorView, webView and progressBar to switch between the page and the error screen.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.helper.FavorServiceHelper;
import com.zalrorix.raindrop3.service.model.FavorModel;
import com.zalrorix.raindrop3.service.model.NewsModel;
import com.zalrorix.raindrop3.ui.activity.BaseShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.util.ShareStringUtil;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;
import com.zalrorix.raindrop3.ui.widget.drawerview.DrawerViewCollection;
import com.zalrorix.raindrop3.ui.widget.webview.WebViewPlug;
import com.google.gson.Gson;

import java.io.Serializable;

import raindrop3.dns.com.R;

/**
 * 新闻详情 Fragment，以 WebView 展示新闻页面
 */
public class NewsDetailFragment extends BaseDetailFragment {

    private WebView webView;
    private ProgressBar progressBar;
    private DrawerViewCollection drawerView;
    /**
     * Used only to hide the progress bar after a short delay once loading completes.
     */
    private Handler mHandler = new Handler();
    private ErrorEmptyView errorView;
    private TextView backbarTitle;
    private LoadingDialog myDialog;
    /**
     * Set when a load fails and cleared on retry, so a finish callback that follows an error does
     * not bring the WebView back over the error view.
     */
    private boolean isError = false;
    private NewsModel newsModel;
    private Button favorBtn;
    private FavorServiceHelper favorServiceHelper;
    /**
     * Mirrors the stored favorite state and is flipped on each click, so the button and the store
     * stay in step.
     */
    private boolean isFavor;

    @Override
    protected void initData() {
        super.initData();
        // The activity intent wins; the fragment arguments are read only when the intent has no
        // such extra.
        Serializable intentKey = getActivity().getIntent().getSerializableExtra("intentKey");
        if (intentKey == null && (getArguments() != null)) {
            intentKey = getArguments().getSerializable("intentKey");
        }

        // A null extra stays null, and every later use of newsModel checks for that.
        newsModel = (NewsModel) intentKey;
        favorServiceHelper = new FavorServiceHelper(getActivity());
        // 2 为新闻类型的收藏
        isFavor = newsModel != null && favorServiceHelper.isFavor(2, newsModel.getId());
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.news_detail_fragment, container, false);
        super.initViews(mView);
        errorView = (ErrorEmptyView) mView.findViewById(R.id.error_view);
        drawerView = (DrawerViewCollection) mView.findViewById(R.id.drawer);
        backbarTitle = (TextView) mView.findViewById(R.id.backbar_title);
        backbarTitle.setText(getString(R.string.shop_detail_title));
        progressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);

        webView = (WebView) mView.findViewById(R.id.web_view);
        WebViewPlug plug = new WebViewPlug(getActivity());
        plug.setLoadWebViewListener(new WebViewPlug.LoadWebViewListener() {
            @Override
            public void onPageFinished() {
                // The dialog is only shown by a retry, so this ends a retry's spinner.
                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                if (!isError) {
                    errorView.hide();
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageError() {
                isError = true;
                errorData();
            }
        });
        if (newsModel == null) {
            plug.webViewPlug("", webView);
        } else {
            plug.webViewPlug(newsModel.getUrl(), webView);
        }

        favorBtn = (Button) mView.findViewById(R.id.collection);
        if (isFavor) {
            favorBtn.setSelected(true);
        } else {
            favorBtn.setSelected(false);
        }
        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is tracked only while the error view is GONE, so a failing load cannot
                // bring the bar back over the error screen.
                if (progressBar != null && errorView.getVisibility() == View.GONE) {
                    progressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        // At 100 the bar stays full for 300 ms before hiding; at 40 it is shown at
                        // 40 percent.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        }, 300);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        if (getActivity() instanceof DetailShareActivity) {
        }
        Button btn = (Button) mView.findViewById(R.id.share);
        // Share and comment use one listener that dispatches on the view id.
        btn.setOnClickListener(clickListener);
        btn = (Button) mView.findViewById(R.id.comment);
        btn.setOnClickListener(clickListener);

        myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
        // Together with the key listener below, which consumes every key by returning true, only
        // BACK can close the dialog while it is showing.
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.cancel();
                }
                return true;
            }
        });
        return mView;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        favorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (newsModel != null) {
                    if (!isFavor) {
                        // The first click on an item that is not a favorite stores it; the next
                        // click removes it.
                        isFavor = true;

                        Gson gson = new Gson();
                        // The converted model is saved as JSON together with the type and id.
                        FavorModel model = newsModel.convertModel(2);
                        favorServiceHelper.favor(2, newsModel.getId(), gson.toJson(model));

                        drawerView.setText(getActivity().getString(R.string.collection_success));

                        favorBtn.setSelected(true);
                    } else {
                        isFavor = false;
                        favorServiceHelper.unFavor(2, newsModel.getId());

                        drawerView.setText(getActivity().getString(R.string.cancel_collection_success));

                        favorBtn.setSelected(false);
                    }

                    // The confirmation drawer opens after either branch; with no model a click
                    // does nothing.
                    drawerView.toShow();
                }
            }
        });
    }

    /**
     * Replaces the page with the error screen, hides the progress bar and installs the retry
     * handler.
     */
    private void errorData() {
        errorView.updateView(ErrorEmptyView.MyType.Error);
        errorView.show();
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
            @Override
            public void onClick() {
                // Clearing isError before reloading lets the next onPageFinished show the WebView
                // again; the dialog is shown only while the fragment is attached and the dialog is
                // not already up.
                isError = false;
                if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
                    myDialog.show();
                }
                webView.reload();
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Both share and comment need the model, so clicks are ignored without it.
            if (newsModel == null) {
                return;
            }
            int id = arg0.getId();
            if (id == R.id.share) {
                // Sharing happens only when the host activity is a BaseShareActivity; otherwise
                // the click has no effect.
                if (getActivity() instanceof BaseShareActivity) {
                    ((BaseShareActivity) getActivity()).showShareDialog(
                            ShareStringUtil.getShareContentStr(getActivity(), resourceUtil.getString("share_news"), newsModel.getTitle()), true, newsModel.getUrl());
                }
            } else if (id == R.id.comment) {
                startCommentList(newsModel);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a still-showing dialog so it does not stay up after the fragment's views are
        // destroyed.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
    }

}
