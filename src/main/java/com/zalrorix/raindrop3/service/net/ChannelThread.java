/*
 * Loads the channel menu and passes the parsed result to a listener through a Handler. loadMenuXml
 * must be called first, because it creates the Handler and posts menuRunnable. The runnable
 * fetches and parses, then sends a message back to the same Handler for delivery. endTask drops a
 * still-queued run and releases the handler, runnable and context.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class ChannelThread {
	
	private final int MENU_PARSER = 0;// 解析首页菜单model
	private Handler menuHandler = null;
	
	private Context context = null;
	
	public ChannelThread(){
	}
	
	/**
	 * @description 加载菜单xml,结果通过回调返回
	 */
	public void loadMenuXml(Context context, final ChannelCallBackListener callBackListener){
		this.context = context;
		
		// The no-argument Handler binds to the calling thread's Looper, so that thread must have
		// one.
		menuHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MENU_PARSER:
					if (callBackListener != null) {
						callBackListener.onResult(msg.obj);
					}
				}
			}
		};
		// Posting to a handler made on this thread runs the fetch later on the same thread, not on
		// a separate worker thread.
		menuHandler.post(menuRunnable);
	}
	
	private Runnable menuRunnable = new Runnable() {

		public void run() {
			ChannelXmlHelper menuXmlHelper = new ChannelXmlHelper(context);
			Object menuModel = menuXmlHelper
					.parser(menuXmlHelper.createXml());

			Message parserMsg = new Message();
			parserMsg.obj = menuModel;
			parserMsg.what = MENU_PARSER;
			// The message goes through the same handler, so the listener is called on the calling
			// thread's looper as well.
			menuHandler.sendMessage(parserMsg);
		}
	};
	
	public void endTask(){
		// Only a run still waiting in the queue is removed; one that has already started is not
		// interrupted.
		menuHandler.removeCallbacks(menuRunnable); 
		menuRunnable = null;
		menuHandler = null;
		context = null;
	}
}
