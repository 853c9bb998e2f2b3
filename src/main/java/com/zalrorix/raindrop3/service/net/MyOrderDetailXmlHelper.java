/*
 * Fetches the details of one order. updateData stores the order id, createReqParam builds the
 * request from it, and myParser turns the XML reply into a ShoppingCardModelList. That model holds
 * the address, price, payment, status and result fields plus a list of purchased items. The order
 * id is the only per-request state, so updateData must run before createReqParam for order_id to
 * carry a value. createXml is not on this request path; it returns the text of the bundled raw
 * resource my_order_detail.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.raindrop3.service.constant.MyOrderDetailApiConstant;
import com.zalrorix.raindrop3.service.model.ShoppingCarModel;
import com.zalrorix.raindrop3.service.model.ShoppingCardModelList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class MyOrderDetailXmlHelper extends BaseXmlServiceHelper implements
		MyOrderDetailApiConstant {

	public MyOrderDetailXmlHelper(Context context) {
		super(context);
	}
	
	public String createXml() {
		InputStream is = context.getResources().openRawResource(R.raw.my_order_detail);
		return LibIOUtil.convertStreamToStr(is);
	}

	/**
	 * Null until updateData is called; createReqParam reads it again on every call.
	 */
	private String orderId;

	public void updateData(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "pay1.7");
		// The user and company ids are looked up on each call, so a change of login shows in the
		// next request built.
		map.put("user_id", LoginInterceptor.getUser(context));
		map.put("company_id", context.getString(R.string.companyid));
		map.put("order_id", orderId);
		return super.createReqParam(map);
	}

	@Override
	protected Object myParser(XmlPullParser xp) throws Exception {
		ShoppingCardModelList model = new ShoppingCardModelList();
		try {
			// nodeType holds the name of the element most recently opened and is cleared at each
			// end tag. A TEXT event is therefore assigned only when it directly follows a start
			// tag, and whitespace between a closing and an opening tag arrives with nodeType empty
			// and matches nothing.
			int type = -1;
			String nodeType = "";
			// list and m are created on the purchase_list and purchase start tags and handed over
			// on their end tags, so each item's child fields land in the current m.
			List<ShoppingCarModel> list = null;
			ShoppingCarModel m = null;
			while ((type = xp.getEventType()) != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					// No nextTag here, so the loop's xp.next() moves to the root element, whose
					// start tag then passes through the START_TAG case without matching.
					break;
				case XmlPullParser.START_TAG:
					nodeType = xp.getName();
					if ("purchase".equals(nodeType)) {
						m = new ShoppingCarModel();
					} else if ("purchase_list".equals(nodeType)) {
						list = new ArrayList<ShoppingCarModel>();
					}
					break;
				case XmlPullParser.END_TAG:
					nodeType = xp.getName();
					if ("purchase".equals(nodeType)) {
						// A purchase is appended only when it closes, after all its child fields
						// have been read.
						list.add(m);
					} else if ("purchase_list".equals(nodeType)) {
						model.setList(list);
					}
					nodeType = "";
					break;
				case XmlPullParser.TEXT:
					String text = xp.getText();
					if ("delivery_id".equals(nodeType)) {
						// Numeric fields are parsed directly. Text such as "12a" throws
						// NumberFormatException, which the catch below turns into a null result.
						model.setAddrId(Long.parseLong(text));
					} else if ("addressee".equals(nodeType)) {
						model.setName(text);
					} else if ("address".equals(nodeType)) {
						model.setAddr(text);
					} else if ("postCode".equals(nodeType)) {
						model.setPostCode(text);
					}  else if ("phoneNum".equals(nodeType)) {
						model.setPhoneNum(text);
					}  else if ("tel".equals(nodeType)) {
						model.setTel(text);
					}  else if ("freight".equals(nodeType)) {
						model.setFreight(text);
					}  else if ("count".equals(nodeType)) {
						model.setCount(text);
					} else if ("pay_way".equals(nodeType)) {
						model.setPayWay(Integer.parseInt(text));
					} else if ("total_price".equals(nodeType)) {
						model.setTotalPrice(Double.parseDouble(text));
					} else if ("status".equals(nodeType)) {
						model.setStatus(Integer.parseInt(text));
					} else if ("freight_free".equals(nodeType)) {				
						model.setFree(text);
					} else if ("purchase_id".equals(nodeType)) {
						m.setId(text);
					} else if ("purchases".equals(nodeType)) {
						m.setCarSelect(text);
					}else if ("order_count".equals(nodeType)) {
						m.setNum(Integer.parseInt(text));
					} else if ("order_image".equals(nodeType)) {
						m.setImg(text);
					} else if ("order_price".equals(nodeType)) {
						m.setPrice(Double.parseDouble(text));
					} else if ("order_name".equals(nodeType)) {
						m.setTitle(text);
					} else if ("result".equals(nodeType)) {
						// Only the exact text "yes" clears the error flag; "no", "YES" or any
						// other text sets it. An empty result element produces no TEXT event, so
						// the flag keeps the model's default.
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
				// Each pass advances exactly one event, and the cases never advance on their own,
				// so every event is seen once.
				xp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception discards the partly filled model, and the caller gets null instead of
			// a half-parsed order.
			model = null;
		}
		return model;
	}
}
