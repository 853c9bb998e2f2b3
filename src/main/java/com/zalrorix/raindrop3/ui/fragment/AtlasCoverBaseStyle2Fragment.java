/*
 * Loads and shows the atlas list of one channel in a ListView. onCreateView runs initData before
 * initViews, because initViews needs the helper, xmlHelper and context that initData creates.
 * initData builds a loading dialog and a DataServiceHelper: preExecute shows the dialog, and
 * postExecute passes the result and its mode to updateView. initWidgetActions starts the first
 * DataXmlAsyncTask through the pool and makes item clicks open the image viewer. updateView sends
 * each result to the adapter, to an empty view or to an error view, and tapping that view runs the
 * same request again.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.AtlasListItemModel;
import com.zalrorix.raindrop3.service.model.AtlasListModel;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.net.AtlasListXmlHelper;
import com.zalrorix.raindrop3.ui.activity.AtlasImageViewerFragmentActivity;
import com.zalrorix.raindrop3.ui.adapter.AtlasCoverStyle2Adapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import raindrop3.dns.com.R;

public class AtlasCoverBaseStyle2Fragment extends BaseFragment implements
		Raindrop3Consant {

	/**
	 * Comes from the "channel" argument; its id is given to the AtlasListXmlHelper that fetches
	 * the list.
	 */
	private Channel selectChannel;
	private FragmentActivity mContext;
	
	private LoadingDialog myDialog;
	
	private AtlasCoverStyle2Adapter adapter;
	private ListView listView;
	
	private AtlasListXmlHelper xmlHelper;
	private DataXmlAsyncTask dataAsyncTask;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	/**
	 * Holds the last list that loaded without error, and item clicks hand it whole to the viewer.
	 */
	private AtlasListModel atlasListModel;
	
	private ErrorEmptyView errorView;
	
	
	
	

	protected void initData() {
		selectChannel = (Channel) getArguments().getSerializable("channel");
		mContext = getActivity();
		myDialog = new LoadingDialog(mContext, R.style.my_dialog);
		myDialog.setCancelable(false);
		// setCancelable(false) turns off the default Back dismissal, so this listener cancels on
		// Back itself; it returns true for every key, so the dialog consumes all of them.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
		xmlHelper = new AtlasListXmlHelper(selectChannel.getId(),getActivity());
		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				// Shows the dialog only while the fragment is still attached and the dialog is not
				// already up.
				if (myDialog != null && !myDialog.isShowing()
						&& !isDetached()) {
					myDialog.show();
				}
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {
				// The first extra param must be an Integer, or this unboxing cast throws.
				int mode = (Integer) params[0];
				updateView(result, mode);
			}
		};
	}
	
	/**
	 * A null result or an ErrorModel shows the error view, and an ErrorModel also toasts its
	 * converted error code. A BaseModel with isError toasts its converted message. Any other
	 * result is cast to AtlasListModel.
	 */
	protected void updateView(Object object,int mode){
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (object == null) {
			//提示网络错误
			errorData();
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			errorData();
			ToastUtil.warnMessageByStr(
					mContext,
					ErrorCodeUtil.convertErrorCode(
							mContext,
							errorModel.getErrorCode()));
			
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				errorData();
				ToastUtil.warnMessageByStr(
						mContext,
						ErrorCodeUtil.convertErrorCode(
								mContext, 
								result.getMsg()));
			} else {
				errorView.hide();
				atlasListModel = (AtlasListModel)object;
				// A null or empty list shows the Empty view with "data_no_str" and leaves the
				// adapter's old rows as they are.
				if(atlasListModel.getAtlasModelList() != null &&
						atlasListModel.getAtlasModelList().size() > 0) {
					adapter.refreshList(atlasListModel.getAtlasModelList());
				} else {
					errorView.updateView(ErrorEmptyView.MyType.Empty, resourceUtil.getString("data_no_str"));
					errorView.show();
				}
			}
		}
	}
	

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.atlas_cover_base_style2_fragment,
				container, false);
		listView = (ListView)view.findViewById(R.id.listView);
		// mContext is only set after initData has run.
		adapter = new AtlasCoverStyle2Adapter(mContext,TAG);
		listView.setAdapter(adapter);
		errorView = (ErrorEmptyView)view.findViewById(R.id.error_view);
		// Each retry builds a new task and stores it in dataAsyncTask, so onDestroyView cancels
		// the latest request.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			
			@Override
			public void onClick() {
				dataAsyncTask = new DataXmlAsyncTask(TAG,
						dataServiceHelper,xmlHelper, DataMode.SERVER_LOCAL, true);
				dataPool.execute(dataAsyncTask, 0);
			}
		});
		initWidgetActions();
		return view;
	}

	@Override
	protected void initWidgetActions() {
		dataAsyncTask = new DataXmlAsyncTask(TAG,
				dataServiceHelper,xmlHelper, DataMode.SERVER_LOCAL, true);
		dataPool.execute(dataAsyncTask, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int postion,
					long arg3) {
				// Relies on the adapter having stored its Holder as each row view's tag.
				AtlasCoverStyle2Adapter.Holder holder = (AtlasCoverStyle2Adapter.Holder)view.getTag();
				Object object = holder.model;
				if(object instanceof AtlasListItemModel) {
					AtlasListItemModel atlasListItemModel = (AtlasListItemModel)object;
					// Clicks on items that have no image list, or an empty one, are ignored.
					if(atlasListItemModel.getAtlasImgListModel() == null || 
							atlasListItemModel.getAtlasImgListModel().getAtlasImgListItemModelList() == null || 
							atlasListItemModel.getAtlasImgListModel().getAtlasImgListItemModelList().size() <= 0) {
						return;
					}
					Intent intent = new Intent(mContext,AtlasImageViewerFragmentActivity.class);
					// AtlasDetailFragment reads the same "postion" key; with isNotCover false it
					// opens in cover layout.
					intent.putExtra("postion",postion);
					intent.putExtra("isNotCover",false);
					intent.putExtra("intentKey", atlasListModel);
					mContext.startActivity(intent);
				}
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		initData();

		return initViews(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels a request still running, recycles the adapter's bitmaps and dismisses the dialog
		// before the view goes away.
		if(dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if(adapter != null) {
			adapter.recycleBitmaps();
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}
	
	/**
	 * Shows the Error state, which is also the view that retries when tapped.
	 */
	private void errorData(){
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
	}

}
