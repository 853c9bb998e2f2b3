/*
 * Supplies pages of atlas covers to a ViewPager, each page an image that loads asynchronously with
 * a placeholder shown meanwhile. Pages other than the first are drawn at 80 percent size. On older
 * SDKs this is done by resizing the image's layout params after the page is laid out; on newer
 * ones by scaling the whole page view. Each page view is its own key object and carries its model
 * in its tag, which the click listener reports and destroyItem uses to find the bitmap to recycle.
 * refreshList swaps the data, and getItemPosition forces every page to be rebuilt.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.raindrop3.service.model.AtlasListItemModel;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 类的作用是<图集 封面 轮播器 适配器>
 * @ClassName: AtlasCoverViewPagerAdapter
 */
public class AtlasCoverViewPagerAdapter extends PagerAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private List<AtlasListItemModel> list = new ArrayList<AtlasListItemModel>();
	private OnItemClickListener itemClickListener;
	/**
	 * Chooses how instantiateItem shrinks the pages: false resizes layout params after layout,
	 * true scales the page view directly.
	 */
	private boolean isNewSdk = false;
	private String TAG;
	private Handler handler = new Handler();
	
	public AtlasCoverViewPagerAdapter(Context context, boolean isNewSdk, String TAG){
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.isNewSdk = isNewSdk;
		this.TAG = TAG;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	public void refreshList(List<AtlasListItemModel> artists) {
		list.clear();
		list.addAll(artists);
		this.notifyDataSetChanged();
	}
	
	@Override  
    public int getItemPosition(Object object) {  
        // POSITION_NONE tells the pager that no existing page is still valid, so
        // notifyDataSetChanged after refreshList destroys and re-creates every page instead of
        // keeping stale ones.
        return POSITION_NONE;  
    }
	
	@Override
	public boolean isViewFromObject(View view, Object o) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough.
		return view==o;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final View view = inflater.inflate(R.layout.atlas_cover_view_pager_item, null);
		final AtlasListItemModel itemModel = list.get(position);
		container.addView(view);
		final ImageView imageView = (ImageView) view.findViewById(R.id.image);
		if(!isNewSdk) {
			// Sizes are only known after layout, so the resize waits for the first global layout.
			// Example: a 500 by 300 page gives a non-first image 400 by 240, while position 0
			// fills the full 500 by 300.
			imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int currentWidth = view.getWidth();
					int currentHeight = view.getHeight();
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
					if (position != 0) {
						layoutParams.gravity = Gravity.CENTER;
						layoutParams.width = (int)(0.8 * currentWidth);
						layoutParams.height = (int)(0.8 * currentHeight);
					} else {
						layoutParams.gravity = Gravity.CENTER;
						layoutParams.width = currentWidth;
						layoutParams.height = currentHeight;
					}
					imageView.setLayoutParams(layoutParams);
					// Removing the listener makes the resize run once; otherwise every later
					// layout would reapply it.
					imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
		}else {
			// Only position 0 keeps full scale; every other page is drawn at 0.8 of its size.
			if(position == 0) {
				view.setScaleX(1.0f);
				view.setScaleY(1.0f);
			}else {
				view.setScaleX(0.8f);
				view.setScaleY(0.8f);
			}
		}
		imageView.setImageResource(R.drawable.default_320_320);
		String imgUrl = itemModel.getThemeImg();
		if(imgUrl != null && !imgUrl.equals("")) {
			AsyncTaskLoaderImage.getInstance(mContext).loadAsync(TAG, imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback(){
				@Override
				public void onImageLoaded(final Bitmap bitmap, String url) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// A null or recycled bitmap restores the placeholder; otherwise the
							// image fades in from transparent over 150 ms.
							if(bitmap != null && !bitmap.isRecycled()) {
								TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(android.R.color.transparent),
			    					new BitmapDrawable(mContext.getResources(), bitmap)});
								imageView.setImageDrawable(td);
					    		td.startTransition(150);
							}else {
								imageView.setImageResource(R.drawable.default_320_320);
							}
						}
					});
				}
			});
		}
		// The tag holds the model, so the click listener and destroyItem can read it without
		// looking it up by position.
		view.setTag(itemModel);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClickListener != null) {
					// position is the value captured when this page was created.
					itemClickListener.itemClick(v.getTag(), position);
				}
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
		// The URL comes from the page's own tag, so the recycled bitmap matches the page being
		// removed even after refreshList has replaced the data.
		AsyncTaskLoaderImage.getInstance(mContext).recycleBitmap(TAG, ((AtlasListItemModel) ((View)object).getTag()).getThemeImg());
	}
	
	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public static interface OnItemClickListener {
        public void itemClick(Object item, int position);
    }
}
