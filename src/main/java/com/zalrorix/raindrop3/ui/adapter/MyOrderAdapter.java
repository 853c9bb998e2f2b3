/*
 * Binds a list of order records to ListView rows of the my_order_fragment_item layout, loads each
 * row's picture in the background, and forwards button taps to a listener the caller supplies.
 * getView reuses or inflates a row and caches its widgets in a Holder. updateHolder then fills in
 * the text, the image and the status buttons, and clickHolder rebinds the click handlers to the
 * order the row now shows. urlMap is shared by updateHolder, the image callback and
 * recycleBitmaps. An entry is set to false when a download starts and to true once a usable bitmap
 * arrives; after that, later binds read the image from the loader's cache instead of downloading
 * it again.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.raindrop3.service.model.MyOrderModel;
import com.zalrorix.raindrop3.ui.constant.OrderConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raindrop3.dns.com.R;

public class MyOrderAdapter extends BaseAdapter implements OrderConstant {

	/** 适配器的上下文 */
	protected Context context;

	/** 用来导入布局 */
	protected LayoutInflater mInflater;

	/** 列表的数据源 */
	private List<MyOrderModel> list;
	/** 主线程的Handler，用来更新图片 */
	private Handler mHandler = new Handler();

	/**
	 * Passed as the first argument to every AsyncTaskLoaderImage call here, so this adapter's
	 * images are requested, read from cache and recycled under one key.
	 */
	private String TAG;

	/**
	 * Maps an image URL to whether its download has delivered a usable bitmap; isLoadFinish treats
	 * a missing entry the same as false.
	 */
	private Map<String, Boolean> urlMap;

	/**
	 * Receives row taps; it may stay null, and then taps do nothing.
	 */
	private ItemClickListener listener;

	/**
	 * 构造方法，用来初始化适配器
	 * 
	 * @param context
	 * @param list列表的数据源
	 */
	public MyOrderAdapter(Context context, String TAG, List<MyOrderModel> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Only the reference is kept, so later changes to this list show up after
		// notifyDataSetChanged.
		this.list = list;
		this.TAG = TAG;
		urlMap = new HashMap<String, Boolean>();
	}

	@Override
	public int getCount() {
		// 数据源的长度
		return list.size();
	}

	@Override
	public MyOrderModel getItem(int position) {
		// 数据源的某一项
		return list.get(position);
	}

	/**
	 * The id is just the position, so the same order gets a different id if it moves in the list.
	 */
	@Override
	public long getItemId(int postion) {
		// item的id,多以postion代替
		return postion;
	}

	/**
	 * 1,复用性，布局转为缓存 2，初始化显示的数据。 3,数据本地缓存
	 */
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		// Read before any view work, so a position outside the list throws here.
		MyOrderModel data = list.get(postion);

		// 判断view对应的holder是否为空
		Holder holder = null;
		// A null convertView means there is no recycled row: inflate a fresh one and store its
		// widgets as the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_order_fragment_item,
					null);
			holder = new Holder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A recycled view with no tag gives a null holder here, so it is replaced by a freshly
		// inflated row; either way updateHolder always receives a filled holder.
		if (holder == null) {
			convertView = mInflater.inflate(R.layout.my_order_fragment_item,
					null);
			holder = new Holder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}
		updateHolder(convertView, holder, data);
		// Handlers are set again on every bind so that a recycled row's buttons report the order
		// it now shows, not the one it showed before.
		clickHolder(holder, data);
		return convertView;
	}

	/**
	 * Looks up each widget that updateHolder and clickHolder touch, once per inflated row; later
	 * binds reuse these references instead of searching the view tree again.
	 */
	private void initHolder(View convertView, Holder holder) {
		// 导入适配器界面控件
		// 初始化holder的信息
		holder.setNoText((TextView) convertView
				.findViewById(R.id.my_order_No_text));
		holder.setOtherText((TextView) convertView
				.findViewById(R.id.order_other_btn));
		holder.setTitleText((TextView) convertView
				.findViewById(R.id.title_text));
		holder.setPriceText((TextView) convertView
				.findViewById(R.id.price_text));
		holder.setNumText((TextView) convertView.findViewById(R.id.num_text));
		holder.setCountText((TextView) convertView.findViewById(R.id.count_text));
		holder.setTotalText((TextView) convertView.findViewById(R.id.total_text));
		holder.setImg((ImageView) convertView.findViewById(R.id.content_img));
		holder.setMoreText((TextView) convertView
				.findViewById(R.id.order_more_text));
		holder.setStatusText((TextView) convertView
				.findViewById(R.id.order_status));
		holder.setPayText((TextView) convertView.findViewById(R.id.order_pay_btn));
		holder.setLineView(convertView.findViewById(R.id.line_view));
		holder.setContentBox((LinearLayout) convertView.findViewById(R.id.order_content_box));
	}
	

	/**
	 * A URL never seen returns false through the null check. After loadImageUrl it maps to false
	 * until a usable bitmap arrives, and then to true.
	 */
	private boolean isLoadFinish(String imgUrl) {
		Boolean isLoadFinish = urlMap.get(imgUrl);
		return (isLoadFinish == null) ? false : isLoadFinish;
	}

	/**
	 * 更新视图的数据
	 * 
	 * @param holder
	 * @param data
	 */
	private void updateHolder(View convertView, Holder holder,
			final MyOrderModel data) {
		// 对holder里面的控件进行赋值

		if (isLoadFinish(data.getOrderImg())) {
			// The URL tag is set on both paths so that the image callback can find this ImageView
			// through findViewWithTag.
			holder.getImg().setTag(data.getOrderImg());
			holder.getImg()
					.setImageBitmap(
							AsyncTaskLoaderImage.getInstance(context)
									.getBitmapByCache(TAG, data.getOrderImg()));
		} else {
			// The placeholder stays until the download finishes, so a recycled row does not keep
			// showing the previous order's picture.
			holder.getImg().setImageResource(R.drawable.default_160_120);
			holder.getImg().setTag(data.getOrderImg());
			// A new request starts on every bind while the URL is not yet marked loaded, even if
			// an earlier request for it is still pending.
			loadImageUrl(data.getOrderImg(), convertView);
		}
		
		// Each label joins a resource string with a model value; for example, order ID 1024 gives
		// the my_order_No string followed by 1024.
		holder.getNoText().setText(
				context.getResources().getString(R.string.my_order_No)
						+ data.getOrderID());
		holder.getTitleText().setText(data.getOrderName());
		holder.getPriceText().setText(context.getResources().getString(R.string.rmb_mark)+data.getOrderPrice());
		holder.getNumText().setText(data.getOrderCount()+context.getResources().getString(R.string.num_mark));
		holder.getCountText().setText(context.getResources().getString(R.string.rmb_mark)+data.getPrice());
		holder.getTotalText().setText(context.getResources().getString(R.string.x_mark)+data.getCount());
		// All three action widgets are hidden first so a recycled row never keeps buttons from its
		// previous order; the switch below shows only those that fit this pay way and status.
		holder.getStatusText().setVisibility(View.GONE);
		holder.getPayText().setVisibility(View.GONE);
		holder.getOtherText().setVisibility(View.GONE);
		
		
		// An order with a total of 0 or 1 hides the more text and its divider; a total of 3 shows
		// both.
		if (data.getOrderAllCount() <= 1) {
			holder.getMoreText().setVisibility(View.GONE);
			holder.getLineView().setVisibility(View.GONE);
		} else {
			holder.getMoreText().setVisibility(View.VISIBLE);
			holder.getLineView().setVisibility(View.VISIBLE);
		}
		// Pay way 1 shows nothing extra for status 1. Status 2 shows the confirm label with warn
		// and cancel, 3 the sent label with an ok button, and 4 the finished label with a delete
		// button.
		if (data.getPayWay() == 1) {
			switch (data.getStatus()) {
			case 2:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getPayText().setVisibility(View.VISIBLE);
				holder.getOtherText().setVisibility(View.VISIBLE);
				holder.getStatusText().setText(
						context.getResources().getString(
								R.string.order_detail_status_confirm));
				holder.getStatusText().setTextColor(
						context.getResources().getColor(
								R.color.my_order_confirm));
				holder.getPayText().setText(
						context.getResources().getString(
								R.string.order_detail_warn));
				holder.getPayText().setBackgroundResource(
						R.drawable.my_order_detail_warn);
				holder.getOtherText().setText(
						context.getResources().getString(
								R.string.order_detail_cancel));
				holder.getOtherText().setTextColor(
						context.getResources().getColor(
								R.color.my_order_cancel));
				break;
			case 3:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getPayText().setVisibility(View.VISIBLE);
				holder.getStatusText().setText(
						context.getResources().getString(
								R.string.order_detail_status_sended));
				holder.getStatusText().setTextColor(
						context.getResources()
								.getColor(R.color.my_order_sended));
				holder.getPayText().setText(
						context.getResources()
								.getString(R.string.order_detail_ok));
				holder.getPayText().setBackgroundResource(
						R.drawable.my_order_detail_ok);

				break;
			case 4:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getOtherText().setVisibility(View.VISIBLE);
				holder.getStatusText().setText(
						context.getResources().getString(
								R.string.order_detail_status_finish));
				holder.getStatusText().setTextColor(
						context.getResources().getColor(
								R.color.my_order_delete_color));
				holder.getOtherText().setText(
						context.getResources().getString(
								R.string.order_detail_delete));
				holder.getOtherText().setTextColor(
						context.getResources().getColor(
								R.color.my_order_cancel));
				break;

			// Any other status leaves the status, pay and other widgets hidden from the reset
			// above.
			default:
				break;
			}
		} else if (data.getPayWay() == 2) {
			switch (data.getStatus()) {
			case 1:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getPayText().setVisibility(View.VISIBLE);
				holder.getOtherText().setVisibility(View.VISIBLE);
				holder.getStatusText().setText(
						context.getResources().getString(
								R.string.order_detail_status_paying));
				holder.getStatusText().setTextColor(
						context.getResources().getColor(R.color.my_order_unpay));
				holder.getPayText().setText(
						context.getResources().getString(
								R.string.order_detail_pay));
				holder.getPayText().setBackgroundResource(
						R.drawable.my_order_detail_pay);
				holder.getOtherText().setText(
						context.getResources().getString(
								R.string.order_detail_cancel));
				holder.getOtherText().setTextColor(
						context.getResources().getColor(
								R.color.my_order_cancel));
				break;
			case 2:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getPayText().setVisibility(View.VISIBLE);
				holder.getStatusText().setText(
						context.getResources().getString(
								R.string.order_detail_status_confirm));
				holder.getStatusText().setTextColor(
						context.getResources().getColor(
								R.color.my_order_confirm));
				holder.getPayText().setText(
						context.getResources().getString(
								R.string.order_detail_warn));
				holder.getPayText().setBackgroundResource(
						R.drawable.my_order_detail_warn);
				break;
			case 3:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getPayText().setVisibility(View.VISIBLE);
				holder.getStatusText().setText(
						context.getResources().getString(
								R.string.order_detail_status_sended));
				holder.getStatusText().setTextColor(
						context.getResources()
								.getColor(R.color.my_order_sended));
				holder.getPayText().setText(
						context.getResources()
								.getString(R.string.order_detail_ok));
				holder.getPayText().setBackgroundResource(
						R.drawable.my_order_detail_ok);
				break;
			case 4:
				holder.getStatusText().setVisibility(View.VISIBLE);
				holder.getOtherText().setVisibility(View.VISIBLE);
				holder.getStatusText().setText(
						context.getResources().getString(
								R.string.order_detail_status_finish));
				holder.getStatusText().setTextColor(
						context.getResources().getColor(
								R.color.my_order_delete_color));
				holder.getOtherText().setText(
						context.getResources().getString(
								R.string.order_detail_delete));
				holder.getOtherText().setTextColor(
						context.getResources().getColor(
								R.color.my_order_cancel));
				break;

			default:
				break;
			}
		}
	}

	private void loadImageUrl(final String imgUrl, final View convertView) {
		// The false entry is written before the request, so isLoadFinish reports not loaded while
		// the request runs.
		urlMap.put(imgUrl, false);
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
				imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
					@Override
					public void onImageLoaded(final Bitmap bitmap,
							final String url) {
						// The loader result is posted to mHandler, so the view update runs on the
						// thread that built the adapter.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// A null or recycled bitmap leaves the flag false, so the next
								// bind of that URL tries the download again.
								if (bitmap == null || bitmap.isRecycled()) {
									return;
								}
								urlMap.put(imgUrl, true);
								// The search is by URL tag inside the row that started the
								// request. If that row has since been rebound to a different URL,
								// no view matches and the bitmap is not drawn into the wrong row.
								if (null != convertView) {
									ImageView iv = (ImageView) convertView
											.findViewWithTag(imgUrl);
									if (iv != null) {
										final TransitionDrawable td = new TransitionDrawable(
												new Drawable[] {
														new ColorDrawable(
																android.R.color.transparent),
														new BitmapDrawable(
																context.getResources(),
																bitmap) });
										iv.setImageDrawable(td);
										// Fades from the color layer to the bitmap layer over 200
										// ms.
										td.startTransition(200);
									}
								}
							}
						});
					}
				});
	}

	/**
	 * Gives the loader, under TAG, every URL this adapter has requested together with its loaded
	 * flag.
	 */
	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG,
				urlMap);
	}

	/**
	 * Each handler reads the listener field at tap time, so setListener takes effect even for rows
	 * already on screen. The other text calls deleteBtn, the pay text calls clickBtn, and both the
	 * more text and the content box call clickItem.
	 */
	private void clickHolder(Holder holder, final MyOrderModel model) {
		holder.getOtherText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.deleteBtn(model);
				}
			}
		});
		holder.getPayText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.clickBtn(model);
				}
			}
		});
		holder.getMoreText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.clickItem(model);
				}
			}
		});
		holder.getContentBox().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.clickItem(model);
				}
			}
		});

	}

	/**
	 * 缓存用来加快列表的加载速度,优化的一种手段
	 * 
	 */
	final class Holder {
		/**
		 * Widget references, all set once in initHolder before the holder is stored as the row's
		 * tag.
		 */
		private TextView NoText;

		private TextView titleText;

		private TextView priceText;

		private TextView numText;

		private TextView countText;

		private TextView totalText;

		private TextView statusText;

		private TextView payText;

		private ImageView img;

		private TextView moreText;

		private TextView otherText;

		private View lineView;

		private LinearLayout contentBox;

		public View getLineView() {
			return lineView;
		}

		public void setLineView(View lineView) {
			this.lineView = lineView;
		}

		public LinearLayout getContentBox() {
			return contentBox;
		}

		public void setContentBox(LinearLayout contentBox) {
			this.contentBox = contentBox;
		}

		public TextView getMoreText() {
			return moreText;
		}

		public void setMoreText(TextView moreText) {
			this.moreText = moreText;
		}

		public TextView getTitleText() {
			return titleText;
		}

		public void setTitleText(TextView titleText) {
			this.titleText = titleText;
		}

		public TextView getNoText() {
			return NoText;
		}

		public void setNoText(TextView noText) {
			NoText = noText;
		}

		public TextView getTotalText() {
			return totalText;
		}

		public void setTotalText(TextView totalText) {
			this.totalText = totalText;
		}

		public TextView getCountText() {
			return countText;
		}

		public void setCountText(TextView countText) {
			this.countText = countText;
		}

		public TextView getStatusText() {
			return statusText;
		}

		public void setStatusText(TextView statusText) {
			this.statusText = statusText;
		}

		public TextView getPayText() {
			return payText;
		}

		public void setPayText(TextView payText) {
			this.payText = payText;
		}

		public TextView getOtherText() {
			return otherText;
		}

		public void setOtherText(TextView otherText) {
			this.otherText = otherText;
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

		public ImageView getImg() {
			return img;
		}

		public void setImg(ImageView img) {
			this.img = img;
		}
	}

	/**
	 * @return the list
	 */
	public List<MyOrderModel> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<MyOrderModel> list) {
		// Only the reference changes; call notifyDataSetChanged to make the list redraw.
		this.list = list;
	}

	/**
	 * @return the listener
	 */
	public ItemClickListener getListener() {
		return listener;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks for row taps, each given the order of the tapped row; clickHolder decides which
	 * widget calls which method.
	 */
	public static interface ItemClickListener {
		public void clickBtn(final MyOrderModel data);

		public void deleteBtn(final MyOrderModel data);
		
		public void clickItem(final MyOrderModel data);
	}
}
