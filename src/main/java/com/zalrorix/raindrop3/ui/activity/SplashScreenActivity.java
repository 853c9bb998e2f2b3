/*
 * Shows a loading image for about one second, then opens either the guide screen or the home
 * screen, and closes itself. initViews starts a background thread whose only job is to post a
 * delayed task to mHandler. That task calls startHomeActivity, which sends message 0. Message 0
 * picks the next screen and schedules message 1, which finishes this activity one second later.
 * Returning from the guide finishes it at once through onActivityResult.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.raindrop3.service.helper.GuideServiceHelper;

import raindrop3.dns.com.R;

public class SplashScreenActivity extends BaseRaindrop3Activity {

    private ImageView loadingImg;
    /**
     * Created on the thread that builds the activity, so its messages run on the UI thread. What 0
     * picks and starts the next screen; what 1 finishes this activity unless it is already
     * finishing.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //跳转
                    if(!GuideServiceHelper.isInstall(getApplicationContext())) {
                        int show = 0;
                        try {
                            // The guide is shown only when this string resource parses to a
                            // positive integer: "1" opens the guide, while "0" or text that does
                            // not parse falls through to the home screen.
                            show = Integer.valueOf(getString(R.string.is_show_guide));
                        } catch (Exception e) {
                            show = 0;
                        }
                        if (show > 0) {
                            Intent intent = new Intent(SplashScreenActivity.this, GuideActivity.class);
                            startActivityForResult(intent, 0);
                            mHandler.sendEmptyMessageDelayed(1, 1000);
                            break;
                        }
                    }
                    Intent intent = new Intent();
                    // The home screen is reached through an implicit action built from the package
                    // name plus a fixed suffix, so it resolves to whichever activity registers
                    // that action.
                    intent.setAction(AppUtil.getPackageName(getApplicationContext())+"._home.activity");
                    startActivity(intent);
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 1:
                    if(!isFinishing()) {
                        finish();
                    }
                    break;
            }
        };
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        initWidgetActions();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setContentView(resourceUtil.getLayoutId("splash_screen_activity"));
        loadingImg = (ImageView) findViewById(resourceUtil.getViewId("loading_img"));
        loadingImg.setImageResource(resourceUtil.getDrawableId("loading_page"));
        new Thread(){
            @Override
            public void run() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startHomeActivity();
                    }
                }, 1000);
            };
        }.start();
    }

    @Override
    protected void initWidgetActions() {
    }

    public void startHomeActivity(){
        // Skips the jump when the splash screen is already closing, so no next screen is started
        // from a dying activity.
        if(!isFinishing()) {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the loading image once the screen is no longer visible, releasing its drawable.
        loadingImg.setImageDrawable(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returns false without calling the base class, so the back key does not close the
            // splash screen before the jump happens.
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
