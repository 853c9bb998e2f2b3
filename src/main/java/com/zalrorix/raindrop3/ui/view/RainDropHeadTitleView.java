/*
 * Title bar with a menu button, a title text and a more button, inflated from the tittle layout
 * into this view. The menu button sends a broadcast whose action is the app package name plus
 * .menu, and whichever receiver listens for it reacts. The more button opens MoreActivity with the
 * more-screen style and title, and setTitleText changes only the text.
 */
package com.zalrorix.raindrop3.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.raindrop3.ui.activity.MoreActivity;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3_package1390.R;

/**
 * 头部标题视图
 */
public class RainDropHeadTitleView extends LinearLayout {

    private ImageView menuButton;
    private TextView title;
    private ImageView more;
    private String packageName;

    public RainDropHeadTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RainDropHeadTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tittle, this, true);
        // 初始化packageName
        packageName = AppUtil.getPackageName(context);
        menuButton = (ImageView) findViewById(R.id.menu_but);
        menuButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(packageName + ".menu");
                Bundle bundle = new Bundle();
                // The value 190 is sent under isAnimationBundle unchanged for the receiver to
                // read.
                bundle.putInt("isAnimationBundle", 190);
                intent.putExtras(bundle);
                getContext().sendBroadcast(intent);
            }
        });

        title = (TextView) findViewById(R.id.titleText);

        more = (ImageView) findViewById(R.id.more_but);
        more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("style_id", StyleControllerManager.STYLE_MORE_FRAGMENT);
                intent.putExtra(
                        "title",
                        getResources().getString(
                                raindrop3.dns.com.R.string.more_title));
                getContext().startActivity(intent);
            }
        });
    }

    // *********************显示内容**************************\\
    /**
     * 设置标题文本
     */
    public void setTitleText(String str) {
        title.setText(str);
    }
}
