/*
 * Shows cart items read-only on an order confirmation list: image, title, price, quantity, and the
 * item's selected attributes. Rows are recycled through a Holder that caches the child views, and
 * each bind fills them from the ShoppingCarModel at that position. Images load asynchronously:
 * urlMap records per URL whether a usable bitmap arrived, and results are applied on mHandler's
 * thread to the ImageView still tagged with that URL.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.raindrop3.service.model.ShoppingCarModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raindrop3.dns.com.R;

public class ShoppingCardItemAdapter extends BaseAdapter {
	
	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * 布局加载者
	 */
	protected LayoutInflater mInflater;
	/**
	 * 唯一标示
	 */
	private String TAG;
	/**
	 * 内部数据
	 */
	private List<ShoppingCarModel> list;
	/**
	 * Maps image URL to load state: false while pending or failed, true once a usable bitmap
	 * arrived; recycleBitmaps hands this map to the loader.
	 */
	private Map<String, Boolean> urlMap;

	public ShoppingCardItemAdapter(Context context, String tag,
			List<ShoppingCarModel> data) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.TAG = tag;
		this.list = data;
		this.urlMap = new HashMap<String, Boolean>();
	}

	/**
	 * 异步加载图片需要的handler
	 */
	private Handler mHandler = new Handler();

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ShoppingCarModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShoppingCarModel model = list.get(position);
		Holder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_confirm_fragment_item, null);
			holder = new Holder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A reused view whose tag is not a Holder gives null here, so a fresh row is inflated
		// instead.
		if (holder == null) {
			convertView = mInflater.inflate(R.layout.order_confirm_fragment_item, null);
			holder = new Holder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}

		updateHolder(convertView, holder, model);

		clickHolder(holder, model);

		return convertView;
	}

	private void initHolder(View convertV, Holder holder) {
		holder.setImg((ImageView) convertV.findViewById(R.id.goods_img));

		holder.setTitleText((TextView) convertV.findViewById(R.id.goods_title_text));
		holder.setPriceText((TextView) convertV.findViewById(R.id.goods_price_text));
		holder.setNumText((TextView) convertV.findViewById(R.id.goods_num_text));
		holder.setAttrsText((TextView) convertV.findViewById(R.id.goods_attrs_text));


	}

	private boolean isLoadFinish(String imgUrl) {
		Boolean isLoadFinish = urlMap.get(imgUrl);
		return (isLoadFinish == null) ? false : isLoadFinish.booleanValue();
	}

	private void updateHolder(final View convertV, Holder holder,
			final ShoppingCarModel model) {
		// Loaded URLs come from the loader cache; otherwise a placeholder shows and a new load
		// starts, each bind of an unloaded URL requesting again.
		if (isLoadFinish(model.getImg())) {
			holder.getImg().setTag(model.getImg());
			holder.getImg().setImageBitmap(AsyncTaskLoaderImage.getInstance(context)
					.getBitmapByCache(TAG, model.getImg()));
		} else {
			holder.getImg().setImageResource(R.drawable.default_160_120);
			// The URL tag lets the load callback find this ImageView; a row rebound to another URL
			// no longer matches, so the late bitmap is dropped.
			holder.getImg().setTag(model.getImg());

			loadImageUrl(model.getImg(), convertV);
		}
		holder.getTitleText().setText(model.getTitle());
		holder.getPriceText().setText(context.getResources().getString(R.string.rmb_mark) + model.getPrice());
		holder.getNumText().setText(model.getNum()+context.getResources().getString(R.string.num_mark));
		// Shows the item's carSelect string, the same value the cart adapter passes to the helper
		// when removing an item.
		holder.getAttrsText().setText(model.getCarSelect());
	}

	private void loadImageUrl(final String imgUrl, final View convertV) {
		urlMap.put(imgUrl, false);

		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
			@Override
			public void onImageLoaded(final Bitmap bitmap, String url) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// A null or recycled bitmap leaves the entry false, so a later bind
						// retries the load.
						if (bitmap != null && !bitmap.isRecycled()) {
							urlMap.put(imgUrl, true);

							if (null != convertV) {
								ImageView imageViewByTag = (ImageView) convertV.findViewWithTag(imgUrl);
								if (imageViewByTag != null) {
									TransitionDrawable td = new TransitionDrawable(new Drawable[] {
											new ColorDrawable(android.R.color.transparent),
											new BitmapDrawable(context.getResources(), bitmap) });
									imageViewByTag.setImageDrawable(td);
									td.startTransition(200);
								}
							}
						}
					}

				});
			}
		});
	}

	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}

	private void clickHolder(final Holder holder, final ShoppingCarModel model) {

	}

	final class Holder {
		private TextView titleText;

		private TextView priceText;
		private TextView numText;

		private TextView attrsText;

		private ImageView img;

		public TextView getTitleText() {
			return titleText;
		}

		public void setTitleText(TextView titleText) {
			this.titleText = titleText;
		}

		public TextView getPriceText() {
			return priceText;
		}

		public void setPriceText(TextView priceText) {
			this.priceText = priceText;
		}

		public TextView getNumText() {
			return numText;
		}

		public void setNumText(TextView numText) {
			this.numText = numText;
		}


		public TextView getAttrsText() {
			return attrsText;
		}

		public void setAttrsText(TextView attrsText) {
			this.attrsText = attrsText;
		}

		public ImageView getImg() {
			return img;
		}

		public void setImg(ImageView img) {
			this.img = img;
		}


	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<ShoppingCarModel> getList() {
		return list;
	}

	/**
	 * Replaces the list reference without refreshing; the caller must call notifyDataSetChanged.
	 */
	public void setList(List<ShoppingCarModel> list) {
		this.list = list;
	}


}
