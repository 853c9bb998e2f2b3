/*
 * Displays the guide pages in a GuideView and reacts to its end button. The isFromSplash extra is
 * read before the view is built. It decides whether finishing also launches the home screen
 * through an implicit action built from the package name. On both paths the guide is recorded as
 * seen, RESULT_OK is set and the activity closes.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.raindrop3.service.helper.GuideServiceHelper;
import com.zalrorix.raindrop3.ui.view.GuideView;

/**
 * 引导页：显示 is_show_guide 张引导图（guide01..guide0N），点最后一页的按钮结束。
 * 首次启动（SplashScreenActivity 打开）时结束后进入首页；
 * 从“更多”打开（带 isFromSplash=true）时看完直接返回
 */
public class GuideActivity extends BaseRaindrop3Activity {

    private GuideView guideView;
    /** MoreFragment 打开时为 true：看完只关闭引导页 */
    private boolean isFromSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        initWidgetActions();
    }

    @Override
    protected void initData() {
        isFromSplash = getIntent().getBooleanExtra("isFromSplash", false);
    }

    @Override
    protected void initViews() {
        guideView = new GuideView(this);
        setContentView(guideView);
    }

    @Override
    protected void initWidgetActions() {
        guideView.setOnClickEnd(new GuideView.OnClickEnd() {
            @Override
            public void clicked() {
                // 记录已看过引导页（当前版本不再显示）
                GuideServiceHelper.noInstall(getApplicationContext());
                if (!isFromSplash) {
                    Intent intent = new Intent();
                    // The action is the package name followed by "._home.activity". For package
                    // a.b it is "a.b._home.activity", and it is resolved by whichever activity
                    // declares that action.
                    intent.setAction(AppUtil.getPackageName(getApplicationContext()) + "._home.activity");
                    startActivity(intent);
                }
                // RESULT_OK is set on both paths, so a caller waiting for a result sees success
                // even when home was also started.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
