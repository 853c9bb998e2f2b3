/*
 * Shows one atlas entry in one of two modes. Cover mode shows a theme image with its intro. Detail
 * mode is a square pager of images with a page counter and share and comment buttons. onCreate
 * takes the AtlasListModel from the activity intent's "intentKey", or from the arguments if the
 * intent has none. onCreateView then runs initData, which reads "postion" and "isNotCover";
 * initViews, which inflates the layout for the mode; and initWidgetActions, which fills the data
 * and wires the actions. A forward gesture goes from a cover to the detail of the same entry, or
 * from a detail to the cover of the next entry. Result code FINSH_ACTIVITY lets a finished detail
 * screen close the cover screen waiting under it.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.raindrop3.service.model.AtlasImgListItemModel;
import com.zalrorix.raindrop3.service.model.AtlasImgListModel;
import com.zalrorix.raindrop3.service.model.AtlasListItemModel;
import com.zalrorix.raindrop3.service.model.AtlasListModel;
import com.zalrorix.raindrop3.ui.activity.AtlasImageDownloadActivity;
import com.zalrorix.raindrop3.ui.activity.BaseShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.adapter.AtlasDetailViewPagerAdapter;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.util.ShareStringUtil;
import com.zalrorix.raindrop3.ui.widget.DNSSlidingDrawer;
import com.zalrorix.raindrop3.ui.widget.MainViewPager;
import com.zalrorix.raindrop3.ui.widget.TouchLinearLayout;

import java.io.Serializable;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 组图详情
 */
public class AtlasDetailFragment extends BaseFragment {
	
	/** 封面标题 */
	private TextView title;
	/** 封面内容 */
	private TextView content;
	/** 组图图片 */
	private ImageView imageView;
	
	/**
	 * Index into atlasListModel's list; the forward gesture in detail mode advances it and wraps
	 * it to 0.
	 */
	private int postion;
	
	/**
	 * True means the detail layout. The views that exist only in the other layout stay null:
	 * imageView in detail mode, and viewPager, pageNum, shareBtn and commentBtn in cover mode.
	 */
	private boolean isNotCover;
	
	private MainViewPager viewPager;
	
	private TextView pageNum;
	private View shareBtn;
	private View commentBtn;
	
	private FragmentActivity mContext;
	/**
	 * Used to post image load callbacks onto the thread that created the fragment.
	 */
	private Handler handler = new Handler();
	
	/**图片数据*/
	private AtlasListModel atlasListModel;
	/**图片数据*/
	private AtlasImgListModel atlasImgListModel;
	
	/** 当前图文内容的对象 */
	private AtlasListItemModel currentMode;
	
	/**
	 * Result code sent by the back button and by finishHandler; onActivityResult finishes this
	 * screen when a child returns it.
	 */
	private final  int FINSH_ACTIVITY = 3; 
	
	private TouchLinearLayout touchLinearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent extra wins, and the arguments are only a fallback.
		Serializable object = getActivity().getIntent().getSerializableExtra("intentKey");
		if(object == null && getArguments() != null){
			object = getArguments().getSerializable("intentKey");
		}
		atlasListModel = (AtlasListModel) object;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initData();
		
		View view = initViews(inflater, container, savedInstanceState);
		
		initWidgetActions();
		
		return view;
	}

	@Override
	protected void initData() {
		mContext = getActivity();
		postion = mContext.getIntent().getIntExtra("postion", 0);
		isNotCover = mContext.getIntent().getBooleanExtra("isNotCover", false);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		if (isNotCover) {
			view = inflater.inflate(R.layout.atlas_detail_fragment,
					container, false);
			final FrameLayout pagerLayout = (FrameLayout)view.findViewById(R.id.pagerLayout);
			// Sets the pager's height to its measured width so it is square, then removes the
			// listener so this runs only once.
			pagerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pagerLayout
									.getLayoutParams();
							layoutParams.height = pagerLayout.getWidth();
							pagerLayout.setLayoutParams(layoutParams);
							pagerLayout.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});
			viewPager = (MainViewPager) view.findViewById(R.id.mainViewPager);
			viewPager.packConflictViewId("touchLinearLayout");
			pageNum = (TextView)view.findViewById(R.id.pageNum);
			shareBtn = view.findViewById(R.id.share);
			commentBtn = view.findViewById(R.id.comment);
		} else {
			view = inflater.inflate(R.layout.atlas_cover_detail_fragment,
					container, false);
			imageView = (ImageView)view.findViewById(R.id.imageView);
			((DNSSlidingDrawer) view.findViewById(R.id.backLayout))
			.packConflictViewId("touchLinearLayout");
		}
		title = (TextView)view.findViewById(R.id.cover_title);
		content = (TextView)view.findViewById(R.id.cover_text);
		// Lets a long caption scroll inside the TextView; onPageSelected scrolls it back to the
		// top.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		touchLinearLayout = (TouchLinearLayout) view.findViewById(R.id.touchLinearLayout);
		
		// Widens the back button's touch area through TouchUtil with a value of 60.
		TouchUtil.createTouchDelegate(view.findViewById(R.id.back),60);
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the current position with FINSH_ACTIVITY so the caller can finish too.
				Intent intent = new Intent();
				intent.putExtra("postion", postion);
				mContext.setResult(FINSH_ACTIVITY, intent);
				mContext.finish();
			}
		});
		
		return view;
	}
	
	private void setCoverData() {
		// postion must be a valid index, or get throws IndexOutOfBoundsException.
		currentMode = atlasListModel.getAtlasModelList().get(postion);
		title.setText(currentMode.getTheme());
		content.setText(currentMode.getIntro());
		String imgUrl = currentMode.getThemeImg();
		// The placeholder is shown first and stays if the URL is null or empty.
		imageView.setImageResource(R.drawable.default_320_320);
		if (!(imgUrl == null || imgUrl.equals(""))) {
			AsyncTaskLoaderImage.getInstance(mContext).loadAsync(TAG, imgUrl,new AsyncTaskLoaderImage.BitmapImageCallback() {
				@Override
				public void onImageLoaded(final Bitmap bitmap,String url) {
					// Posts to the handler so the ImageView is changed on its own thread; a null
					// or recycled bitmap puts the placeholder back.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (bitmap != null&& !bitmap.isRecycled()) {
								TransitionDrawable td = new TransitionDrawable(new Drawable[]{
										new ColorDrawable(android.R.color.transparent),
										new BitmapDrawable(mContext.getResources(),bitmap)});
								imageView.setImageDrawable(td);
								// Fades from transparent into the bitmap over 150 ms.
								td.startTransition(150);
							} else {
								imageView.setImageResource(R.drawable.default_320_320);
							}
						}
					});
				}
			});
		}
	}
	
	private void setDetailData(){
		currentMode = atlasListModel.getAtlasModelList().get(postion);
		title.setText(currentMode.getTheme());
		
		// Assumes the entry has an image list model with a non-null list.
		atlasImgListModel = currentMode.getAtlasImgListModel();
		final List<AtlasImgListItemModel> list = atlasImgListModel
				.getAtlasImgListItemModelList();
		// An empty list leaves the caption empty, the counter at "0/0" and the button tags null,
		// so share and comment then do nothing.
		final AtlasImgListItemModel atlasImgListItemModel = list.isEmpty() ? null : list.get(0);
		final AtlasDetailViewPagerAdapter adapter = new AtlasDetailViewPagerAdapter(
				mContext, list,TAG);
		viewPager.setAdapter(adapter);
		if (atlasImgListItemModel == null) {
			content.setText("");
			shareBtn.setTag(atlasImgListItemModel);
			commentBtn.setTag(atlasImgListItemModel);
			pageNum.setText("0/" + adapter.getCount());
		} else {
			content.setText(atlasImgListItemModel.getImgTitle());
			shareBtn.setTag(atlasImgListItemModel);
			commentBtn.setTag(atlasImgListItemModel);
			pageNum.setText("1/" + adapter.getCount());
		}
		// Tapping an image opens the download screen with that image's URL.
		adapter.setOnItemClickListener(new AtlasDetailViewPagerAdapter.OnItemClickListener() {
			
			@Override
			public void itemClick(Object object,int postion) {
				if(object instanceof AtlasImgListItemModel) {
					AtlasImgListItemModel model = (AtlasImgListItemModel)object;
					Intent intent = new Intent(mContext,AtlasImageDownloadActivity.class);
					intent.putExtra("imageUrl",model.getImgUrl());
					mContext.startActivity(intent);
				}
			}
		});
		
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						// Counter example: with 5 images, "1/5" at first, and selecting index 2
						// gives "3/5". The caption and both button tags follow the page.
						AtlasImgListItemModel atlasImgListItemModel = list
								.get(arg0);
						pageNum.setText(
								(arg0 + 1)
										+ "/"
										+ viewPager.getAdapter()
												.getCount());
						content.setText(atlasImgListItemModel.getImgTitle());
						content.scrollTo(content.getScrollX(), 0);
						shareBtn.setTag(atlasImgListItemModel);
						commentBtn.setTag(atlasImgListItemModel);
					}
					@Override
					public void onPageScrolled(int arg0, float arg1,
							int arg2) {
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	@Override
	protected void initWidgetActions() {
		if(isNotCover){
			setDetailData();
			shareBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AtlasImgListItemModel atlasImgListItemModel = (AtlasImgListItemModel) v
							.getTag();
					// Shares only when a page model is tagged and the host activity is a
					// BaseShareActivity; the text uses the entry's theme, not the image title.
					if(atlasImgListItemModel == null || !(getActivity() instanceof BaseShareActivity)) {
						return;
					} 
					( (BaseShareActivity) getActivity()).showShareDialog(ShareStringUtil.
							getShareContentStr(getActivity(), 
									resourceUtil.getString("share_altas"), currentMode.getTheme()));
				}
			});
			
			commentBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 进入评论
					AtlasImgListItemModel atlasImgListItemModel = (AtlasImgListItemModel) v
							.getTag();
					if (atlasImgListItemModel == null) {
						return;
					}
					Intent intent = new Intent(mContext,
							DetailActivity.class);
					// Opens the comment list style of DetailActivity for the image tagged on the
					// button.
					intent.putExtra("style_id", StyleControllerManager.STYLE_COMMENTLIST_FRAGMENT);
					intent.putExtra("intentKey", atlasImgListItemModel);
					startActivity(intent);

				}
			});
			
		} else {
			setCoverData();
		}
		
		touchLinearLayout.OnLayoutGestureListener(new TouchLinearLayout.OnLayoutGestureListener() {
			@Override
			public void next() {
				Intent intent = new Intent(mContext,DetailShareActivity.class);
				// Passes on the caller's style_id, or -1 if the intent has none.
				intent.putExtra("style_id",mContext.getIntent().getIntExtra("style_id", -1));
				intent.putExtra("intentKey",atlasListModel);
				if(isNotCover) {
					// In detail mode, finishing is delayed 1000 ms and returns the position held
					// before the increment. Example: with 3 entries and postion 2, the result
					// carries 2, and the new cover screen opens entry 0.
					Message message = finishHandler.obtainMessage();
					if (message == null) {
						message = new Message();
					}
					message.what = 0;
					message.arg1 = postion;
					finishHandler.sendMessageDelayed(message, 1000);
					
					postion++;
					if(postion >= atlasListModel.getAtlasModelList().size()) {
						postion = 0;
					}
					intent.putExtra("postion", postion);
					intent.putExtra("isNotCover", false);
					mContext.startActivity(intent);
				} else {
					intent.putExtra("postion", postion);
					intent.putExtra("isNotCover", true);
					// In cover mode, the detail screen is started for a result so its
					// FINSH_ACTIVITY reaches onActivityResult here.
					startActivityForResult(intent, 0);
				}
			}
			
			@Override
			public void click() {
				
			}
			
			@Override
			public void back() {
				// The back gesture finishes without setting a result.
				mContext.finish();
			}
		});
	}
	
	/**
	 * A message with what 0 sets FINSH_ACTIVITY with arg1 as the position and finishes; it is the
	 * delayed close scheduled by the forward gesture.
	 */
	private Handler finishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.putExtra("postion", msg.arg1);
				mContext.setResult(FINSH_ACTIVITY, intent);
				mContext.finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only FINSH_ACTIVITY finishes this screen, so a child that closes with another result
		// code leaves it open.
		if(resultCode == FINSH_ACTIVITY) {
			mContext.finish();
		}
	}

}
