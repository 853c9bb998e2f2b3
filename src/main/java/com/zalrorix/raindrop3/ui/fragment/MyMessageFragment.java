/*
 * Shows the current user's stored messages as a list, read from that user's message database, with
 * an empty-state view when there are none. initData loads the messages and builds the adapter, and
 * initViews then binds both, so initData must run first. Tapping an unread row marks it read,
 * saves it and broadcasts "messageChange", and tapping any row opens the detail activity. Two
 * receivers are registered in onCreateView and unregistered in onDestroyView: one marks a message
 * read or deletes it after confirmation, the other reloads the list when "com.zalrorix.msglist"
 * arrives.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.message.api.MessageManager;
import com.zalrorix.android.message.src.DatabaseManager;
import com.zalrorix.android.message.src.contact.MessageInfo;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.MessageInfoAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;

import java.util.Vector;

import raindrop3.dns.com.R;

/**
 * @Description: 我的消息.
 */
public class MyMessageFragment extends BaseDetailFragment implements Raindrop3Consant{
	private ListView listView;				//列表
	private MessageInfoAdapter adapter;	//adapter
	private ErrorEmptyView errorView;		//无数据界面
	private Context mContext;
	/**
	 * Null until initData runs; refreshData replaces it with a fresh database read.
	 */
	private Vector<MessageInfo> allInfoList = null;  //所有列表数据	
	private String userId;  //用户ID
	private DatabaseManager dbManager; //数据库控制类
	
	@Override
	protected void initData() {
		super.initData();
		// Both receivers are registered on mContext after the base onCreateView returns, so it
		// must be set by then.
		mContext = getActivity();
		//获取userId
		userId = LoginInterceptor.getUser(mContext);
		//获取数据库manager
		dbManager = MessageManager.getInstance().getMsgDB(userId, mContext);
		//获取所有消息
		allInfoList = dbManager.getListMsg(); //获取到消息给其列表数据
		
		//定义adapter
		adapter = new MessageInfoAdapter(mContext);
	}
	
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_message_fragment, container, false);
		super.initViews(view);
		listView = (ListView) view.findViewById(R.id.listView);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		listView.setAdapter(adapter);
		// A null or empty list shows the empty view with the "data_no_str" text instead of rows.
		if(allInfoList!=null&&allInfoList.size()>0){
			errorView.hide();
			adapter.refresh(allInfoList);
		}else{
			errorView.updateView(ErrorEmptyView.MyType.Empty, resourceUtil.getString("data_no_str"));
			errorView.show();
		}
		return view;
	}
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		//查看详情
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Relies on the adapter storing a Holder as each row's tag, with the row's
				// MessageInfo in data.
				MessageInfoAdapter.Holder holder = (MessageInfoAdapter.Holder) view.getTag();
				MessageInfo info = holder.data;
				if(info.getIsReaded().equals("0")){ //未读
					Intent updateIntent = new Intent("messageChange");
					updateIntent.putExtra("type", 0);
					updateIntent.putExtra("messageId", info.getId());
					updateIntent.putExtra("messageContent", info.getContent());
					updateIntent.putExtra("dateTime", info.getDatetime());
					updateIntent.putExtra("imageUrl", info.getImgUrl());
					// Captured before the next line flips the flag, so the extra still carries
					// "0".
					updateIntent.putExtra("isReaded", info.getIsReaded());
					info.setIsReaded("1");//已读
					holder.onClickItem(info.getId());
					// The broadcast below also reaches this fragment's MessageBroadcastReceiver,
					// whose type 0 branch calls updateMsg again with the read flag "1".
					MessageManager.getInstance().updateMsg(userId, info, mContext);
					mContext.sendBroadcast(updateIntent);
				}
					// Runs for every tap, read or unread.
					String url = null;
					url = info.getImgUrl();
					Log.e("tag","url = " + url);
					if(url!=null&&url.trim().length()>0){
						// For example, "a?id=5" becomes "a?id=5&terminal=android"; the "picurl"
						// extra below keeps the unchanged value.
						url = url+"&terminal=android";
					}
					Intent intent = new Intent(getActivity(), DetailToolActivity.class);
					intent.putExtra("content", info.getContent());
					intent.putExtra("time", info.getDatetime());
					intent.putExtra("intentKey", url);
					intent.putExtra("picurl", info.getImgUrl());
					intent.putExtra("style_id", StyleControllerManager.STYLE_MY_MESSAGE_DETAIL_FRAGMENT);
					intent.putExtra("title",resourceUtil.getString("message_detail_title"));
					getActivity().startActivity(intent);
			}
		});
	}
	private MessageBroadcastReceiver broadcastReceiver;
	
	private Messageaccept messageaccept;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	// The base class builds the view; the receivers are registered after it.
    	View view = super.onCreateView(inflater, container, savedInstanceState);
    	//注册广播 显示未读 显示已读广播
		broadcastReceiver = new MessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("messageChange");
		mContext.registerReceiver(broadcastReceiver, intentFilter);
		
		//注册广播 当广播需要刷新数据时 重新从数据库获取数据
		IntentFilter messageacceptFilter = new IntentFilter("com.zalrorix.msglist");
		messageaccept = new Messageaccept();
		mContext.registerReceiver(messageaccept, messageacceptFilter);
    	return view;
    }
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	// Each receiver is unregistered once, matching its single registration in onCreateView.
    	mContext.unregisterReceiver(broadcastReceiver);
    	mContext.unregisterReceiver(messageaccept);
    }
    /***
     * 接收广播 显示已读 显示未读
     * */
	private class MessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing type gives -1, which reaches the default branch and does nothing.
			int type = intent.getIntExtra("type", -1);
			// Rebuilds the message from the extras, because the broadcast carries fields rather
			// than the object.
			final MessageInfo info = new MessageInfo();
			info.setId(intent.getStringExtra("messageId"));
			info.setContent(intent.getStringExtra("messageContent"));
			info.setIsReaded(intent.getStringExtra("isReaded"));
			info.setImgUrl(intent.getStringExtra("imageUrl"));
			info.setDatetime(intent.getStringExtra("dateTime"));
			switch (type) {
			case 0: { // 更新数据库
				info.setIsReaded("1");
				MessageManager.getInstance().updateMsg(userId, info, mContext);
				break;
			}
			case 1: { // 删除数据库
				// Type 1 deletes only if the user confirms; the dialog shows the message content.
				new AlertDialog.Builder(mContext)
						.setTitle(R.string.warn_title)
						.setMessage(info.getContent())
						.setPositiveButton(R.string.logout_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The id must be a decimal integer string, or parseInt
										// throws NumberFormatException.
										dbManager.delete(Integer.parseInt(info
												.getId())); // 删除
										refreshData();
									}
								})
						.setNegativeButton(R.string.cancel, null).show();
				break;
			}
			default:
				break;
			}
			// The returned value is discarded.
			intent.getExtras().get("message");
		}
	}
	  /**
    * 刷新数据 数据更新后刷新数据
    * */
   private void refreshData(){
       // Unlike initViews, this assumes getListMsg returns a non-null list.
       allInfoList = dbManager.getListMsg();
       if(allInfoList.size()>0){
       	errorView.hide();
		adapter.refresh(allInfoList);
       }else{
       	// The empty view keeps the type and text it was last given, which initViews sets only when
       	// the first load was empty.
       	errorView.show();
       }
   }
   /*
    * 接收广播
    * 当收到广播说明收到新消息 需要从新获取数据刷新adapter
    * */
   private class Messageaccept extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each incoming broadcast reloads the whole list from the database.
			refreshData();
		}

   	
   }
}
