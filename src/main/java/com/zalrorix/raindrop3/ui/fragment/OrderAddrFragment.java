/*
 * Lists the user's delivery addresses and lets them either pick one for an order or make one the
 * default, depending on the int extra under SHOW_TYPE (COMMON_TYPE or DEFAULT_MANAGE_TYPE).
 * initData reads the intent and builds the list, adapter and shared callback. initViews inflates
 * the layout and starts the first list load. Every request runs as a DataXmlAsyncTask through
 * dataPool, tagged LOAD_MODE for the list or EDIT_MODE for setting a default. Each result comes
 * back to updateView through the one dataServiceHelper, and the mode tag decides how it is
 * handled. Outcomes go back to the calling activity through setResult with the RESULT_BY_ADDRESS,
 * RESULT_BY_DEFAULT_ADDRESS or FROM_UPDATE_TO_CONFIRM codes.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.AddressModel;
import com.zalrorix.raindrop3.service.net.AddressListXmlHelper;
import com.zalrorix.raindrop3.service.net.AddressXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.adapter.AddressListAdapter;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * <p>
 * 类说明:地址列表（查看模式和跟新默认地址模式一体化）
 *         intent传值
 *          标识 : showType,
 *          类型: int ：查看0 或者更改默认地址状态1
 *          主键  : addressId,
 *          类型: long
 * </p>
 */
public class OrderAddrFragment extends BaseRaindrop3Fragment {
	/** 界面请求类型值 */
    public static final String SHOW_TYPE = "showType";
    /** 地址id值 */
    public static final String ADDRESS_ID = "addressId";
    /** 查看模式 */
    public static final int LOAD_MODE = 4;
	/** 编辑模式 */
	public static final int EDIT_MODE = 2;
    /** 查看 */
    public static final int COMMON_TYPE = 0;
    /** 更改收货地址状态*/
    public static final int DEFAULT_MANAGE_TYPE = 1;
	/** 修改数据标识 */
	public static final String DEFAULT_TYPE="0";
	/**定单的地址：（解决标识）**/
	public static final int RESULT_BY_ADDRESS=6666;
	/**地址列表默认状态：（标识）**/
	public static final int RESULT_BY_DEFAULT_ADDRESS=6543;
	/**先是从编辑界面返回到地址列表状态在返回到定单*/
	public static final int  FROM_UPDATE_TO_CONFIRM=9897;
	/**address转Model */
	protected AddressListXmlHelper xmlHelper;
	/***AddressModel To Xml ***/
	private AddressXmlHelper addressXmlHelper;
	/***处理异步消息*** */
	protected DataAsyncTaskPool dataPool;
	/***更新地址数据默认！*** */
	protected DataServiceHelper dataServiceHelper;
	/***用来异步调用的*** */
	protected DataXmlAsyncTask asyncTask;
    /** 界面请求类型 */
    private int type;
    /**  更改默认地址*/
	private Button updateBtn;
	/**地址列表*/
    private ListView listView;
    /**地址列表数据 */
    private List<AddressModel> list;
    /**加载失败布局  */
    private ErrorEmptyView errorView;
    /**地址列表适配器*/
    private AddressListAdapter adapter;
    /**更改默认地址模型*/
	private AddressModel model;
	/**定单操作:intent传值:标识address */
	public static final String  ADDRESS_MODEL="addressModel";
	/**设为默认转地址修改界面 标识*/
	public static final int TO_ORDER_UPDATE_ADDR=7878;
	/**默认的标识*/
	public static final String MODEL_BY_DEFAULT="defaultModel";
	/**返回的默认地址*/
	private int modelPosition;//position
    /** 原来的定单地址值*/
	private long deliveryId;

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		/**更改收货默认地址状态*/
		type=getActivity().getIntent().getIntExtra(SHOW_TYPE, 0);
		/**定单地址*/
		deliveryId=getActivity().getIntent().getLongExtra(ADDRESS_ID, 0);
		/** 地址列表 */
		list=new ArrayList<AddressModel>();
		/**适配器*/
		adapter=new AddressListAdapter(getActivity(),list);
		/**异步任务管理*/
		dataPool=new DataAsyncTaskPool();
		/**解析*/
		xmlHelper=new AddressListXmlHelper(getActivity());
		// The list helper parses list responses, and this helper is filled with the new default
		// address before an EDIT_MODE request is sent.
		addressXmlHelper=new AddressXmlHelper(getActivity());
		/**处理异步任务情况*/
		dataServiceHelper=new DataServiceHelper() {
			/***异步开始调用时候***/
			@Override
			public void preExecute() {
				/*显示加载框...*/
				showLoadDialog();
			}
			/***完成时回掉***/
			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				// A task can finish after the fragment has been detached, so results that arrive
				// with no activity are dropped instead of touching views.
				if(getActivity()!=null){
					/**更新加载数据！*/
					updateView(result,(Integer)params[0]);
				}
			}
			@Override
			public Object doInBackground(Object... params) {
				// Returns nothing here; the tasks built in this fragment are handed an xml helper
				// as well as this callback.
				return null;
			}
		};
	}
	/** 
	 * 初始化界面
	 */
	@Override
	protected View initViews(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		// type must already be set by initData, because the footer decision below depends on it.
		View view=inflater.inflate(R.layout.order_addr_fragment,container,false);
		/**地址列表*/
		listView=(ListView) view.findViewById(R.id.address_list);
		/**加载失败布局*/
		errorView=(ErrorEmptyView) view.findViewById(R.id.error_view);
		/**更新默认地址底部！*/
		View addtopView=inflater.inflate(R.layout.order_addr_fragment_footer,null);
		// The button is looked up even when the footer is not attached, because initWidgetActions
		// always sets its listener.
		updateBtn=(Button) addtopView.findViewById(R.id.order_addr_update_btn);
		/**只在地址列表查看模式底部显示*/
		if(type==COMMON_TYPE){			
		     // On older platform versions a footer can only be added before setAdapter, so this
		     // step must come first.
		     listView.addFooterView(addtopView);
		}
		listView.setAdapter(adapter);
		/***异步任务调用请求网络，加载地址列表页面*/
		asyncTask=new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
        // Each time the view is created, a fresh list load starts, tagged LOAD_MODE so updateView
        // treats the result as the address list.
        dataPool.execute(asyncTask,LOAD_MODE);
		return view;
	}
	/**
	 * 其它地址回传，更新原来的界面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the list only when the update screen started with TO_ORDER_UPDATE_ADDR comes
		// back with this result code; other results are ignored.
		if(requestCode==TO_ORDER_UPDATE_ADDR&&resultCode==3456){
			/***异步任务调用请求网络，加载地址列表页面*/
			asyncTask=new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
	        dataPool.execute(asyncTask,LOAD_MODE);
		}
	}

	/**
	 * 更新视图
	 * object---请求返回的数据
	 * params----请求的模式，使得更新回来的数据不处于混乱状态
	 */
	private void updateView(Object object,int params) {
		 /**隐藏加载框*/
		hideLoadDialog();
	    // A null result counts as a failed request, so the toast always shows; errorView only
	    // changes the screen in LOAD_MODE, so an EDIT_MODE failure shows just the toast.
	    if(object==null){
	    	ToastUtil.warnMessageById(getActivity(),"load_data_fail");
	    	/**显示加载失败界面*/
	    	errorView(params);
	    	return ;
	    }
	    /**处理异步消息情况！*/
	    if(object instanceof ErrorModel){
	    	// ErrorModel results are reported through ErrorCodeUtil, using the message when
	    	// isError is true and otherwise the error code, and then treated like a failure.
	    	ErrorModel result = (ErrorModel)object;
	    	if (result.isError()) {
	    		 ToastUtil.warnMessageByStr(getActivity().getApplicationContext(),ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(),result.getMsg()));
			}else {
				 ToastUtil.warnMessageByStr(getActivity().getApplicationContext(),ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(),result.getErrorCode()));
			}
             errorView(params);
             return;
	    }
        /**
         * 更新后台传上来的数据！
         */
        if(params==LOAD_MODE){
           /**查看地址列表过来的数据*/
            list=(List<AddressModel>)object;
            // The list field is replaced by the parsed result, so later item clicks index into
            // this new list.
            if(list.isEmpty()){
            	/**显示数据为空的界面*/
    	        emptyView(params);
            }else{
            	/**还原视图*/
            	resetView();
            	// Marks the order's current address. For example, if deliveryId is 42, only items
            	// with id 42 get checked. When the extra was missing, deliveryId is 0.
            	int i=0,len=list.size();
            	/**设置原来的定单地址*/
                for(;i<len;i++){
                    if(list.get(i).getId()==deliveryId){
                    	list.get(i).setChecked(true);
                    }
                }
                // The adapter must get the new list before getItem is used below.
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                /**用来保存上一个界面（定单界面地址）那儿传回来的地址！*/
                Intent intent = new Intent();
                /**返回*/ 	
                AddressModel model=new AddressModel();
               // Takes the last checked item. If nothing matched deliveryId, an empty AddressModel
               // is returned under "addADDRESS".
               int s=0,size=adapter.getCount();
    		   for (;s<size;s++) {
                  if(adapter.getItem(s).isChecked()){
                    model= adapter.getItem(s);
                  }
			    }
        	    intent.putExtra("addADDRESS", model);
        	    // Sets a result without finishing, so the address is still reported if the user
        	    // backs out without picking.
        	    getActivity().setResult(FROM_UPDATE_TO_CONFIRM, intent);
            }
        }
        /***设置默认地址返回的数据信息*/
        else if(params==EDIT_MODE){
        	/***有效性判断*/
        	model=(AddressModel) object;
        	/**更改数据后--还原视图**/
            resetView();
            // On success, the tapped row at modelPosition, not the server's reply, is returned to
            // the caller, and the screen closes.
            if(!model.isError()){
            	Toast.makeText(getActivity(),getString(R.string.set_default_address_success),0).show();
            	Intent intent = new Intent();
            	intent.putExtra(MODEL_BY_DEFAULT,adapter.getItem(modelPosition));//返回position的bean
            	getActivity().setResult(RESULT_BY_DEFAULT_ADDRESS,intent);//地址返回(fragment)--》定单（fragment）
				getActivity().finish();
            }else{
                /**显示错误类型*/
            	if(model.isError()){
            		// Toast duration 0 is the platform's short length.
            		Toast.makeText(getActivity(),model.getMsg(),0).show();
            	}
            }
        }  
	}
     /**
      * 信息加载的数据为空的情况
      */
	protected void emptyView(int showMode){
		/**查看模式*/
		if(showMode==LOAD_MODE){
			// Only LOAD_MODE shows the empty screen. Its click listener does nothing, so tapping
			// it does not retry.
			switch (showMode) {
			case LOAD_MODE:
				errorView.updateView(ErrorEmptyView.MyType.Empty);
				errorView.show();
				errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
					@Override
					public void onClick() {
					}
				});

				break;
			}			
		}	
	}
	/**
	 * 错误时显示的页面
	 */
	protected void errorView(int showMode){
		   /**查看模式下显示错误界面*/
			switch (showMode) {
			case LOAD_MODE:
				// Only LOAD_MODE failures replace the list with the error screen. An EDIT_MODE
				// failure leaves the list visible.
				errorView.updateView(ErrorEmptyView.MyType.Error);
				errorView.show();
				errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
					@Override
					public void onClick() {
					}
				});
				break;
			}			
	}
     /**
      * 更新视图
      */
	protected void resetView(){
		// Called before new data is shown, so an error or empty screen from an earlier load does
		// not stay over the list.
		errorView.hide();
	}

    /**
     * 事件监听
     */
	@Override
	protected void initWidgetActions() {
		/**
		 * 地址列表点击
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				// The footer sits at position adapter.getCount(), past the last address, so this
				// check keeps footer taps out of the selection logic.
				if(position<adapter.getCount()){
					// Saved so the EDIT_MODE reply can return the same row once it arrives.
					modelPosition=position;
                    int i=0,len=list.size();
                    /*全部置为false*/
                    for(;i<len;i++){
                    	// Clears every check first, so only the tapped row ends up selected.
                    	list.get(i).setChecked(false);
                    }
                    /*选中目标显示点！*/
                    list.get(position).setChecked(true);
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                   /*当前是地址管理状态*/
					if(type==DEFAULT_MANAGE_TYPE){ 
						AddressModel model=adapter.getItem(position);
						// Loads the tapped address id, as a string, into the helper before it is
						// wrapped in a new task.
						addressXmlHelper.updateAddress(2,true,model.getId()+"",null,null,null,null);
						asyncTask=new DataXmlAsyncTask(TAG, dataServiceHelper, addressXmlHelper);
						// Tagged EDIT_MODE so updateView handles the reply as a default-address
						// change.
						dataPool.execute(asyncTask,EDIT_MODE);
					/*当前是地址查看状态：返回选择的状态给定单界面*/	
					}else if(type==COMMON_TYPE){
						Intent intent = new Intent();
						// In pick mode no request is sent: the tapped address is returned under
						// ADDRESS_MODEL and the screen closes.
						intent.putExtra(ADDRESS_MODEL,adapter.getItem(modelPosition));
						/**开始跳转定单界面**定单返回界面返回给定单*/
						getActivity().setResult(RESULT_BY_ADDRESS, intent);
						getActivity().finish();	
					}
				}	
			}
		});
		/**
		 * 更新地址按钮
		 */
		updateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	    		// Opens the update screen for a result, so onActivityResult can reload the list
	    		// when it comes back with the expected code.
	    		Intent intent=new Intent(getActivity(),DetailActivity.class);
				intent.putExtra("style_id",StyleControllerManager.STYLE_ORDER_UPDATE_ADDR_FRAGMENT);
				
				// 更改为完成后会刷新主界面;
				startActivityForResult(intent , TO_ORDER_UPDATE_ADDR);
			}
		});		
	}
    /***销毁界面联网更新数据*/
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the task most recently stored in asyncTask is cancelled, because each new request
		// overwrites the field.
		if(asyncTask!=null){
			asyncTask.cancel(true);
		}
    }
}
