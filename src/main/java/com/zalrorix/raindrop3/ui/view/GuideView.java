/*
 * Paged intro screen whose page count comes from the is_show_guide string resource and whose
 * images are drawables named guide01, guide02 and so on. initView builds the image id array, then
 * attaches GuidPagerAdapter and the circle indicator to the pager. Each page decodes its image at
 * the ImageView's laid-out size, and the last page can show a button that calls OnClickEnd. With a
 * count of zero or less, nothing is attached.
 */
package com.zalrorix.raindrop3.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.raindrop3.ui.widget.CirclePageIndicator;

import raindrop3.dns.com.R;

/**
 * 引导页滑动视图
 */
public class GuideView extends LinearLayout {
    private Context context;
    private Integer[] imageItems;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private GuidPagerAdapter guidPagerAdapter;
    private OnClickEnd onClickEnd = null;
    private ResourceUtil resourceUtil;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GuideView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.guide_view,
                this, true);
        resourceUtil = ResourceUtil.getInstance(context);
        // The resource must hold an integer; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException while the view is being constructed.
        int size = Integer.valueOf(context.getString(R.string.is_show_guide));
        if (size > 0) {
            imageItems = new Integer[size];
            for (int i = 0; i < size; i++) {
                // Names are guide0 followed by i + 1, so a count of 3 looks up guide01, guide02
                // and guide03.
                int id = resourceUtil.getDrawableId("guide0" + (i + 1));
                Log.e("tag", "id  =" + id);
                imageItems[i] = id;
            }
            viewPager = (ViewPager) view.findViewById(R.id.category_pager);
            indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            guidPagerAdapter = new GuidPagerAdapter();
            guidPagerAdapter.setShowExeBtn(true);
            viewPager.setAdapter(guidPagerAdapter);
            viewPager.setPageMargin(15);
            indicator.setViewPager(viewPager);
            // With one page the indicator is hidden but keeps its space, since it is made
            // INVISIBLE rather than GONE.
            if (size <= 1) {
                indicator.setVisibility(View.INVISIBLE);
            }
        }

    }

    private class GuidPagerAdapter extends PagerAdapter {

        private boolean isShowExeBtn = true;

        @Override
        public int getCount() {
            // imageItems and the adapter are created only in the same positive-count branch, so
            // this never runs with a null array.
            return imageItems.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.guide_item, null);
            container.addView(convertView);

            final ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.imageView);
            // A freshly inflated view usually has not been laid out, so its width is 0. In that
            // case the bitmap is decoded in the global layout callback once real dimensions exist,
            // and the listener removes itself so the decode happens once.
            if (imageView.getWidth() > 0) {
                imageView.setImageBitmap(ImageUtil.getBitmapFromRes(context,
                        imageItems[position], imageView.getWidth(), imageView.getHeight()));
            } else {
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                imageView.setImageBitmap(ImageUtil
                                        .getBitmapFromRes(context,
                                                imageItems[position],
                                                imageView.getWidth(),
                                                imageView.getHeight()));
                                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        });
            }
            // The finish button appears only on the last page and only while isShowExeBtn is true.
            // Pages are built lazily, so updateExerView affects the last page only if it has not
            // been built yet.
            if (position == imageItems.length - 1 && isShowExeBtn) {
                View but = convertView.findViewById(R.id.but);
                but.setVisibility(View.VISIBLE);
                but.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickEnd != null) {
                            onClickEnd.clicked();
                        }
                    }
                });
            } else {
                convertView.findViewById(R.id.but).setVisibility(View.GONE);
            }

            return convertView;
        }

        public void setShowExeBtn(boolean isShowExeBtn) {
            this.isShowExeBtn = isShowExeBtn;
        }

    }

    /**
     * 按键接口
     * 
     */
    public interface OnClickEnd {
        public void clicked();
    }

    public void setOnClickEnd(OnClickEnd onClickEnd) {
        this.onClickEnd = onClickEnd;
    }

    public void updateExerView(boolean siShowExeBtn) {
        // Needs a positive page count, since guidPagerAdapter is created only in that case.
        guidPagerAdapter.setShowExeBtn(siShowExeBtn);
    }
}
