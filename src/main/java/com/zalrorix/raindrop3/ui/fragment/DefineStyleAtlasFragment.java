/*
 * Shows an image gallery for one category, taken from the host activity's intent under
 * CATEGORY_ID: a swipeable pager of images with a page counter, a title, a caption and buttons to
 * comment, share and save. initWidgetActions starts the XML load, and its result arrives through
 * the DataServiceHelper's postExecute into updateView. On the first success updateView creates the
 * adapter, feeds it the image URLs and fills the text views for page one. A page-change listener
 * then keeps currentIndex, the counter, the texts and the share button's tag on the selected item,
 * and the comment, share and save actions read that shared state.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.AtlasImgListItemModel;
import com.zalrorix.raindrop3.service.model.AtlasImgListModel;
import com.zalrorix.raindrop3.service.net.DefineAtlasXmlHelper;
import com.zalrorix.raindrop3.ui.activity.BaseShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.adapter.SearchAtlasAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.util.ImageSaveUtil;
import com.zalrorix.raindrop3.ui.util.ShareStringUtil;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;
import com.zalrorix.raindrop3.ui.widget.gestimgs.GestViewPager;

import java.io.Serializable;
import java.util.ArrayList;

import raindrop3.dns.com.R;

public class DefineStyleAtlasFragment extends BaseDetailFragment implements Raindrop3Consant {
	/**
	 * Intent extra key under which the host activity passes the category id.
	 */
	public static final String CATEGORY_ID = "categoryId";
	private Context mContext;
	private DefineAtlasXmlHelper xmlHelper;
	

	private String categoryId = null;
	/**
	 * Number of images in the last successful result; the counter shows it after the TEMP
	 * separator.
	 */
	private int size = 0;
	private final String TEMP = " / ";

	/**
	 * Index of the page being shown; save and comment use it to pick the image URL and the item.
	 */
	private int currentIndex = 0;
	private AtlasImgListModel model = null;

	private DataAsyncTaskPool dataPool = null;
	private DataServiceHelper dataServiceHelper;
	private DataXmlAsyncTask dataAsyncTask = null;
	/**
	 * Created on the first successful load in updateView, so it is null before then.
	 */
	private SearchAtlasAdapter adapter = null;

	private LoadingDialog myDialog = null;

	private TextView titleView = null;
	private ErrorEmptyView errorView;
	private GestViewPager pager = null;
	private TextView contentView = null;
	private TextView pageNumView = null;
	private Button share = null;

	@Override
	protected void initData() {
		super.initData();
		mContext = getActivity();
		// Reads the category from the activity's intent rather than from fragment arguments, so
		// the host activity must set CATEGORY_ID.
		categoryId = getActivity().getIntent().getStringExtra(CATEGORY_ID);
		xmlHelper = new DefineAtlasXmlHelper(getActivity());
		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {
			public void preExecute() {
				if (!isDetached() && myDialog != null && !myDialog.isShowing()) {
					myDialog.show();
				}
			}

			public Object doInBackground(Object... params) {

				return null;
			}

			public void postExecute(String TAG, Object result, Object... params) {
				// The mode is the first extra argument, unboxed as an Integer; the loads here pass
				// 0 to the pool.
				int mode =(Integer) params[0];
				updateView(result, mode);
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.define_style_atlas_fragment, null);
		// Passes the inflated layout to the base class before the local views are looked up.
		super.initViews(view);
		pageNumView = (TextView) view.findViewById(R.id.pageNum);
		titleView = (TextView) view.findViewById(R.id.cover_title);
		contentView = (TextView) view.findViewById(R.id.content);
		// Lets a long caption scroll inside its text view.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

			@Override
			public void onClick() {
				// Retry after an error; unlike the first load in initWidgetActions, it passes
				// DataMode.SERVER_LOCAL and true to the task.
				xmlHelper.updateData(categoryId);
				dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper, DataMode.SERVER_LOCAL, true);
				dataPool.execute(dataAsyncTask, 0);
			}
		});
		Button comment = (Button) view.findViewById(R.id.comment);
		comment.setOnClickListener(click);
		share = (Button) view.findViewById(R.id.img_share);
		share.setOnClickListener(click);
		Button download = (Button) view.findViewById(R.id.img_download);
		download.setOnClickListener(click);

		pager = (GestViewPager) view.findViewById(R.id.viewPager);
		// On first creation adapter is still null here; updateView sets it on the pager once data
		// arrives.
		pager.setAdapter(adapter);
		return view;
	}

	/**
	 * One listener serves the comment, share and download buttons and routes each tap by view id.
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.comment) {
				comment();

			} else if (id == R.id.img_share) {
				share(v);

			} else if (id == R.id.img_download) {

				save();
			}
		}

		private void share(View v) {
			// The tag is the current item, set on the share button by updateView and by page
			// changes; before any data it is null and nothing happens.
			Object tag = v.getTag();
			if (tag != null) {
				AtlasImgListItemModel atlasImgListItemModel = (AtlasImgListItemModel) tag;
				if (atlasImgListItemModel != null) {
					// Sharing works only when the host activity is a BaseShareActivity; the shared
					// text combines the "share_altas" string with the item's theme.
					if (getActivity() instanceof BaseShareActivity) {
						
						((BaseShareActivity)getActivity()).showShareDialog(ShareStringUtil.getShareContentStr(getActivity(), resourceUtil.getString("share_altas"), atlasImgListItemModel.getTheme()));
					}
				}
			}
		}

		private void save() {
			if (adapter == null) {
				return;
			}
			// Saves the image whose URL is at currentIndex. Nothing happens before the adapter
			// exists or when it returns no URL.
			String imageUrl = adapter.getUrl(currentIndex);
			if (imageUrl != null) {
				new ImageSaveUtil().save(imageUrl, getActivity());
			}
		}

		private void comment() {
			// Opens the comment list for the current item, passed as a Serializable extra together
			// with the comment-list style id. It is skipped when there is no model or the model
			// has no items.
			if (model != null && !model.getAtlasImgListItemModelList().isEmpty()) {
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				intent.putExtra("intentKey", (Serializable) model.getAtlasImgListItemModelList().get(currentIndex));
				intent.putExtra("style_id", StyleControllerManager.STYLE_COMMENTLIST_FRAGMENT);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		xmlHelper.updateData(categoryId);
		// The first load uses the three-argument task constructor, unlike the retry in the error
		// view listener.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 0);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// For position p the counter reads p + 1 over size, so the third of five pages
				// shows "3 / 5".
				if (model != null) {
					if (!model.getAtlasImgListItemModelList().isEmpty()) {
						AtlasImgListItemModel current = model.getAtlasImgListItemModelList().get(position);
						pageNumView.setText((position + 1) + TEMP + size);
						contentView.setText(current.getImgTitle());
						titleView.setText(current.getTheme());
						share.setTag(current);
						// Resets the adapter on each page change, then records the new index for
						// save and comment.
						adapter.reset();
						currentIndex = position;
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Routes a load result. A null result, an ErrorModel or a BaseModel flagged as an error shows
	 * the error view, with a toast in the last two cases. Anything else is cast to
	 * AtlasImgListModel.
	 */
	protected void updateView(Object object, int mode) {

		if (myDialog != null && myDialog.isShowing()) {
			myDialog.cancel();
			myDialog = null;
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (object == null) {
			errorData();
		} else {
			if (object instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) object;
				errorData();
				ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, errorModel.getErrorCode()));
			} else {
				BaseModel result = (BaseModel) object;
				if (result.isError()) {
					errorData();
					ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, result.getMsg()));
				} else {
					errorView.hide();
					model = (AtlasImgListModel) result;
					if (adapter == null) {
						adapter = new SearchAtlasAdapter(TAG, getActivity());
						pager.setAdapter(adapter);
					}
					// Collects one URL per item in list order, then shows "1 / size" and the first
					// item's texts and share tag, which is what onPageSelected would show for
					// position 0.
					size = model.getAtlasImgListItemModelList().size();
					if (size > 0) {
						ArrayList<String> list = new ArrayList<String>();
						for (int i = 0; i < size; i++) {
							list.add(model.getAtlasImgListItemModelList().get(i).getImgUrl());
						}
						adapter.setData(list);
						adapter.notifyDataSetChanged();
						pageNumView.setText(1 + TEMP + size);
						AtlasImgListItemModel first = model.getAtlasImgListItemModelList().get(0);
						contentView.setText(first.getImgTitle());
						titleView.setText(first.getTheme());
						share.setTag(first);
					} else {
						// An empty result shows the empty view instead of pager content.
						errorView.updateView(ErrorEmptyView.MyType.Empty, resourceUtil.getString("data_no_str"));
						errorView.show();
					}
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the last load, drops view and data references and clears the model's item list.
		// Afterwards onPageSelected and comment find no model.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		dataAsyncTask = null;
		dataPool = null;
		myDialog = null;
		pageNumView = null;
		titleView = null;
		pager = null;
		contentView = null;
		if (model != null) {
			model.getAtlasImgListItemModelList().clear();
		}

		if (myDialog != null) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			myDialog = null;
		}
		model = null;
		share = null;
	}

	private void errorData() {
		// Puts the error view into its error state; its retry listener reissues the load for
		// categoryId.
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
	}
}
