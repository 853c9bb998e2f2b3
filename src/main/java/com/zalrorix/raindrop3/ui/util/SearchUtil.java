/*
 * Routes a search keyword to a detail screen chosen by search type, and offers a delayed close for
 * searches that find nothing. search builds one Intent carrying the keyword and a localized title,
 * then picks the activity class and style_id from the type. backHandler posts a message that, one
 * second later, finishes the given activity and shows the no-result toast.
 */
package com.zalrorix.raindrop3.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;

import raindrop3.dns.com.R;

/**
 * 搜索跳转类
 */
public class SearchUtil {

    /**
     * Delay in milliseconds before the posted message finishes the activity.
     */
    private final int BACK_TIME = 1000;// 延迟关闭时间
    private final int BACK_EVENT = 0;// 取消事件

    // handler
    private Handler backHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case BACK_EVENT:
                // The activity travels in msg.obj; a null object skips both the finish and the
                // toast.
                Activity activity = (Activity) msg.obj;
                if (activity != null) {
                    activity.finish();
                    Toast.makeText(activity, R.string.no_result_warn,
                            Toast.LENGTH_SHORT).show();
                }
                break;

            }
        }
    };

    /**
     * 搜索到分类
     * 
     * @param searchContent
     *            传入的搜索关键字
     * @param searchType
     *            1稿件、2工具、3分享、4期刊
     */
    public void search(String searchContent, String searchType,
            Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("intentKey", searchContent);
        intent.putExtra(
                "title",
                ResourceUtil.getInstance(activity).getString(
                        ("search_result_title")));

        // searchType must be non-null because equals is called on it; a type other than 1 to 4
        // starts nothing. Types 2 and 4 both open DetailToolActivity and differ only in style_id.
        if (searchType.equals("2")) {
            intent.setClass(activity, DetailToolActivity.class);
            intent.putExtra("style_id", StyleControllerManager.STYLE_SEARCH_NEWS_FRAGMENT);
            activity.startActivity(intent);
        } else if (searchType.equals("3")) {
            intent.setClass(activity, DetailShareActivity.class);
            intent.putExtra("style_id", StyleControllerManager.STYLE_SEARCH_ATLAS_FRAGMENT);
            activity.startActivity(intent);
        } else if (searchType.equals("1")) {
            intent.setClass(activity, DetailActivity.class);
            intent.putExtra("style_id", StyleControllerManager.STYLE_SEARCH_GOODS_FRAGMENT);
            activity.startActivity(intent);
        } else if (searchType.equals("4")) {
            intent.setClass(activity, DetailToolActivity.class);
            intent.putExtra("style_id", StyleControllerManager.STYLE_SEARCH_SHOP_FRAGMENT);
            activity.startActivity(intent);
        }
    }

    public void backHandler(Activity activity) {
        // The pending message holds the activity until it is delivered BACK_TIME milliseconds
        // later.
        Message msg = new Message();
        msg.what = BACK_EVENT;
        msg.obj = activity;
        backHandler.sendMessageDelayed(msg, BACK_TIME);
    }

}
