/*
 * Lists GoodsModel entries in one of two row layouts, big image or small image, chosen by state.
 * Each row's ViewHolder records the state it was inflated for, so getView throws away recycled
 * rows from the other layout. addGoodsModel appends and clearData empties without notifying, while
 * setState switches layout and notifies. Images load through UpdateImgUtil with animation enabled.
 * gc clears the list, recycles bitmaps and leaves list and imgUtil null.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.model.GoodsListModel;
import com.zalrorix.raindrop3.service.model.GoodsModel;
import com.zalrorix.raindrop3.ui.util.UpdateImgUtil;

import java.util.ArrayList;

import raindrop3.dns.com.R;

public class GoodsInfoListAdapter extends BaseAdapter {

	public static final int STATE_BIGIMG = 0;
	public static final int STATE_SMALLIMG = 1;

	private Context context = null;
	private ArrayList<GoodsModel> list = new ArrayList<GoodsModel>();
	/**
	 * Holds -1 only until the constructor calls setState; any value other than STATE_BIGIMG is
	 * drawn with the small layout.
	 */
	private int state = -1;
	private UpdateImgUtil imgUtil = null;

	public GoodsInfoListAdapter(String tag, int state, Context context) {
		this.context = context;
		if (imgUtil == null) {
			imgUtil = new UpdateImgUtil(tag, context);
			imgUtil.enableAnimation();
		}
		setState(state);
	}

	public int getViewTypeCount() {
		// One type when empty, otherwise one type per row, e.g. 5 rows report 5 types.
		return list.isEmpty() ? 1 : getCount();
	}

	public void setState(int state) {
		this.state = state;
		// Empties and notifies before restoring and notifying again, so attached rows are dropped
		// and rebuilt in the new layout.
		ArrayList<GoodsModel> tList = new ArrayList<GoodsModel>();
		tList.addAll(list);
		list.clear();
		notifyDataSetChanged();
		list.addAll(tList);
		notifyDataSetChanged();
	}

	public void addGoodsModel(GoodsListModel model) {
		// Appends without notifying; the caller must call notifyDataSetChanged for new rows to
		// appear.
		list.addAll(model.getGoodsList());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row inflated for the other state has the wrong layout, so it is discarded and
		// a fresh one is built.
		if (convertView != null
				&& ((ViewHolder) convertView.getTag()).state != state) {
			convertView = null;
		}
		return (state == STATE_BIGIMG) ? getBigView(position, convertView,
				parent) : getSmallView(position, convertView, parent);
	}

	private View getBigView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.raindrop3_style_goodsinfolist_bigimg_item, null);
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		updateHolder(holder, list.get(position));
		return convertView;
	}

	private View getSmallView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.raindrop3_style_goodsinfolist_smallimg_item, null);
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		updateHolder(holder, list.get(position));
		return convertView;
	}

	@Override
	public int getCount() {
		return (list != null && list.size() != 0) ? list.size() : 0;
	}

	private void initHolder(View convertView, final ViewHolder holder) {
		holder.state = state;
		holder.img = (ImageView) convertView.findViewById(R.id.image);
		// Width is only known after layout, so this waits for the first pass, sizes the image,
		// then unregisters itself to run once; integer math truncates, e.g. 321 px wide gives 240
		// px tall.
		holder.img.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.img
								.getLayoutParams();
						layoutParams.width = holder.img.getWidth();// 获取image宽度
						// 设置image的高度为宽度的3/4
						layoutParams.height = holder.img.getWidth() * 3 / 4;
						holder.img.setLayoutParams(layoutParams);
						holder.img.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		holder.name = (TextView) convertView.findViewById(R.id.title);
		holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		holder.name.getPaint().setFakeBoldText(true);
		holder.price = (TextView) convertView.findViewById(R.id.price);
		holder.original = (TextView) convertView.findViewById(R.id.original);
	}

	private void updateHolder(ViewHolder holder, GoodsModel model) {
		holder.name.setText(model.getName());
		holder.price.setText(context
				.getString(R.string.style_goodsinfolist_price)
				+ model.getPrice());
		holder.original.setText(context
				.getString(R.string.style_goodsinfolist_original)
				+ model.getOriginal());
		String imgUrl = model.getImage();
		holder.img.setTag(imgUrl);
		// The placeholder goes in first so a recycled row does not show its previous item's
		// picture while the new one loads.
		holder.img.setImageResource(R.drawable.default_160_120);
		imgUtil.updateImage(model.getImage(), holder.img);
	}

	@Override
	public GoodsModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		ImageView img;
		TextView name;
		TextView price;
		TextView original;
		int state;
	}

	public void clearData() {
		if (list != null) {
			list.clear();
		}
	}

	public void gc() {
		if (list != null) {
			list.clear();
		}
		// After this, getCount still answers 0 because it checks for null, but getView and
		// addGoodsModel would fail, so gc must be the last call.
		list = null;
		if (imgUtil != null) {
			imgUtil.recycleBitmaps();
		}
		imgUtil = null;
	}
}
