/*
 * Builds the XML request body for a shopping-cart call and parses the cart reply into a
 * ShoppingCardModelList. updateData stores the cart models, and createParam writes each one's id
 * and selection flag under cart_list after the flat request fields that createReqParam supplies.
 * myParser walks pull-parser events, remembering the last start-tag name in innerTag so that each
 * TEXT event knows which field it fills. Cart items are created on a cart start tag and appended
 * on its end tag. createXml returns a bundled raw resource as a string.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.raindrop3.service.constant.ShoppingCarApiConstant;
import com.zalrorix.raindrop3.service.model.ShoppingCarModel;
import com.zalrorix.raindrop3.service.model.ShoppingCardModelList;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import raindrop3.dns.com.R;

/**
 * 购物车列表
 * 
 */
public class ShoppingCarXmlHelper extends BaseXmlServiceHelper implements
		ShoppingCarApiConstant {
	/**
	 * Cart models set by updateData and read by createParam; while null, the request carries an
	 * empty cart_list element.
	 */
	private List<ShoppingCarModel> list;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ShoppingCarXmlHelper(Context context) {
		super(context);
	}

	/**
	 * 更新购物车列表
	 * 
	 * @param list
	 *            购物车列表
	 */
	public void updateData(List<ShoppingCarModel> list) {
		this.list = list;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("mode", "pay1.5");
		data.put("user_id", LoginInterceptor.getUser(context));
		data.put("company_id", context.getString(R.string.companyid));
		// Calls this class's own createParam rather than the base helper's, so that the cart_list
		// block is appended.
		return createParam(data);
	}

	/**
	 * Writes a dns root with version 2.0, then one child per map entry in HashMap iteration order,
	 * which is unspecified, then from=android and the cart_list block. For example, two models
	 * produce two cart elements, each holding cart_id and cart_select. If serialization throws,
	 * the stack trace is printed and whatever text was already written is returned.
	 */
	public String createParam(HashMap<String, String> map) {
		StringWriter writer = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = factory.newSerializer();
			serializer.setOutput(writer);
			// Passing true for standalone puts standalone='yes' in the XML declaration.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "dns");
			serializer.attribute("", "version", "2.0");
			Set<Map.Entry<String, String>> set = map.entrySet();

			Iterator<Map.Entry<String, String>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				serializer.startTag("", entry.getKey());
				serializer.text(entry.getValue());
				serializer.endTag("", entry.getKey());
			}
			serializer.startTag("", "from");
			serializer.text("android");
			serializer.endTag("", "from");
			serializer.startTag("", "cart_list");

			// A null list skips the loop, so cart_list is written with no children.
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					serializer.startTag("", "cart");
					serializer.startTag("", "cart_id");
					serializer.text(list.get(i).getId());
					serializer.endTag("", "cart_id");
					serializer.startTag("", "cart_select");
					serializer.text(list.get(i).getCarSelect());
					serializer.endTag("", "cart_select");
					serializer.endTag("", "cart");
				}
			}
			serializer.endTag("", "cart_list");
			serializer.endTag("", "dns");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return writer.toString();
	}

	/**
	 * Reads the raw resource shopping_car_list in full and returns it as a string through
	 * LibIOUtil.
	 */
	public String createXml() {
		InputStream in = context.getResources().openRawResource(
				R.raw.shopping_car_list);
		return LibIOUtil.convertStreamToStr(in);
	}

	/**
	 * Exceptions from NumberFormatException on cart_price, cart_count or delivery_id, or a
	 * NullPointerException from a cart outside cart_list, are caught, and the method then returns
	 * null instead of a partial result.
	 */
	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		ShoppingCardModelList result = new ShoppingCardModelList();
		List<ShoppingCarModel> list = null;
		ShoppingCarModel item = null;
		String innerTag = "";
		try {
			// 在开始位置获取标签的事件值
			int event = parser.getEventType();

			// parser.getEventType() 不是 XmlPullParser.END_DOCUMENT 将一直循环
			while (event != XmlPullParser.END_DOCUMENT) {
				// 当在标签里时 使用switch匹配 String 标签名 进而赋值
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// This moves the parser onto the root start tag, and the next() at the bottom
					// of the loop then moves past it, so the root never reaches the START_TAG
					// branch.
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					innerTag = parser.getName();
					if ("cart".equals(innerTag)) {
						item = new ShoppingCarModel();
					} else if ("cart_list".equals(innerTag)) {
						list = new ArrayList<ShoppingCarModel>();
					}
					break;
				case XmlPullParser.END_TAG:
					String endTag = parser.getName();
					if ("cart".equals(endTag)) {
						// This needs an enclosing cart_list start tag to have created the list
						// beforehand.
						list.add(item);
					} else if ("cart_list".equals(endTag)) {
						result.setList(list);
					}
					// Clearing innerTag means that whitespace text between elements matches no
					// field.
					innerTag = "";
					break;
				case XmlPullParser.TEXT:
					String txt = parser.getText();
					if ("cart_id".equals(innerTag)) {
						item.setId(txt);
					} else if ("cart_select".equals(innerTag)) {
						item.setCarSelect(txt);
					} else if ("cart_price".equals(innerTag)) {
						item.setPrice(Double.parseDouble(txt));
					} else if ("cart_count".equals(innerTag)) {
						item.setStoreNum(Integer.parseInt(txt));
					} else if ("delivery_id".equals(innerTag)) {
						result.setAddrId(Long.parseLong(txt));
					} else if ("addressee".equals(innerTag)) {
						result.setName(txt);
					} else if ("address".equals(innerTag)) {
						result.setAddr(txt);
					} else if ("postCode".equals(innerTag)) {
						result.setPostCode(txt);
					} else if ("phoneNum".equals(innerTag)) {
						result.setPhoneNum(txt);
					} else if ("freight".equals(innerTag)) {
						result.setFreight(txt);
					} else if ("freight_free".equals(innerTag)) {
						result.setFree(txt);
					} else if ("tel".equals(innerTag)) {
						result.setTel(txt);
					} else if ("result".equals(innerTag)) {
						// Any text other than exactly "yes", including "Yes", marks the result as
						// an error.
						if (txt.equals("yes")) {
							result.setIsError(false);
						} else {
							result.setIsError(true);
						}
					} else if ("msg".equals(innerTag)) {
						result.setMsg(txt);
					}
					break;
				}
				// 然后再进入下次循环
				event = parser.next();
			}
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}

}
