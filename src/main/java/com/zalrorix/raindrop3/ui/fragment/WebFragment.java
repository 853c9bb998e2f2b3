/*
 * Shows a web page inside the detail screen, in a WebView with a progress bar, refresh, forward
 * and back buttons, an error view and a loading dialog. initViews inflates the layout, installs a
 * WebViewPlug as the WebViewClient, loads the URL read from the "intentKey" extra and finally
 * calls the loadView hook. The plug's finish and error callbacks share the isError flag: an error
 * swaps the content box for the error view, and a later finish restores the content only while
 * that flag is clear. Subclasses can override isOffical to start with the content box hidden and
 * loadView to add their own setup. onDestroyView takes the WebView out of its box and destroys it.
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
import android.widget.RelativeLayout;

import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;
import com.zalrorix.raindrop3.ui.widget.webview.WebViewPlug;

import java.io.Serializable;

import raindrop3.dns.com.R;

public class WebFragment extends BaseDetailFragment implements Raindrop3Consant{
    
    /**
     * Key of a boolean extra in the activity intent; when it is true, the refresh, forward and
     * back buttons are all set to GONE.
     */
    public static final String ISNOTSHOWCONTROL = "isNotShowControl";
    protected WebView webView = null;
    protected WebViewPlug plug;
    private ProgressBar progressBar;//进度条
    
    /**顶部导航条**/
    private Button webUpdate ;//更新或者重新加载
    private Button webForward = null,webBack = null;//前进和后退
    
    private Handler mHandler = new Handler();
    
    protected ErrorEmptyView errorView;//加载异常的页面
    protected RelativeLayout contentBox;
    
    /**
     * Set by onPageError and cleared before every reload (the refresh button and the error view's
     * retry); onPageFinished skips restoring the content while it is set.
     */
    private boolean isError = false;
    /**
     * Built in initViews; it is shown only by the error view's retry and dismissed on page finish
     * or in onDestroyView.
     */
    protected LoadingDialog myDialog;
    
    /**点击事件**/
    private View.OnClickListener  click = new View.OnClickListener(){
        
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Taps on any of the three buttons are ignored while the WebView is GONE.
            if(webView.getVisibility() != View.GONE){
                if(id == R.id.web_refresh_btn){
                    // Clearing the flag first lets the next onPageFinished hide the error view and
                    // show the content again.
                    isError = false;
                    webView.reload();
                }else if(id == R.id.web_forward_btn){
                    // With no history in that direction the tap does nothing; onPageFinished
                    // switches the icons to show whether each direction is available.
                    if(webView.canGoForward()){
                        webView.goForward();
                    }
                }else if(id == R.id.web_back_btn){
                    if(webView.canGoBack()){
                        webView.goBack();
                    }
                }
            }
        }
        
    };
    
    @Override
    protected void initData() {
        super.initData();
    }
    
    /**
     * Prefers the activity intent's "intentKey" extra and reads the fragment arguments only when
     * that extra is null. Returns null if neither holds a value, and throws ClassCastException if
     * the stored value is not a String.
     */
    private String getUrl() {
        Serializable object = getActivity().getIntent().getSerializableExtra("intentKey");
        if(null == object && null != getArguments()){
            object = getArguments().getSerializable("intentKey");
        }
        return (String) object;
    }

    private View view;//布局
    private boolean isNotShowControl = false;
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.web_fragment, null);
        // Read from the activity intent, not from the fragment arguments, unlike the URL.
        isNotShowControl = getActivity().getIntent().getBooleanExtra(ISNOTSHOWCONTROL, false);
        super.initViews(view);
        
        contentBox = (RelativeLayout) view.findViewById(R.id.content_box);
        // Hook for subclasses; a hidden content box stays hidden until the first successful
        // onPageFinished makes it visible.
        if(isOffical()){
            contentBox.setVisibility(View.GONE);
        }
        errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
        
        webView = (WebView) view.findViewById(R.id.web_view);
        // Receives both load callbacks below and is also installed as the WebViewClient further
        // down, which is how those callbacks get fired.
        plug = new WebViewPlug(getActivity());
        plug.setLoadWebViewListener(new WebViewPlug.LoadWebViewListener() {
            @Override
            public void onPageFinished() {
                if(null != myDialog && myDialog.isShowing()){
                    myDialog.dismiss();//消失
                }
                // On a successful finish, each button icon is set to its enabled or its "none"
                // variant, depending on the WebView's history.
                if(!isError){
                    errorView.hide();
                    contentBox.setVisibility(View.VISIBLE);
                    /**图标**/
                    if(webView.canGoForward()){
                        webForward.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_forward);
                    }
                    else{
                        webForward.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_forward_none);
                    }
                    if(webView.canGoBack()){
                        webBack.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_back);
                    }else{
                        webBack.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_back_none);
                    }
                }
            }
            
            @Override
            public void onPageError() {
                // Sets the flag before showing the error view, so a finish callback that arrives
                // afterwards leaves the error view in place.
                isError = true;
                errorData();//出现异常
            }
        });
        
        /**更新**/
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        webUpdate = (Button) view.findViewById(R.id.web_refresh_btn);
        webUpdate.setOnClickListener(click);
        /**前进**/
        webForward = (Button) view.findViewById(R.id.web_forward_btn);
        // Both buttons start with the "none" icons because no history exists before the first
        // load.
        webForward.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_forward_none);
        webForward.setOnClickListener(click);//单击事件
        /**后退**/
        webBack = (Button) view.findViewById(R.id.web_back_btn);
        webBack.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_back_none);
        webBack.setOnClickListener(click);
        
        if(isNotShowControl){
            webUpdate.setVisibility(View.GONE);
            webForward.setVisibility(View.GONE);
            webBack.setVisibility(View.GONE);
        }
        
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // At 100 the bar is hidden 300 ms later through mHandler; any lower value shows it
                // again. For example, 40 keeps the bar visible, and the step to 100 hides it after
                // the delay.
                if (progress == 100) {
                    mHandler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           progressBar.setVisibility(View.GONE);
                        }
                    }, 300);
                }
                else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebViewClient(plug);
        
        // JavaScript is enabled, and pages that declare no charset are decoded as gb2312.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("gb2312");
        myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
        // Touching outside the dialog cannot close it, but the key listener cancels it on Back.
        // Returning true consumes every key event while the dialog is showing.
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    myDialog.cancel();
                }
                return true;
            }
        });
        
        // Loading starts only after the chrome client and the plug are attached, so the first load
        // also reports progress and finish or error.
        webView.loadUrl(getUrl());//加载url
        
        loadView();
        
        return view;
    }
    
    
    /**
     * Empty hook that subclasses override; it runs after the first loadUrl has been issued.
     */
    protected void loadView(){}
    
    /**
     * Defaults to false; a subclass that returns true starts with the content box hidden.
     */
    protected boolean isOffical(){
        return false;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        if(getActivity() instanceof DetailToolActivity){
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing the dialog here keeps it from outliving the fragment's view, which would leak
        // its window.
        if(null != myDialog && myDialog.isShowing()){
            myDialog.dismiss();//消失
        }
        // The WebView is removed from its web_view_box parent before destroy() is called on it;
        // this assumes that box is a RelativeLayout.
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.web_view_box);
        layout.removeView(webView);
        
        webView.destroyDrawingCache();
        webView.freeMemory();
        webView.destroy();
    }
    
    /**
     * Shows the error type, hides the content and installs a retry listener. The retry clears
     * isError, shows the loading dialog if it is not already showing and the fragment is not
     * detached, then reloads.
     */
    private void errorData() {
        errorView.updateView(ErrorEmptyView.MyType.Error);
        errorView.show();
        contentBox.setVisibility(View.GONE);
        errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
        
            @Override
            public void onClick() {
                isError = false;
                if(null != myDialog && !myDialog.isShowing() && !isDetached()){
                    myDialog.show();
                }
                webView.reload();
            }
        });
    }
    
}
