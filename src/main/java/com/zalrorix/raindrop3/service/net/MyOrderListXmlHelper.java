/*
 * Requests one page of the logged-in user's orders and parses the reply into a MyOrderModelList.
 * updateData stores the page number and page size, and createReqParam sends them with the user and
 * company ids. myParser builds one MyOrderModel per order element and sets the gathered list on
 * the model when order_list closes. The reply's page_flag decides whether another page exists.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.raindrop3.service.constant.MyOrderApiConstant;
import com.zalrorix.raindrop3.service.model.MyOrderModel;
import com.zalrorix.raindrop3.service.model.MyOrderModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class MyOrderListXmlHelper extends BaseXmlServiceHelper implements
		MyOrderApiConstant {

	public MyOrderListXmlHelper(Context context) {
		super(context);
	}

	/**
	 * Both are 0 until updateData runs. They are sent as decimal text; for example, page 2 and
	 * size 10 become "2" and "10".
	 */
	private int page;
	private int pageSize;

	public void updateData(int page, int pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "pay1.6");
		map.put("user_id", LoginInterceptor.getUser(context));
		map.put("company_id", context.getString(R.string.companyid));
		map.put("pagenum", "" + page);
		map.put("count", "" + pageSize);
		return super.createReqParam(map);
	}

	@Override
	protected Object myParser(XmlPullParser xp) throws Exception {
		MyOrderModelList model = new MyOrderModelList();
		try {
			int type = -1;
			String nodeType = "";
			List<MyOrderModel> list = null;
			MyOrderModel m = null;
			while ((type = xp.getEventType()) != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					// nextTag moves to the root start tag, and the xp.next() at the bottom then
					// moves past it. The root element is therefore never handled by the switch;
					// only its descendants are.
					xp.nextTag();
					break;
				case XmlPullParser.START_TAG:
					nodeType = xp.getName();
					if ("order".equals(nodeType)) {
						m = new MyOrderModel();
					} else if ("order_list".equals(nodeType)) {
						list = new ArrayList<MyOrderModel>();
					}
					break;
				case XmlPullParser.END_TAG:
					nodeType = xp.getName();
					if ("order".equals(nodeType)) {
						list.add(m);
					} else if ("order_list".equals(nodeType)) {
						model.setList(list);
					}
					// Clearing the name keeps whitespace that follows a closing tag from being
					// stored in the field just closed.
					nodeType = "";
					break;
				case XmlPullParser.TEXT:
					String text = xp.getText();
					if ("order_id".equals(nodeType)) {
						m.setOrderID(text);
					} else if ("order_purchases".equals(nodeType)) {
						m.setOrderAttrs(text);
					} else if ("order_count".equals(nodeType)) {
						// order_count, order_allcount, pay_way and status are parsed as ints,
						// while order_price, price and count stay as text. A non-numeric value in
						// a parsed field throws and ends in a null result.
						m.setOrderCount(Integer.parseInt(text));
					} else if ("order_image".equals(nodeType)) {
						m.setOrderImg(text);
					} else if ("order_price".equals(nodeType)) {
						m.setOrderPrice(text);
					} else if ("order_name".equals(nodeType)) {
						m.setOrderName(text);
					} else if ("order_allcount".equals(nodeType)) {
						m.setOrderAllCount(Integer.parseInt(text));
					} else if ("price".equals(nodeType)) {
						m.setPrice(text);
					} else if ("count".equals(nodeType)) {
						m.setCount(text);
					} else if ("pay_way".equals(nodeType)) {
						m.setPayWay(Integer.parseInt(text));
					} else if ("status".equals(nodeType)) {
						m.setStatus(Integer.parseInt(text));
					} else if ("page_flag".equals(nodeType)) {
						// "down" and "up/down" mean a next page exists; "up", any other text, or
						// an empty flag (which gives no TEXT event at all) leave hasNext false or
						// unset.
						if (text.equals("down")
								|| text.equals("up/down")) {
							model.setHasNext(true);
						} else {
							model.setHasNext(false);
						}

					} else if ("result".equals(nodeType)) {
						if (text.equals("yes")) {
							model.setIsError(false);
						} else {
							model.setIsError(true);
						}
					} else if ("msg".equals(nodeType)) {
						model.setMsg(text);
					}
					break;
				default:
					break;
				}
				xp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the whole list is dropped and null is returned.
			model = null;
		}
		return model;
	}

}
