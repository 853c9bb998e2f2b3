package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.message.src.contact.MessageInfo;
import com.zalrorix.android.util.AsyncTaskLoaderImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raindrop3.dns.com.R;

public class MessageInfoAdapter extends BaseAdapter {
	private static final String TAG = "MessageInfoAdapter";
	private Context mContext;
	private Map<String, String> urls;
	private Handler mHandler = new Handler();
	private List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();

	public MessageInfoAdapter(Context context) {
		super();
		mContext = context;
		urls = new HashMap<String, String>();
	}

	@Override
	public int getCount() {
		return messageInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return messageInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.messagebrowser_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.update(messageInfos.get(position), convertView);
		return convertView;
	}

	public class Holder {
		public MessageInfo data;
		private ImageView defaultMsgImg;
		private TextView contentText;
		private TextView time;

		public Holder(View convertView) {

			contentText = (TextView) convertView.findViewById(R.id.content);
			time = (TextView) convertView.findViewById(R.id.time);
			defaultMsgImg = (ImageView) convertView
					.findViewById(R.id.defaultMsgImg);
		}

		public void update(MessageInfo data, final View convertView) {
			this.data = data;
			String pic = data.getImgUrl();// 取得图片地址
			String content = data.getContent();// 取得文字内容
			// Text after the first ">>>" is cut off and the image is hidden, e.g. "Sale>>>extra"
			// shows "Sale" with no picture.
			if ((content.indexOf(">>>")) != -1) {// 如果含有">>>",则截掉其后不需要的文字内容,且不显示图片
				content = content
						.substring(0, (content.indexOf(">>>")));
				pic = null;
			}
			contentText.setText(content); 
			TextPaint tp = contentText.getPaint(); 
			// "0" means unread and shows bold; any other value shows normal. Both branches set it,
			// because recycled rows keep the previous paint state.
			if(data.getIsReaded().equals("0")){
				tp.setFakeBoldText(true); 
			}else{
				tp.setFakeBoldText(false); 
			}
			time.setText(data.getDatetime());
			// Reset to the placeholder first so a recycled row never shows the previous message's
			// image while loading.
			defaultMsgImg.setImageResource(R.drawable.default_160_120);
			if (pic != null && !pic.equals("")) {
				// Only the keys matter; recycleBitmap releases every image URL collected here.
				urls.put(pic, null);
				final MessageInfo loadingData = data;
				AsyncTaskLoaderImage.getInstance(mContext).loadAsync(
						TAG,pic,
						new AsyncTaskLoaderImage.BitmapImageCallback() {
							@Override
							public void onImageLoaded(final Bitmap bitmap,
									String location) {
								// The load callback may run off the main thread, so the view
								// update is posted to the handler bound to the thread that built
								// this adapter.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										// The row view may have been rebound to another message
										// before the image arrives; a stale image is dropped so it
										// never lands on the wrong row.
										if (Holder.this.data != loadingData) {
											return;
										}
										if (bitmap != null
												&& !bitmap.isRecycled()) {
											defaultMsgImg.setImageBitmap(bitmap);
										} else {
											defaultMsgImg
													.setImageResource(R.drawable.default_160_120);
										}
									}
								});
							}
						});
				defaultMsgImg.setVisibility(View.VISIBLE);
			}else {
				defaultMsgImg.setVisibility(View.GONE);
			} 
		}

		// 刷新控件（标记为已读，取消粗体）
		public void onClickItem(String id) {
			// Marks the first message with this id as read and unbolds it, applying the same ">>>"
			// cut. With no match, bold is re-derived from the bound message.
			for (int i = 0; i < messageInfos.size(); i++) {
				if (id.equals(messageInfos.get(i).getId())) {
					messageInfos.get(i).setIsReaded("1");
					TextPaint tp = contentText.getPaint(); 
					tp.setFakeBoldText(false); 
					String content = messageInfos.get(i).getContent();
					if (content.indexOf(">>>") != -1) {
						content = content.substring(0, content.indexOf(">>>"));
					}
					contentText.setText(content);
					return;
				}
			}
			TextPaint tp = contentText.getPaint(); 
			if(data.getIsReaded().equals("0")){
				tp.setFakeBoldText(true); 
			}else{
				tp.setFakeBoldText(false); 
			}
		}
	}

	/**
	 * Copies into the adapter's own list, so later changes to the caller's list are not seen.
	 */
	public void refresh(List<MessageInfo> list) {
		messageInfos.clear();
		messageInfos.addAll(list);
		notifyDataSetChanged();
	}

	public void recycleBitmap(){
		AsyncTaskLoaderImage.getInstance(mContext).recycleBitmaps(TAG,urls);
	}

}
