/*
 * Submits an order. updateData stores the cart items, payment, delivery and remark choices, and
 * createReqParam writes them as an XML request document through createParam. myParser reads the
 * reply's result, message and new order id into an OrderCommitModel. Unlike the other request
 * builders here, this one writes its own XML rather than passing the map to the base class,
 * because the purchase list is written as nested elements that a flat key-value map does not
 * express.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.raindrop3.service.constant.OrderConfirmApiConstant;
import com.zalrorix.raindrop3.service.model.OrderCommitModel;
import com.zalrorix.raindrop3.service.model.ShoppingCarModel;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import raindrop3.dns.com.R;

public class OrderConfirmXmlHelper extends BaseXmlServiceHelper implements
		OrderConfirmApiConstant {

	public OrderConfirmXmlHelper(Context context) {
		super(context);
	}

	/**
	 * The caller's list object is kept, not copied, so changes made to it before createReqParam
	 * show up in the request.
	 */
	private List<ShoppingCarModel> list;
	private int payWay;
	private int sendTime;
	private int sendCall;
	private long addrId;
	private String remark;

	public void updateData(List<ShoppingCarModel> list, int payWay,
			int sendTime, int sendCall, long addrId, String remark) {
		this.list = list;
		this.payWay = payWay;
		this.sendCall = sendCall;
		this.sendTime = sendTime;
		this.addrId = addrId;
		this.remark = remark;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "pay1.4");
		map.put("user_id", LoginInterceptor.getUser(context));
		map.put("company_id", context.getString(R.string.companyid));
		map.put("delivery_id", "" + addrId);
		map.put("send_time", "" + sendTime);
		map.put("send_call", "" + sendCall);
		map.put("pay_way", "" + payWay);
		map.put("remark", remark);
		// createParam is used instead of super.createReqParam so the purchase items can be
		// appended after the map entries.
		return createParam(map);
	}

	public String createParam(HashMap<String, String> map) {
		StringWriter writer = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = factory.newSerializer();
			serializer.setOutput(writer);
			// Writes an XML declaration with UTF-8 encoding and standalone set to yes.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "dns");

			serializer.attribute("", "version", "2.0");
			// HashMap has no fixed order, so the entries appear as sibling elements in an
			// unspecified sequence. Each key becomes the element name and its value the text; for
			// example, pay_way 1 becomes <pay_way>1</pay_way>.
			Set<Map.Entry<String, String>> set = map.entrySet();
			for (Iterator<Map.Entry<String, String>> it = set.iterator(); it
					.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				serializer.startTag("", entry.getKey());
				serializer.text(entry.getValue());
				serializer.endTag("", entry.getKey());
			}
			serializer.startTag("", "from");
			serializer.text("android");
			serializer.endTag("", "from");
			// 追加请求参数
			serializer.startTag("", "purchase_list");
			// A null list still produces an empty purchase_list element.
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					serializer.startTag("", "purchase");
					{
						serializer.startTag("", "purchase_id");
						serializer.text(list.get(i).getId());
						serializer.endTag("", "purchase_id");

						serializer.startTag("", "purchases");
						serializer.text(list.get(i).getCarSelect());
						serializer.endTag("", "purchases");
						
						serializer.startTag("", "count");
						// getNum returns an int, so an item with 3 units is written as
						// <count>3</count>.
						serializer.text(list.get(i).getNum()+"");
						serializer.endTag("", "count");

					}
					serializer.endTag("", "purchase");
				}
			}
			serializer.endTag("", "purchase_list");

			serializer.endTag("", "dns");
			serializer.endDocument();
		} catch (Exception e) {
			// On failure the exception is printed, and whatever the writer holds so far is
			// returned, which may be an incomplete or empty document.
			e.printStackTrace();
		}
		return writer.toString();

	}

	@Override
	protected Object myParser(XmlPullParser xp) throws Exception {
		OrderCommitModel model = new OrderCommitModel();
		try {
			int type = -1;
			String nodeType = "";
			while ((type = xp.getEventType()) != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					xp.nextTag();
					break;
				case XmlPullParser.START_TAG:
					nodeType = xp.getName();
					break;
				case XmlPullParser.END_TAG:
					nodeType = "";
					break;
				case XmlPullParser.TEXT:
					String text = xp.getText();
					if ("result".equals(nodeType)) {
						if (text.equals("yes")) {
							model.setIsError(false);
						} else {
							model.setIsError(true);
						}
					} else if ("msg".equals(nodeType)) {
						model.setMsg(text);
					} else if ("order_id".equals(nodeType)) {
						// The new order's id from order_id is stored as the model's number.
						model.setNo(text);
					}
					break;
				default:
					break;
				}
				xp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception yields null instead of a partly filled model.
			model = null;
		}
		return model;
	}
}
