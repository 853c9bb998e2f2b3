/*
 * Shows the images of one atlas entry in a swipeable pager with a title, an "n/total" counter and
 * a scrollable caption, and lets the user download, share or comment on what is shown. onCreate
 * runs initData, which turns the intent's atlas entry into the image list, then initViews, which
 * hands that list to the fragment adapter, then initWidgetActions. ViewPageChangeListener keeps
 * currentPosition and currentImageUrl in step with the pager, and the buttons and text fields read
 * those two fields. Single taps toggle the top and bottom bars with slide animations, and the
 * helper's size listener can replace the pager's list later on.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.StringUtil;
import com.zalrorix.android.widget.largerview.ImageViewPager;
import com.zalrorix.android.widget.largerview.PointImageView;
import com.zalrorix.android.widget.largerview.activity.adapter.ImageViewerFragmentAdapter;
import com.zalrorix.android.widget.largerview.activity.helper.MCImageViewerHelper;
import com.zalrorix.android.widget.largerview.fragment.ImageViewerFragment;
import com.zalrorix.raindrop3.service.model.AtlasImgListItemModel;
import com.zalrorix.raindrop3.service.model.AtlasImgListModel;
import com.zalrorix.raindrop3.service.model.AtlasListItemModel;
import com.zalrorix.raindrop3.service.model.AtlasListModel;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.util.ShareStringUtil;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 图集中的图片浏览界面
 */
public class AtlasImageViewerFragmentActivity extends BaseShareActivity implements ImageViewerFragment.ImageViewerFragmentSelectedListener{

    /**
     * Holds imageUrlList by reference, so viewSizeListener refills that same list before notifying
     * the adapter.
     */
    private ImageViewerFragmentAdapter fragmentAdapter;

    private ImageViewPager mPager;
    
    private RelativeLayout topBarBox;
    private ImageButton backBtn;
    private ImageButton downloadBtn;
    private View shareBtn;

    private View commentBtn;
    
    private View bottomLayout;
    
    private TextView title;
    private TextView pageNum;
    private TextView content;
    /**
     * Built in initData in the same order as list, so one pager index addresses both.
     */
    private List<RichImageModel> imageUrlList;
    /**
     * Always 0 here, so the pager opens on the first image and onSelected only reacts while that
     * first page is current.
     */
    private int imageIndex;
    
    
    /**
     * Swipe direction of the last drag, set by onPageScrolled and read by onPageSelected to pick
     * the neighbour page to reset.
     */
    private boolean left = false;  
    private boolean right = false;
    private boolean isScrolling = false;
    /**
     * Previous positionOffsetPixels; -1 until the first onPageScrolled call.
     */
    private int lastValue = -1;
    private int screenWidth;
    private int screenHeight;
    protected int currentPosition = 0;
    /**
     * Null until onSelected or onPageSelected fills it; the download button does nothing while it
     * is null or empty.
     */
    private String currentImageUrl = null;
    private AtlasListModel atlasListModel; 
    /**
     * Source items of the shown atlas entry; stays null when the entry has no image list, and then
     * the counter, caption, share and comment actions are skipped.
     */
    private List<AtlasImgListItemModel> list; 
    
    /**
     * Index of the atlas entry in atlasListModel, read from the "postion" extra with 0 as the
     * default.
     */
    private int position = -1;
    private AtlasListItemModel currentAtlasListItemModel;
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first: initViews gives imageUrlList to the adapter and
        // setDataToTextView reads currentAtlasListItemModel.
        initData();
        initViews();
        initWidgetActions();
    }
    
    @Override
    protected void initData() {
        super.initData();
        screenWidth = PhoneUtil.getDisplayWidth(getApplicationContext());
        screenHeight = PhoneUtil.getDisplayHeight(getApplicationContext());
        Intent intent = getIntent();
        position = intent.getIntExtra("postion", 0);
        // The "intentKey" extra must hold an AtlasListModel whose entry list has an item at
        // position, or the next lines fail before any view is built.
        atlasListModel = (AtlasListModel) intent.getSerializableExtra("intentKey");
        imageUrlList = new ArrayList<RichImageModel>();
        List<AtlasListItemModel> itemModelList = atlasListModel.getAtlasModelList();
        currentAtlasListItemModel = itemModelList.get(position);
        AtlasImgListModel atlasImgListModel = currentAtlasListItemModel.getAtlasImgListModel();
        if (atlasImgListModel != null) {
            list = atlasImgListModel.getAtlasImgListItemModelList();
            if (list != null) {
                // Each item becomes a RichImageModel carrying its image URL and its title as
                // description, which the adapter pages through.
                for (AtlasImgListItemModel model : list) {
                    RichImageModel imageModel = new RichImageModel();
                    imageModel.setImageUrl(model.getImgUrl());
                    imageModel.setImageDesc(model.getImgTitle());
                    imageUrlList.add(imageModel);
                }
            }
        }
        imageIndex = 0;
        currentPosition = imageIndex;
        // Registers for list replacements coming from the shared helper; see viewSizeListener.
        MCImageViewerHelper.getInstance().setOnViewSizeListener(viewSizeListener);
    }
    
    @Override
    protected void initViews() {
        setContentView(R.layout.atlas_detail_style2_activity);
        super.initViews();
        fragmentAdapter = new ImageViewerFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setImageUrlList(imageUrlList);
        mPager = (ImageViewPager) findViewById(R.id.imageviewer_pager);
        mPager.setAdapter(fragmentAdapter);
        
        mPager.setCurrentItem(imageIndex);
        mPager.setOnPageChangeListener(new ViewPageChangeListener());
        mPager.setPageMargin((int) getResources().getDimension(resourceUtil.getDimenId("image_detail_pager_margin")));
        topBarBox = (RelativeLayout) findViewById(R.id.imageviewer_bar);
        backBtn = (ImageButton) findViewById(R.id.img_back);
        downloadBtn = (ImageButton) findViewById(R.id.img_download);
        shareBtn = findViewById(R.id.img_share);
        commentBtn = findViewById(R.id.comment);
        bottomLayout = findViewById(R.id.imageviewer_bottom_bar);
        title = (TextView) findViewById(R.id.cover_title);
        pageNum = (TextView) findViewById(R.id.pageNum);
        content = (TextView) findViewById(R.id.content);
        // Lets long captions scroll inside the TextView; setDataToTextView scrolls it back to the
        // top on each page.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        setDataToTextView();
    }
    
    /**
     * 设置图集的数据
     */
    private void setDataToTextView() {
        title.setText(currentAtlasListItemModel.getTheme());
        if (list != null) {
            AtlasImgListItemModel atlasImgListItemModel = list.get(currentPosition);
            // The counter is 1-based: currentPosition 2 in a list of 5 shows "3/5".
            pageNum.setText((currentPosition+1) + "/" + list.size());
            content.setText(atlasImgListItemModel.getImgTitle());
            // Keeps the horizontal scroll and resets the vertical one, so a new caption starts at
            // its first line.
            content.scrollTo(content.getScrollX(), 0);
        }
    }
    
    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        backBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();              
            }
        });
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Skips the download until a page has reported its image URL.
                if(currentImageUrl == null || "".equals(currentImageUrl)) return;
                new AsyncTaskDownloadImage().execute();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Shares only when the atlas has images; the shared text uses the atlas theme, not
                // the current image's title.
                AtlasImgListItemModel atlasImgListItemModel = list == null ? null : list.get(currentPosition);
                if (atlasImgListItemModel != null) {
                    showShareDialog(ShareStringUtil.getShareContentStr(getApplicationContext(), resourceUtil.getString("share_altas"), 
                            currentAtlasListItemModel.getTheme()));
                }
            }
        });
        
        commentBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (list == null) return;
                AtlasImgListItemModel atlasImgListItemModel = list.get(currentPosition);
                Intent intent = new Intent(AtlasImageViewerFragmentActivity.this, DetailActivity.class);
                intent.putExtra("style_id", StyleControllerManager.STYLE_COMMENTLIST_FRAGMENT);
                // Passes the current image item, so the comment screen opens for that single image
                // rather than for the whole atlas.
                intent.putExtra("intentKey", atlasImgListItemModel);
                startActivity(intent);
            }
        });
    }
    
    /**
     * Replaces the pager content in place: the list keeps its identity, the adapter receives it
     * again and notifyDataSetChanged rebuilds the pages.
     */
    private MCImageViewerHelper.ImageViewerSizeListener viewSizeListener = new MCImageViewerHelper.ImageViewerSizeListener() {
        
        @Override
        public void onViewerSizeListener(List<RichImageModel> richImageModels) {
            imageUrlList.clear();
            imageUrlList.addAll(richImageModels);
            fragmentAdapter.setImageUrlList(imageUrlList);
            fragmentAdapter.notifyDataSetChanged();
        }
    };
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MCImageViewerHelper.getInstance().setListener(null);
    }
    
    @Override
    public ViewPager getViewPager() {
        return mPager;
    }
    
    @Override
    public void onSingleTap(MotionEvent e) {
        // Heights are read at tap time so each slide distance equals that bar's current size.
        int topHeight = topBarBox.getHeight();
        int bottomHeight = bottomLayout.getHeight();
        // Visible bars slide out, the top one up by its height and the bottom one down by its
        // height, while fading, over 200 ms and 300 ms; hidden bars slide back in over the same
        // times without fading.
        if (topBarBox.getVisibility() == View.VISIBLE) {
            AnimationSet animationSet = new AnimationSet(true);
            Animation translateAnimation=new TranslateAnimation(0, 0, 0, -topHeight);
            animationSet.addAnimation(translateAnimation);  
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            animationSet.addAnimation(alphaAnimation);  
            animationSet.setDuration(200); 
            topBarBox.startAnimation(animationSet);  
            topBarBox.setVisibility(View.GONE);
            
            AnimationSet animationSet2 = new AnimationSet(true);
            Animation translateAnimation2=new TranslateAnimation(0, 0, 0, bottomHeight);
            animationSet2.addAnimation(translateAnimation2);  
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0);
            animationSet2.addAnimation(alphaAnimation2);  
            animationSet2.setDuration(300); 
            bottomLayout.startAnimation(animationSet2); 
            bottomLayout.setVisibility(View.GONE);
        } else {
            Animation translateAnimation = new TranslateAnimation(0, 0, -topHeight, 0); 
            translateAnimation.setDuration(200); 
            topBarBox.startAnimation(translateAnimation); 
            topBarBox.setVisibility(View.VISIBLE);
            
            Animation translateAnimation2 = new TranslateAnimation(0, 0, bottomHeight, 0); 
            translateAnimation2.setDuration(300); 
            bottomLayout.startAnimation(translateAnimation2); 
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onSelected() {
        // Sets currentImageUrl while the opening page is current; later pages get it in
        // onPageSelected.
        if (currentPosition == imageIndex) {
            ImageViewerFragment imageViewerFragment = (ImageViewerFragment) fragmentAdapter.getItem(currentPosition);
            currentImageUrl = imageViewerFragment.getImageUrl();
        }
    }
    
    private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int status) {
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so direction is tracked only while the
            // finger drags, not while the page settles or sits idle.
            if(status == 1) {  
            	isScrolling = true;  
            } else {
            	isScrolling = false;  
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Example: offsets 120 then 80 during a drag set right, 80 then 120 set left, and two
            // equal offsets clear both flags.
            if(isScrolling) {
                // 如果正在滑动才有效
                if(lastValue > positionOffsetPixels) {
                    // 判断为向右滑动
                    right = true;  
                    left = false;
                } else if(lastValue < positionOffsetPixels) {
                    // 判断为向左滑动
                    right = false;  
                    left = true;
                } else if(lastValue == positionOffsetPixels) {
                    right = left = false;
                }
            }
            
            // Updated even when not dragging, so the first comparison of the next drag starts from
            // the latest offset.
            lastValue = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            ImageViewerFragment imageViewerFragment = null;
            // After a left swipe the page left behind is position - 1, after a right swipe it is
            // position + 1; the bounds checks keep the index inside the adapter.
            if (left && position - 1 >= 0) {
                imageViewerFragment = (ImageViewerFragment)fragmentAdapter.getItem(position - 1);
            } else if(right && position + 1 < fragmentAdapter.getCount()) {
                imageViewerFragment = (ImageViewerFragment)fragmentAdapter.getItem(position + 1);
            }
            
            // Only PointImageView pages are reset: the view is zoomed to its own getScaleRate()
            // value around the screen centre, half of screenWidth and screenHeight, over 200 ms.
            if (imageViewerFragment != null && imageViewerFragment.getImageView() != null
                    && imageViewerFragment.getImageView() instanceof PointImageView) {
                if (imageViewerFragment 
                        != null && imageViewerFragment.getImageView() != null) {
                    // 如果不是当前真实显示的View，则需要重置
                    ((PointImageView)imageViewerFragment.getImageView()).zoomTo(((PointImageView)imageViewerFragment.getImageView()).getScaleRate()
                            , screenWidth / 2, screenHeight / 2,200);
                }
            }
            ImageViewerFragment currentImageViewerFragment = (ImageViewerFragment)fragmentAdapter.getItem(currentPosition);
            if (currentImageViewerFragment != null) {
                currentImageUrl = currentImageViewerFragment.getImageUrl();
            }
            // The helper's listener is optional; when one is set it is told the new index.
            if(MCImageViewerHelper.getInstance().getListener() != null) {
                MCImageViewerHelper.getInstance().getListener().onViewerPageSelect(currentPosition);
            }
            
            // Refreshes the counter and caption for the new currentPosition.
            setDataToTextView();
        }
    }
    
    /**
     * Adds the current image to the system gallery off the main thread, then reports the outcome
     * with a toast on the main thread.
     */
    private class AsyncTaskDownloadImage extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            String fileName = ImageUtil.getPathName(currentImageUrl);
            String saveFileStr = null;
            // Lowercased so both "GIF" and "gif" take the GIF branch.
            String extensionName = StringUtil.getExtensionName(fileName).toLowerCase();
            boolean isSaveSucc = false;
            // The source file is the directory from LibIOUtil plus AsyncTaskLoaderImage.getHash of
            // the URL; GIFs use the GIF directory and a ".gif" name, everything else the image
            // directory and a ".jpg" name.
            if("gif".equals(extensionName)) {
                saveFileStr = LibIOUtil.getGIFPath(getApplicationContext()) + AsyncTaskLoaderImage.getHash(currentImageUrl);
                isSaveSucc = LibIOUtil.addToSysGallery(getApplicationContext(), saveFileStr, fileName + ".gif");
            }else{
                saveFileStr = LibIOUtil.getImagePath(getApplicationContext()) + AsyncTaskLoaderImage.getHash(currentImageUrl);
                isSaveSucc = LibIOUtil.addToSysGallery(getApplicationContext(), saveFileStr, fileName + ".jpg");
            }
            return isSaveSucc;
        }
        
        @Override
        protected void onPostExecute(Boolean isSaveSucc) {
            if(isSaveSucc) {
                Toast.makeText(getApplicationContext(), resourceUtil.getStringId("add_to_sys_gallery_succ"), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getApplicationContext(), resourceUtil.getStringId("add_to_sys_gallery_fail"), Toast.LENGTH_SHORT).show();
            }
        }
        
    }
    
    
}
