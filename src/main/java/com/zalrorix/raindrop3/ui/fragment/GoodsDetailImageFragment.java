/*
 * Shows a swipeable pager of goods images with a page counter and a download button. initData
 * reads the URL list and starting index and builds the adapter, and initViews then attaches the
 * adapter to the pager and jumps to that index. currentIndex is shared state: it starts at the
 * given index, is updated on each page selection, and the download click reads it. onDestroyView
 * releases the adapter.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.raindrop3.ui.adapter.GoodsDetailImageAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.util.ImageSaveUtil;
import com.zalrorix.raindrop3.ui.widget.gestimgs.GestViewPager;

import java.io.Serializable;
import java.util.ArrayList;

import raindrop3.dns.com.R;

/**
 *
* @Title: GoodsDetailImageFragment.java
* @Description: 商品详情页中商品图片查看页面
 */
public class GoodsDetailImageFragment extends BaseDetailFragment implements Raindrop3Consant{
	private int currentIndex = 0;
	private int size = 0;
	//图片适配器
	private GoodsDetailImageAdapter adapter = null;
	@Override
	protected void initData() {
		super.initData();
		currentIndex = getIndex();
		ArrayList<String> urls = getUrls();
		// The URL list must arrive under "intentKey" in the intent or the arguments; size is fixed
		// here and only used for the counter text.
		size = urls.size();
		adapter = new GoodsDetailImageAdapter(TAG, getActivity());
		adapter.setData(urls);
	}

	private ArrayList<String> getUrls() {
		// An intent extra takes precedence; the fragment arguments are read only when the intent
		// lacks the key.
		Serializable object = getActivity().getIntent().getSerializableExtra("intentKey");
		if(object == null && getArguments() != null){
			object = getArguments().getSerializable("intentKey");
		}
		return (ArrayList<String>)object;
	}

	private int getIndex(){
		// Unlike the URL list, the start index is read only from the intent and defaults to 0.
		return getActivity().getIntent().getIntExtra("INDEX",0);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.raindrop3_style_goodsinfo_image, null);
		super.initViews(view);
		final TextView pageNumView = (TextView) view.findViewById(R.id.pagenum);
		final GestViewPager pager = (GestViewPager) view.findViewById(R.id.viewPager);
		Button downLoad = (Button) view.findViewById(R.id.download);
		downLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// currentIndex follows the last onPageSelected position, so the saved image is the
				// one on screen.
				String imageUrl = adapter.getUrl(currentIndex);
				new ImageSaveUtil().save(imageUrl, getActivity());
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based but the counter is one-based, e.g. position 2 of 5
				// images shows "3/5".
				int num = position + 1;
				pageNumView.setText(num + "/" + size);
				adapter.reset();
				currentIndex = position;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The counter is set directly so it is right even if no page-selected event fires for the
		// starting page.
		pageNumView.setText(currentIndex + 1 + "/" + size);
		pager.setAdapter(adapter);
		pager.setCurrentItem(currentIndex, true);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(adapter != null){
			adapter.gc();
		}
		adapter = null;
	}
}
