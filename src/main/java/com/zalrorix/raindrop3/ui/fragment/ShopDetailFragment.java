/*
 * Shows one shop's detail screen. It reads a long id from the host activity's intent, loads the
 * shop's data through a background XML task, and fills text views, an image and several buttons
 * from the resulting ShopDetailModel. onCreateView runs initData, initViews and initWidgetActions
 * in that order, and initViews also starts the first load, so the helpers made in initData must
 * already exist. The task's result comes back through dataServiceHelper.postExecute into
 * updateView, which either shows the error view or stores the model that the click handlers read.
 * Favorite state lives in isFavor and is saved through FavorServiceHelper under type code 4.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.StringUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.helper.FavorServiceHelper;
import com.zalrorix.raindrop3.service.model.FavorModel;
import com.zalrorix.raindrop3.service.model.ShopDetailModel;
import com.zalrorix.raindrop3.service.net.ShopDetailXmlHelper;
import com.zalrorix.raindrop3.ui.activity.BaseShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.util.ShareStringUtil;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;
import com.zalrorix.raindrop3.ui.widget.drawerview.DrawerViewCollection;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * @Description: 商家详情
 */
public class ShopDetailFragment extends BaseFragment {
	/**
	 * Intent extra key for the shop id; if the extra is missing, initData falls back to 0.
	 */
	public static final String ID = "id";

	private DataAsyncTaskPool dataPool;
	private DataXmlAsyncTask dataAsyncTask;
	private DataServiceHelper dataServiceHelper;
	private ShopDetailXmlHelper xmlHelper;

	private FavorServiceHelper favorServiceHelper;
	private LoadingDialog myDialog;
	private ErrorEmptyView errorView;
	private ScrollView contentBox;
	private TextView nameText;
	private TextView cricleText;
	private TextView serviceText;
	private TextView addressText;
	private TextView telText;
	private TextView descText;
	private TextView otherText;
	private ImageView img;
	private Button goBtn;
	private Button shopBtn;
	private Button commentBtn;
	private Button favorBtn;
	
	private Button shareBtn;
	private Button backBtn;
	private DrawerViewCollection drawerView;
	
	private AlertDialog.Builder builder;
	/**
	 * Shop id from the intent, passed to xmlHelper before the first load and used as the favorite
	 * key in initData.
	 */
	private long id;
	private String url;
	/**
	 * Phone numbers taken from the tel text, filled by updateMyView; it stays null until a load
	 * succeeds, so the tel click does nothing before then.
	 */
	private String[] strs;
	/**
	 * Null until updateView gets a non-error result; most click handlers check it before use.
	 */
	private ShopDetailModel model;
	/**
	 * Bound to the looper of the thread that builds the fragment; image callbacks post their view
	 * updates through it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Current favorite state; the favor button toggles it, and initData seeds it from stored data.
	 */
	private boolean isFavor;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews needs xmlHelper, dataPool and dataServiceHelper from initData, and
		// initWidgetActions needs the views from initViews, so this order must hold.
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}
	
	@Override
	protected void initData(){
		id = getActivity().getIntent().getLongExtra(ID, 0);
		favorServiceHelper = new FavorServiceHelper(getActivity());
		// The id is checked as a decimal string, the same key form unFavor uses in the favor click
		// handler.
		isFavor = favorServiceHelper.isFavor(4, ""+id);
		
		xmlHelper =new ShopDetailXmlHelper(getActivity().getApplicationContext());
		dataPool = new DataAsyncTaskPool();	
		// Callback for each data task: preExecute shows the loading dialog, and postExecute hands
		// the result to updateView.
		dataServiceHelper = new DataServiceHelper(){

			@Override
			public void preExecute() {
				// The dialog is shown only when it exists, is not already up, and the fragment is
				// still attached; the first load works because initViews creates myDialog before
				// starting the task.
				if (myDialog != null && !myDialog.isShowing()&&!isDetached()) {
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
				// The result may be null, an ErrorModel or a model object; updateView decides
				// which case applies.
				updateView(result);
				
			}
			
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.shop_detail_fragment, container, false);
		contentBox = (ScrollView)view.findViewById(R.id.content_box);
		errorView = (ErrorEmptyView)view.findViewById(R.id.error_view);
		// Retry builds a fresh task and stores it in dataAsyncTask so onDestroyView cancels the
		// latest one; it relies on the id already set in xmlHelper at first load.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			
			@Override
			public void onClick() {
				dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
				dataPool.execute(dataAsyncTask);				
			}
		});
		nameText = (TextView)view.findViewById(R.id.name_text);
		
		TextView backBarTitle = (TextView)view.findViewById(R.id.backbar_title);
		backBarTitle.setText(R.string.style_goodsinfo_detail);
		
		cricleText = (TextView)view.findViewById(R.id.shopinfo_bizcontent);
		serviceText = (TextView)view.findViewById(R.id.shopinfo_servicecontent);
		addressText = (TextView)view.findViewById(R.id.address_text);;
		telText = (TextView)view.findViewById(R.id.tel_text);;
		descText = (TextView)view.findViewById(R.id.desc_text);
		otherText = (TextView)view.findViewById(R.id.other_text);
		drawerView = (DrawerViewCollection)view.findViewById(R.id.drawer);
		goBtn = (Button)view.findViewById(R.id.go_btn);
		shopBtn = (Button)view.findViewById(R.id.shop_btn);
		img = (ImageView)view.findViewById(R.id.image);
		img.setImageResource(R.drawable.default_160_120);
		// Created before the first execute below so preExecute has a dialog to show.
		myDialog = new LoadingDialog(getActivity(),R.style.my_dialog);
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Because setCancelable(false) turns off default cancelling, this listener is the
				// only way the back key closes the dialog; returning true consumes every key
				// event.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
		// The id must reach xmlHelper before the task runs so that the request targets this shop.
		xmlHelper.updateData(id);
		dataAsyncTask = new DataXmlAsyncTask(TAG,dataServiceHelper,xmlHelper);
		dataPool.execute(dataAsyncTask);
		
		// One builder is shared by every tel click: the title and cancel button are set here once,
		// and the number list is set again on each click.
		builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(resourceUtil.getString("title_warn"));
    	builder.setNegativeButton(resourceUtil.getString("do_cancle"), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});		
		builder.create();
		
		favorBtn = (Button) view.findViewById(R.id.collection);
		// The button's selected state shows the saved favorite state from initData.
		if (isFavor){
			favorBtn.setSelected(true);
		}else{
			favorBtn.setSelected(false);
		}
		commentBtn = (Button) view.findViewById(R.id.comment);
		shareBtn = (Button) view.findViewById(R.id.share);
		backBtn = (Button) view.findViewById(R.id.back);
		
		return view;
	}

	@Override
	protected void initWidgetActions(){
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		

		commentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (model != null) {
					Intent intent = new Intent(getActivity(),DetailActivity.class);
					intent.putExtra("style_id", StyleControllerManager.STYLE_COMMENTLIST_FRAGMENT);
					intent.putExtra("intentKey", model);
					startActivity(intent);
				}

			}
		});

		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sharing needs a host that is a BaseShareActivity and a loaded model; otherwise
				// the tap is ignored.
				if(getActivity() instanceof BaseShareActivity){
					if(model!=null){
						((BaseShareActivity)getActivity()).showShareDialog(ShareStringUtil.getShareContentStr(getActivity(), resourceUtil.getString("share_shop"), model.getName()));
					}
				}
			}
		});
		addressText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the guide screen only when the model and its list are both present.
				if (model != null && model.getList() != null) {
					Intent intent2 = new Intent(getActivity(), DetailToolActivity.class);
	                intent2.putExtra("style_id", StyleControllerManager.SYTLE_SHOP_GUIDE_FRAGMENT);
	                intent2.putExtra("title", resourceUtil.getString("map_title"));
	                intent2.putExtra("intentKey", model.convert());
					startActivity(intent2);
				}
				
			}
		});
		otherText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (model != null && model.getList() != null) {
	                Intent intent3 = new Intent(getActivity(), DetailToolActivity.class);
	                intent3.putExtra("style_id", StyleControllerManager.STYLE_SHOP_INFO_FRAGMENT);
	                intent3.putExtra("title",resourceUtil.getString("style_shopinfo_other"));
	                intent3.putExtra("intentKey", (Serializable)model.getList());
					startActivity(intent3);
	                
				}
				
			}
		});
		goBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same condition that makes goBtn visible in updateMyView, so a visible button
				// always has a URL to open.
				if (model != null && !TextUtils.isEmpty(model.getUrl())) {
					Intent intent = new Intent(getActivity(), DetailToolActivity.class);
	                intent.putExtra("style_id", StyleControllerManager.STYLE_WEB_FRAGMENT);
	                intent.putExtra("title", resourceUtil.getString("style_shopinfo_go"));
	                intent.putExtra("intentKey", model.getUrl());
	                startActivity(intent);
				}
				
			}
		});
		shopBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),DetailActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_GOODS_DETAIL_NOSEARCH_FRAGMENT);
				// The shop id is passed as a string extra.
				intent.putExtra("intentKey", ""+model.getId());
				startActivity(intent);
			}
		});
		telText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tapped item dials the matching entry; for example, tel text "111,222" gives
				// strs {"111","222"}, and choosing the second item (which = 1) dials "222".
				if (strs != null && strs.length > 0) {
					// Items are replaced on each click, so the dialog lists the numbers from the
					// latest load.
					builder.setItems(strs, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SystemIntentUtil.gotoTel(getActivity(), strs[which]);
						}
					});
					builder.show();
				}
			}
		});
		favorBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(model!=null){
					// Adding a favorite stores the converted model as JSON under favorModel's id;
					// removing one uses the string form of model's id, which must match for
					// unFavor to find the entry.
					if(!isFavor){
						isFavor = true;
						Gson gson = new Gson();
						FavorModel favorModel = model.convertModel(4);
						favorServiceHelper.favor(4, favorModel.getId(), gson.toJson(favorModel));
						drawerView.setText(getActivity().getString(R.string.collection_success));
						favorBtn.setSelected(true);
					}else{		
						isFavor = false;
						favorServiceHelper.unFavor(4, ""+model.getId());
						drawerView.setText(getActivity().getString(R.string.cancel_collection_success));
						favorBtn.setSelected(false);
					}
					// The drawer shows the success message set by whichever branch ran.
					drawerView.toShow();
				}
				
			}
		});
	}

    /**
     * Dismisses the loading dialog first in every case; null, an ErrorModel or a BaseModel flagged
     * as error each end in errorData, and any other result is shown as content.
     */
    private void updateView(Object object) {
    	if(myDialog!=null&&myDialog.isShowing()){
    		myDialog.dismiss();
    	}
    	if(object==null){
    		errorData();
    		return;
    	}else if(object instanceof ErrorModel){
			ErrorModel errorModel = (ErrorModel) object;
			// The error code is turned into readable text before the toast is shown.
			ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), errorModel.getErrorCode()));
			errorData();
    		return;
    	}else{
    		BaseModel result = (BaseModel) object;
    		if(result.isError()){
    			ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), result.getMsg()));
    			errorData();
        		return;
    		}else{
    			contentBox.setVisibility(View.VISIBLE);
    			errorView.hide();    			
    			// Any non-error result is cast to ShopDetailModel and kept for the click handlers.
    			model = (ShopDetailModel) object;
    			updateMyView(model);
    		}
    	}
	}
    
    private void updateMyView(ShopDetailModel model){

    	// Splits the tel text at commas into the number list that the tel click offers.
    	List<String> telphones = StringUtil.getTokenizer(model.getTel(),	",");			
		strs = telphones.toArray(new String[telphones.size()]);	
		nameText.setText(model.getName());
		cricleText.setText(model.getCricle());
		serviceText.setText(model.getService());
		addressText.setText(model.getLocation());
		telText.setText(model.getTel());
		descText.setText(model.getDesc());
		// goBtn and shopBtn are only ever made visible here, never hidden again.
		if (!TextUtils.isEmpty(model.getUrl())) {
			goBtn.setVisibility(View.VISIBLE);
		}
		if (model.isHasGoods()) {
			shopBtn.setVisibility(View.VISIBLE);
		}
    	
    	// The URL is kept so onDestroyView can release the same bitmap from the loader.
    	url = model.getImage();
        AsyncTaskLoaderImage.getInstance(getActivity().getApplicationContext()).loadAsync(TAG, url, new AsyncTaskLoaderImage.BitmapImageCallback() {
            @Override
            public void onImageLoaded(final Bitmap bitmap, String url) {
            	// Posting moves the view update onto the handler's looper, whatever thread the
            	// loader calls back on.
            	mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (bitmap != null&& !bitmap.isRecycled()) {
                            // If the fragment is detached, the bitmap is recycled instead of
                            // shown, since no view will display it.
                            if (!isDetached()) {
                                final TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                                        new ColorDrawable(android.R.color.transparent),
                                        new BitmapDrawable(getResources(), bitmap)
                
                                });
                                // Fade in the loaded bitmap
                                img.setImageDrawable(td);
                                // The fade runs for 300 ms from the first layer to the loaded
                                // bitmap.
                                td.startTransition(300);
                            } else {
                                bitmap.recycle();
                            }
                        } 
					}
				});
            }
        });
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	// Cancels the most recent task, whether it came from the first load or a retry.
    	if(dataAsyncTask!=null){
    		dataAsyncTask.cancel(true);
    	}
    	if(myDialog!=null&&myDialog.isShowing()){
    		myDialog.dismiss();
    	}
    	// Releases the bitmap cached under this fragment's TAG and url; url is still null if no
    	// load succeeded.
    	AsyncTaskLoaderImage.getInstance(getActivity().getApplicationContext()).recycleBitmap(TAG, url);
    }
    
    /**
     * Shows the error state and hides the content; the error view's click then retries the load.
     */
    private void errorData(){
    	errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		contentBox.setVisibility(View.GONE);
    }
}
