/*
 * Pager that shows atlas cover cards, uses a fixed 350 ms scroll for page changes and shrinks
 * off-centre pages on newer platforms. The constructors replace ViewPager's private scroller by
 * reflection. initViewPager must then be called with the list model; it builds the adapter, wires
 * item clicks to the atlas detail screen, installs the transformer and loads the data. Once the
 * pager claims a gesture, it stops its parent from intercepting the rest of it.
 */
package com.zalrorix.raindrop3.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.zalrorix.raindrop3.service.model.AtlasListItemModel;
import com.zalrorix.raindrop3.service.model.AtlasListModel;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.adapter.AtlasCoverViewPagerAdapter;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.widget.FixedSpeedScroller;
import com.zalrorix.raindrop3.ui.widget.MainViewPager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 图集封面显示滑动viewPager
 */
public class AtlasCoverViewPager extends MainViewPager {

    private AtlasCoverViewPagerAdapter adapter;
    private boolean isNewSdk = false;

    public AtlasCoverViewPager(Context context) {
        super(context);
        initView();
    }

    public AtlasCoverViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        try {
            // ViewPager keeps its scroller in the private field mScroller, and it is replaced with
            // a FixedSpeedScroller set to 350 ms. If the field cannot be found or set, the
            // exception is only printed and the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(getContext(),
                    new AccelerateInterpolator());
            mScroller.setmDuration(350); // 毫秒为单位.
            mField.set(this, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = super.onInterceptTouchEvent(ev);
        // The parent is blocked only after this pager takes over a gesture; gestures it does not
        // claim still reach the parent.
        if (ret) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return ret;
    }

    /**
     * 动画方式
     */
    public class ZoomOutPageTransformer implements PageTransformer {

        private float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // 这个页面是左侧页面，在屏幕以外
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 1) { // [-1,1]
                // Position is the page's offset from centre in page widths, and dividing by 5
                // keeps the shrink gentle. For example, 0.5 gives 1 - 0.1 = 0.9 and 1 gives 0.8,
                // which equals MIN_SCALE, the value used outside [-1, 1].
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position / 5));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);

            }
        }

    }

    /**
     * 初始化viewPager
     * 
     * @param context
     */
    public void initViewPager(Context context, AtlasListModel atlasListModel,
            Channel selectChannel, String TAG) {
        // setScaleX and setScaleY, used by the transformer, exist only from Honeycomb on, so
        // isNewSdk gates the transformer and is also given to the adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            isNewSdk = true;
        }

        // 图集列表
        List<AtlasListItemModel> list = atlasListModel.getAtlasModelList();
        // 初始化适配器
        adapter = new AtlasCoverViewPagerAdapter(context, isNewSdk, TAG);
        adapter.setOnItemClickListener(new AtlasCoverViewPagerAdapter.OnItemClickListener() {

            @Override
            public void itemClick(Object object, int postion) {
                if (object instanceof AtlasListItemModel) {
                    AtlasListItemModel atlasListItemModel = (AtlasListItemModel) object;
                    // 跳转到图片列表
                    if (atlasListItemModel.getAtlasImgListModel() != null
                            && atlasListItemModel.getAtlasImgListModel()
                                    .getAtlasImgListItemModelList() != null
                            && atlasListItemModel.getAtlasImgListModel()
                                    .getAtlasImgListItemModelList().size() > 0) {
                        Intent intent = new Intent(getContext(),
                                DetailShareActivity.class);
                        intent.putExtra("style_id", StyleControllerManager.STYLE_ATLAS_DETAIL_FRAGMENT);
                        intent.putExtra("postion", postion);
                        intent.putExtra("isNotCover", false);
                        intent.putExtra("intentKey", atlasListModel);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        setAdapter(adapter);
        if (isNewSdk) {
            setPageTransformer(true, new ZoomOutPageTransformer());
        }
        setData(list);
    }

    /**
     * 刷新viewPager适配器展示数据
     * 
     * @param list
     */
    private void setData(List<AtlasListItemModel> list) {
        adapter.refreshList(list);
        setOffscreenPageLimit(4);
        setPageMargin(15);
        setClipChildren(true);
    }

}
