/*
 * Shows a list of items as a pull-to-refresh waterfall of images, or an error or empty view in its
 * place. initWidgetActions attaches the refresh and item listeners and starts the first refresh.
 * Each refresh calls loadData, and the result comes back through updateView to updateMyView. A
 * non-empty list replaces list, clears imageMap and redraws the waterfall. The waterfall then
 * calls loadLayout for each url to add a placeholder, and loadImage fills that placeholder from
 * the async image loader.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.FlowTag;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.AsyncTaskLoaderImage.BitmapImageCallback;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshBase.OnBottomRefreshListener;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshWaterFall;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshWaterFall.OnLoadItemListener;
import com.zalrorix.raindrop3.service.model.DefineListModel;
import com.zalrorix.raindrop3.service.model.DefineModel;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView.MyOnClickListener;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView.MyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raindrop3.dns.com.R;

/***
 * 自定义3
 *
 */
public class DefineStyle3Fragment extends BaseDefineFragment{

	private PullToRefreshWaterFall refreshWaterFall;
	/**
	 * Items from the last non-empty load, in the same order as the FlowTags drawn, so a waterfall
	 * position indexes straight into this list.
	 */
	private List<DefineModel> list;
	/**
	 * Maps an image url to the placeholder ImageView added for it. A repeated url keeps only the
	 * last view. The map is emptied on every redraw and in onDestroyView, so late bitmaps for old
	 * urls find no view.
	 */
	private Map<String, ImageView> imageMap = new HashMap<String, ImageView>();
	/**
	 * Created with the fragment; bitmap callbacks are posted through it before any ImageView is
	 * touched.
	 */
	private Handler handler = new Handler();
	private ErrorEmptyView errorView;
	@Override
	protected void initData() {
		super.initData();
		list = new ArrayList<DefineModel>();
	}
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.define_style_03_fragment, container, false);
		refreshWaterFall = (PullToRefreshWaterFall) view.findViewById(R.id.refresh_fallwall);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		// Retry shows the loading dialog only if it exists, is not already up and the activity is
		// not finishing; the reload happens either way.
		errorView.setMyOnClickListener(new MyOnClickListener() {
			@Override
			public void onClick() {
				if(myDialog != null && !myDialog.isShowing() && !getActivity().isFinishing()){
					myDialog.show();
				}
				loadData();
			}
		});
		refreshWaterFall.initView(context, null);
		return view;
	}
	@Override
	protected void initWidgetActions() {
		// Pull-down and bottom refresh both call loadData, and a non-empty result replaces the
		// whole list, so the bottom refresh reloads rather than appends.
		refreshWaterFall.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				loadData();
			}
		});
		refreshWaterFall.setOnBottomRefreshListener(new OnBottomRefreshListener() {
			
			@Override
			public void onRefresh() {
				loadData();
			}
		});
		refreshWaterFall.setOnLoadItemListener(new OnLoadItemListener() {
			
			@Override
			public void recycleImage(String url) {
				ImageView view = imageMap.get(url);
				if(view != null){
					view.setImageBitmap(null);
				}
				AsyncTaskLoaderImage.getInstance(context).recycleBitmap(TAG, url);
			}
			
			@Override
			public void onItemClick(int currentPosition, FlowTag flowTag) {
				// currentPosition is used directly as an index into list, so it relies on list and
				// the drawn FlowTags staying in the same order.
				DefineModel defineModel = list.get(currentPosition);
				clickItem(defineModel);
			}
			
			@Override
			public void loadLayout(LinearLayout linearLayout, String url) {
				// A default image fills the cell, centre-cropped, until loadImage swaps it. It is
				// registered under its url so the later load and recycleImage can find it.
				ImageView imageView = new ImageView(context);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				imageView.setImageResource(R.drawable.default_b_160_120);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				layoutParams.gravity = Gravity.CENTER;
				linearLayout.addView(imageView,layoutParams);
				imageMap.put(url, imageView);
			}
			
			@Override
			public void loadImage(final  String url) {
				// The ImageView is looked up by the requested url, not the callback's imageUrl,
				// inside the posted Runnable. The map is therefore read at delivery time, and a
				// null or already recycled bitmap is ignored.
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, url, new BitmapImageCallback() {
					
					@Override
					public void onImageLoaded(final Bitmap bitmap, String imageUrl) {
						
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								if(bitmap != null && !bitmap.isRecycled()){
									ImageView imgView = imageMap.get(url);
									if(imgView != null){
										imgView.setImageBitmap(bitmap);
									}
								}
							}
						});
					}
				});
			}
		});
		// The first load starts as soon as the listeners are attached.
		refreshWaterFall.onRefresh();
	}
	
	/**
	 * Every result first ends the pull-down refresh. Four inputs count as failure: null, an
	 * ErrorModel, a BaseModel reporting an error, or a list model whose list is null. Each failure
	 * ends the bottom refresh with 0 and switches to the error view. Only a non-null list makes
	 * the waterfall visible again.
	 */
	private void updateMyView(Object object) {
		refreshWaterFall.onRefreshComplete();
		if (object == null) {
			// webservice返回数据为空，没有加载成功
			ToastUtil.warnMessageById(context, "load_data_fail");
			refreshWaterFall.onBottomRefreshComplete(0);
			errorData();
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(
					context, errorModel.getErrorCode()));
			refreshWaterFall.onBottomRefreshComplete(0);
			errorData();
		} else {
			// Any result that is not an ErrorModel must be a BaseModel, and a non-error one must
			// be a DefineListModel, for these casts to hold.
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				refreshWaterFall.onBottomRefreshComplete(0);
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(
						context, result.getMsg()));
				errorData();
			} else {
				// 没有错误
				DefineListModel modelList = (DefineListModel) object;
				List<DefineModel> mList = modelList.getDefineModelList();
				if (mList == null) {
					// webservice返回数据为空，没有加载成功
					ToastUtil.warnMessageById(context, "load_data_fail");
					refreshWaterFall.onBottomRefreshComplete(0);
					errorData();
				} else {
					refreshWaterFall.setVisibility(View.VISIBLE);
					errorView.hide();
					onRefreshPostExecute(mList);
				}
			}
		}
	}
	@Override
	protected void updateView(Object object) {
		super.updateView(object);
		updateMyView(object);
	}
    /**
     * An empty list ends the bottom refresh with 2 and shows the Empty view, but it leaves list
     * and the drawn waterfall as they were. A non-empty list is copied into list and imageMap is
     * cleared before redrawing from 0, so stale url-to-view entries can't receive bitmaps.
     */
    private void onRefreshPostExecute(List<DefineModel> mList){
    	if(mList != null){
    		if(mList.isEmpty()){
    			refreshWaterFall.onBottomRefreshComplete(2);
    			errorView.updateView(MyType.Empty);
				errorView.show();
    		}else{
    			list.clear();
    			list.addAll(mList);
    			imageMap.clear();
    			refreshWaterFall.onDrawWaterFall(object2FlowTag(mList),0);
    			// list already has its own copy via addAll, so this empties only the list held by
    			// the returned model.
    			mList.clear();
    			refreshWaterFall.onBottomRefreshComplete(3, "  ");
    		}
    	}
    }
    
    /**
     * The ratio is height over width per item, in list order; for example 300 wide by 200 high
     * gives 200/300 ≈ 0.667. Float division by a zero width gives Infinity, or NaN when the height
     * is also zero; it does not throw.
     */
    private List<FlowTag> object2FlowTag(List<DefineModel> mList){
    	List<FlowTag> result = new ArrayList<FlowTag>();
    	for(DefineModel defineModel : mList){
    		FlowTag flowTag = new FlowTag();
    		int width = defineModel.getImageWidth();
			int height = defineModel.getImageHeight();
			float ratio = (float)height/width;
			flowTag.setRatio(ratio);
			flowTag.setThumbnailUrl(defineModel.getImage());
    		result.add(flowTag);
    	}
    	return  result;
    }
    
	@Override
	protected boolean isShowDialog() {
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The waterfall releases its views, then the ImageView references are dropped so pending
		// loads have nothing to update.
		refreshWaterFall.onDestroyView();
		imageMap.clear();
	}

	/**
	 * The waterfall is hidden entirely, not just covered; only a non-null list in updateMyView
	 * makes it visible again.
	 */
	private void errorData(){
		errorView.updateView(MyType.Error);
		errorView.show();
		refreshWaterFall.setVisibility(View.GONE);
	}
}
