/*
 * Fetches a user's messages from the message service in a background task and stores them in that
 * user's DatabaseManager. connect cancels any earlier fetch, registers the caller's
 * MessageReceiver on the application context and starts a FetchTask; when it finishes,
 * onPostExecute broadcasts a login notice, one broadcast per newly stored message, and a
 * list-changed broadcast if anything was new. The singleton holds the current task and receiver
 * until stopConnect releases them.
 */
package com.zalrorix.android.message.api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.api.util.HttpConnectionUtil;
import com.zalrorix.android.message.src.DatabaseManager;
import com.zalrorix.android.message.src.contact.MessageInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 站内消息：从消息服务取登录用户的消息，存入该用户的消息库
 */
public class MessageManager {
	private static final String TAG = "MessageManager";
	/** 消息列表有变化时的广播 */
	private static final String ACTION_MSG_LIST = "com.zalrorix.msglist";
	private static MessageManager instance;
	private Context receiverContext;
	private MessageReceiver receiver;
	private FetchTask task;

	public static synchronized MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	/**
	 * 连接消息服务：取用户的消息，新消息存库后经 receiver 通知
	 * @param user 用户
	 * @param key 应用标识(infoid+appid)
	 */
	public void connect(String user, String key, MessageReceiver receiver, Context context) {
		// Clears any previous task and receiver first, so only one receiver stays registered
		// through this manager.
		stopConnect();
		receiverContext = context.getApplicationContext();
		this.receiver = receiver;
		// Registered on the application context so it is not tied to the calling activity; the
		// action is the package name plus MessageReceiver.ACTION, matching what FetchTask sends.
		receiverContext.registerReceiver(receiver, new IntentFilter(receiverContext.getPackageName() + MessageReceiver.ACTION));
		task = new FetchTask(receiverContext, user, key);
		task.execute();
	}

	public void stopConnect() {
		if (task != null) {
			// cancel(true) may interrupt the request, and a cancelled AsyncTask skips
			// onPostExecute, so a stopped fetch sends no broadcasts.
			task.cancel(true);
			task = null;
		}
		if (receiver != null) {
			try {
				receiverContext.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				// 已不在注册中（如应用重建后）
			}
			receiver = null;
		}
	}

	public DatabaseManager getMsgDB(String user, Context context) {
		return new DatabaseManager(context, user);
	}

	public int getUnReadMsgCount(String user, Context context) {
		// No user means 0 without touching the database.
		if (user == null || user.length() == 0) {
			return 0;
		}
		return getMsgDB(user, context).getUnReadCount();
	}

	public void updateMsg(String user, MessageInfo info, Context context) {
		getMsgDB(user, context).update(info);
	}

	private static String escape(String s) {
		// & is replaced first so the & inside the &lt; and &gt; added later is not escaped again:
		// a<b&c becomes a&lt;b&amp;c.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * 解析消息列表，result不是yes时返回null
	 */
	private static List<MessageInfo> parse(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		List<MessageInfo> list = new ArrayList<MessageInfo>();
		boolean ok = false;
		MessageInfo info = null;
		// nextText moves the parser to the element's end tag and the loop's next continues from
		// there. Child tags count only between <message> and </message>; result may appear
		// anywhere and the last one seen decides ok.
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("message".equals(name)) {
					info = new MessageInfo();
				} else if ("result".equals(name)) {
					ok = "yes".equals(parser.nextText().trim());
				} else if (info != null) {
					if ("id".equals(name)) {
						info.setId(parser.nextText().trim());
					} else if ("content".equals(name)) {
						info.setContent(parser.nextText().trim());
					} else if ("datetime".equals(name)) {
						info.setDatetime(parser.nextText().trim());
					} else if ("img_url".equals(name)) {
						info.setImgUrl(parser.nextText().trim());
					}
				}
			} else if (type == XmlPullParser.END_TAG && "message".equals(parser.getName()) && info != null) {
				list.add(info);
				info = null;
			}
		}
		return ok ? list : null;
	}

	private class FetchTask extends AsyncTask<Void, Void, List<MessageInfo>> {
		private final Context context;
		private final String user;
		private final String key;

		FetchTask(Context context, String user, String key) {
			this.context = context;
			this.user = user;
			this.key = key;
		}

		@Override
		protected List<MessageInfo> doInBackground(Void... params) {
			String body = "<dns version=\"2.0\"><mode>msg.list</mode><key>" + escape(key) + "</key><user>"
					+ escape(user) + "</user><from>android</from></dns>";
			String result = HttpConnectionUtil.doPostRequest(BaseUrlControlUtil.getInstance(context).getMessageUrl(),
					body, -1, -1, context);
			try {
				// Replies not starting with '<', and parsed replies without result yes, are logged
				// and give null.
				List<MessageInfo> list = result == null || !result.trim().startsWith("<") ? null : parse(result.trim());
				if (list == null) {
					Log.i(TAG, "message service answered: " + result);
					return null;
				}
				List<MessageInfo> newList = new ArrayList<MessageInfo>();
				DatabaseManager db = new DatabaseManager(context, user);
				for (MessageInfo info : list) {
					// insert returns false for a server id already stored for this user, so only
					// new messages reach the broadcasts.
					if (db.insert(info)) {
						newList.add(info);
					}
				}
				return newList;
			} catch (Exception e) {
				Log.e(TAG, "message list failed", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<MessageInfo> newList) {
			// A result from a task that stopConnect or a newer connect has replaced is dropped, as
			// is a failed fetch.
			if (task != this || newList == null) {
				return;
			}
			task = null;
			String action = context.getPackageName() + MessageReceiver.ACTION;
			// The login broadcast goes out even when no message is new; setPackage keeps these
			// broadcasts inside the app.
			context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
					.putExtra(MessageReceiver.EXTRA_LOGIN, user));
			for (MessageInfo info : newList) {
				context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
						.putExtra(MessageReceiver.EXTRA_MSG, info.getContent())
						.putExtra(MessageReceiver.EXTRA_TIME, info.getDatetime())
						.putExtra(MessageReceiver.EXTRA_IMG_URL, info.getImgUrl()));
			}
			if (!newList.isEmpty()) {
				context.sendBroadcast(new Intent(ACTION_MSG_LIST));
			}
		}
	}
}
