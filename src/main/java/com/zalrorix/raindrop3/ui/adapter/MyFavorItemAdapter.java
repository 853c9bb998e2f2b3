/*
 * Lists favourites as rows that each show a single title text. getView inflates or recycles the
 * my_favor_list_fragment_item layout, keeps its title TextView in a Holder tagged onto the row,
 * and sets the FavorModel's text. Layout and view ids are resolved by name through resourceUtil
 * rather than from R. The backing list can be swapped with setList, and callers can attach a
 * delete listener.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.raindrop3.service.model.FavorModel;

import java.util.List;

/**
 * MyFavor适配器
 * 
 */
public class MyFavorItemAdapter extends BaseAdapter {
	protected ResourceUtil resourceUtil;
	protected LayoutInflater mInflater;
	protected Context context;
	/**
	 * Held by reference; getCount, getItem and getView index into whichever list is current.
	 */
	private List<FavorModel> list;
	private DeleteClickListener deleteClickListener;

	public MyFavorItemAdapter(Context context, String TAG,
			List<FavorModel> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		resourceUtil = ResourceUtil.getInstance(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FavorModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when rows are inserted or removed ahead of
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavorModel model = list.get(position);
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					resourceUtil.getLayoutId("my_favor_list_fragment_item"),
					null);
			// 创建view holder
			holder = new Holder();
			// 初始化View
			initHolder(convertView, holder);
			// 记录下holder
			convertView.setTag(holder);
		} else {
			// A tag of another type makes the cast throw, and a new row is inflated instead.
			try {
				holder = (Holder) convertView.getTag();
			} catch (ClassCastException e) {
				convertView = mInflater.inflate(resourceUtil
						.getLayoutId("my_favor_list_fragment_item"), null);
				// 创建view holder
				holder = new Holder();
				// 初始化View
				initHolder(convertView, holder);
				// 记录下holder
				convertView.setTag(holder);
			}
		}
		// A recycled row whose tag was null passes the cast with holder still null, so it is
		// replaced by a fresh inflation.
		if (holder == null) {
			convertView = mInflater.inflate(
					resourceUtil.getLayoutId("my_favor_list_fragment_item"),
					null);
			// 创建view holder
			holder = new Holder();
			// 初始化View
			initHolder(convertView, holder);
			// 记录下holder
			convertView.setTag(holder);
		}
		// 填充数据
		updateHolder(holder, model);
		//添加点击事件
		clickHolder(convertView);
		return convertView;
	}

	/**
	 * 初始化view holder
	 * 
	 * @param convertView
	 * @param holder
	 */
	private void initHolder(View convertView, Holder holder) {
		// The view id comes from the name newstext_title through resourceUtil, so the id is looked
		// up each time a row is inflated.
		holder.setTitleText((TextView) convertView
				.findViewById(resourceUtil.getViewId("newstext_title")));
	}

	/**
	 * 填充view holder数据
	 * 
	 * @param holder
	 * @param boardModel
	 */
	private void updateHolder(Holder holder, FavorModel boardModel) {
		holder.getTitleText().setText(boardModel.getText());
	}
	
	private void clickHolder(View convertView) {

	}

	/**
	 * viewHolder类
	 * 
	 */
	final class Holder {
		private TextView titleText;

		public TextView getTitleText() {
			return titleText;
		}

		public void setTitleText(TextView titleText) {
			this.titleText = titleText;
		}
	}

	/**
	 * getter
	 * 
	 * @return
	 */
	public List<FavorModel> getList() {
		return list;
	}

	/**
	 * setter
	 * 
	 * @param list
	 */
	public void setList(List<FavorModel> list) {
		// Only swaps the reference; an attached list view redraws once notifyDataSetChanged is
		// called on this adapter.
		this.list = list;
	}

	/**
	 * 获取删除监听器
	 * 
	 * @return
	 */
	public DeleteClickListener getDeleteClickListener() {
		return deleteClickListener;
	}

	/**
	 * 设置删除监听器
	 * 
	 * @param deleteClickListener
	 */
	public void setDeleteClickListener(
			DeleteClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}

	/**
	 * 删除接口
	 * 
	 */
	public interface DeleteClickListener {
		public void deleteFavor(FavorModel localNewsData);
	}

}
