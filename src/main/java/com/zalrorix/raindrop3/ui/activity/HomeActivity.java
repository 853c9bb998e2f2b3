/*
 * Home screen with a side menu held in a TouchScrollFrameLayout. Show, return and hide commands
 * arrive as broadcasts on the action "<package>.menu" with an int extra. The receiver blocks all
 * touches until the matching animation-end callback. A FullTouchView overlay is kept as the top
 * child while the left view is open and removed when it closes; a back press with the overlay on
 * top sends the hide command. The receiver is registered in initViews and unregistered in
 * onDestroy.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.raindrop3.ui.view.RainDropHeadTitleView;
import com.zalrorix.raindrop3.ui.widget.FullTouchView;
import com.zalrorix.raindrop3.ui.widget.TouchScrollFrameLayout;
import com.zalrorix.raindrop3_package1390.R;

/**
 * 首页
 */
public class HomeActivity extends HomeBaseActivity {
    /**
     * Package name used as the prefix of the menu broadcast action; initData must set it before
     * initViews builds the filter.
     */
    private String pageName;
    private TouchScrollFrameLayout moveFrameLayout;
    private MainBroadReciever broadReciever;
    /** 动画状态 */
    private static final String IS_ANIMATION_BUNDLE = "isAnimationBundle";
    /** 现在view，是否不可滑动，例如菜单展开和关闭时候，无法触发其他动画 */
    private boolean unEnableTouch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initViews so pageName exists when the receiver is registered.
        initData();
        initViews();
        initReady();
        initWidgetActions();
    }

    @Override
    protected void initData() {
        super.initData();
        pageName = AppUtil.getPackageName(getApplicationContext());
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.home_activity);
        //设置动画监听
        IntentFilter intentFilterBroadReceiver = new IntentFilter(pageName
                + ".menu");
        broadReciever = new MainBroadReciever();
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadReciever, intentFilterBroadReceiver, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadReciever, intentFilterBroadReceiver);
        }

        moveFrameLayout = (TouchScrollFrameLayout) findViewById(R.id.mainScollLayout);
        // Opening adds the overlay at the start and again at the end (the duplicate check prevents
        // a second one); closing removes it only when the move has ended.
        moveFrameLayout
                .setDisplayMenuChangeListener(new TouchScrollFrameLayout.DisplayMenuChangeListener() {
                    @Override
                    public void startDisplayMenuChange(boolean isShowLeftView) {
                        //如果切换到左边view
                        if (isShowLeftView) {
                            addSelfFullTouchView();
                        }
                    }

                    @Override
                    public void endDisplayMenuChange(boolean isShowLeftView) {
                        if (isShowLeftView) {
                            addSelfFullTouchView();
                        } else {
                            removeSelfFullTouchView();
                        }
                    }
                });
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        unregisterReceiver(broadReciever);
    }
    /** 动画播放过程中，点击事件不能传递 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While an animation runs, every touch is reported as handled without reaching any view.
        if (!unEnableTouch) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    /* ************************************* 动画设置 ************************************** */

    /**
     * 监听广播的接收者， 只能动画的变化接收广播
     */
    public class MainBroadReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Touch is blocked before the animation starts; the animation-end callbacks below
            // clear the flag again.
            unEnableTouch = true;
            //接收传值
            int Animation = intent.getIntExtra(IS_ANIMATION_BUNDLE, -1);
            //根据不同状态进行不同的处理
            switch (Animation) {
            //显示menu
            case 190:
                // The overlay goes on top before the opening animation so touches on the content
                // are covered at once.
                addSelfFullTouchView();
                // The slide distance is two thirds of the layout width, multiplied before dividing
                // in integer math; a width of 1080 gives 2160 / 3 = 720 pixels.
                moveFrameLayout.showLeftView((moveFrameLayout.getWidth() * 2 / 3),
                        new TouchScrollFrameLayout.AnimationEndCallback() {
                            @Override
                            public void endAnimation() {
                                unEnableTouch = false;
                            }
                        });
                break;
            //返回menu
            case 191:
                moveFrameLayout.backLeftView((moveFrameLayout.getWidth() * 2 / 3),
                        new TouchScrollFrameLayout.AnimationEndCallback() {
                            @Override
                            public void endAnimation() {
                                unEnableTouch = false;
                            }
                        });
                break;
            //隐藏menu
            case 192:
                moveFrameLayout.backView(moveFrameLayout.getWidth() * 2 / 3,
                        new TouchScrollFrameLayout.AnimationEndCallback() {
                            @Override
                            public void endAnimation() {
                                unEnableTouch = false;
                            }
                        });
                break;
            }
        }
    }

    private void addSelfFullTouchView() {
        // An overlay is added only when the top child is not already one, so repeated calls leave
        // a single overlay on top; the layout's tag points to the newest one.
        if (moveFrameLayout.getChildCount() > 0) {
            if (!FullTouchView.class.isInstance((moveFrameLayout.getChildAt(moveFrameLayout
                    .getChildCount() - 1)))) {
                FullTouchView v = new FullTouchView(HomeActivity.this);
                moveFrameLayout.addView(v);
                moveFrameLayout.setTag(v);
            }

        } else {
            FullTouchView v = new FullTouchView(HomeActivity.this);
            moveFrameLayout.addView(v);
            moveFrameLayout.setTag(v);
        }
    }

    /**
     * 移除选项
     */
    protected void removeSelfFullTouchView() {
        if (moveFrameLayout.getChildCount() > 0) {
            // Removes FullTouchView children found while scanning the layout's children by index.
            for (int i = 0; i < moveFrameLayout.getChildCount(); i++) {
                if (FullTouchView.class
                        .isInstance((moveFrameLayout.getChildAt(i)))) {
                    FullTouchView v = (FullTouchView) moveFrameLayout
                            .getChildAt(i);
                    moveFrameLayout.removeView(v);
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the overlay is on top, the menu is open: this broadcasts the hide code, removes the
        // overlay and consumes the key instead of leaving the screen.
        if (moveFrameLayout.getChildCount() > 0) {
            if (FullTouchView.class.isInstance((moveFrameLayout
                    .getChildAt(moveFrameLayout.getChildCount() - 1)))) {
                Intent intent = new Intent(AppUtil.getPackageName(this)
                        + ".menu");
                Bundle b = new Bundle();
                // 通知隐藏menu
                b.putInt(IS_ANIMATION_BUNDLE, 192);
                intent.putExtras(b);
                sendBroadcast(intent);
                FullTouchView v = (FullTouchView) moveFrameLayout
                        .getChildAt(moveFrameLayout.getChildCount() - 1);
                moveFrameLayout.removeView(v);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setMoreButBg(boolean hasMessage) {
        RainDropHeadTitleView title = (RainDropHeadTitleView) findViewById(R.id.headview);
        View more = title.findViewById(R.id.more_but);
        // hasMessage selects the drawable with the message mark; otherwise the plain one is used.
        more.setBackgroundResource(hasMessage?R.drawable.title_more_mes_sel:R.drawable.title_more_sel);
    }
}
