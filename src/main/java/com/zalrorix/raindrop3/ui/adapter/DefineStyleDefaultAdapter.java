/*
 * List adapter for DefineModel items that reuses the news row layout with the summary text and
 * subject image hidden. refush swaps in new items and notifies the view. Each row's Holder binds
 * the name and an image loaded through UpdateImgUtil, and keeps the bound model so click handling
 * can read it from the row's tag.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.model.DefineModel;
import com.zalrorix.raindrop3.ui.util.UpdateImgUtil;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 默认自定义样式：列表，每行图片和名称（使用新闻列表的行布局）
 */
public class DefineStyleDefaultAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private UpdateImgUtil imgUtil;
	/**
	 * The adapter's own list: refush copies the given models into it, so later changes to the
	 * caller's list are not seen until refush is called again.
	 */
	private List<DefineModel> list = new ArrayList<DefineModel>();

	public DefineStyleDefaultAdapter(Context context, String TAG) {
		this.inflater = LayoutInflater.from(context);
		this.imgUtil = new UpdateImgUtil(TAG, context);
	}

	public void refush(ArrayList<DefineModel> models) {
		list.clear();
		// models must not be null, because addAll throws on null.
		list.addAll(models);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_item, parent, false);
			// The unused views are hidden once, when the row is inflated, and recycled rows keep
			// them hidden.
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.update(list.get(position), convertView);
		return convertView;
	}

	/** 行视图，点击时通过 model 取得数据 */
	public class Holder {
		private TextView title;
		private ImageView image;
		/**
		 * Public so a click listener can take the row's tag, cast it to Holder and read the item
		 * that row shows.
		 */
		public DefineModel model;

		Holder(View view) {
			title = (TextView) view.findViewById(R.id.title_text);
			// 自定义项没有摘要（referenceText 是关键字或链接）
			view.findViewById(R.id.content_text).setVisibility(View.GONE);
			image = (ImageView) view.findViewById(R.id.content_img);
			view.findViewById(R.id.subject_img).setVisibility(View.GONE);
		}

		void update(DefineModel model, View convertView) {
			this.model = model;
			title.setText(model.getName());
			// The placeholder and tag are reset on each bind so a recycled row does not show the
			// previous item's image. Items with an empty URL keep the placeholder.
			image.setImageResource(R.drawable.default_160_120);
			image.setTag(model.getImage());
			if (!TextUtils.isEmpty(model.getImage())) {
				imgUtil.updateImage(model.getImage(), convertView);
			}
		}
	}
}
