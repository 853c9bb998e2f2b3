/*
 * Builds the request parameters for a contact-us query and parses the XML reply into a
 * ContactUsModelList. The parser walks pull events and remembers the most recent start-tag name,
 * so each TEXT event is sent either to the ContactUsModel being built or to the list-level image,
 * result and msg fields. Closing tags add finished models to the list and attach the list to the
 * result.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.ContactUsApiConstant;
import com.zalrorix.raindrop3.service.model.ContactUsModel;
import com.zalrorix.raindrop3.service.model.ContactUsModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class ContactUsXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, ContactUsApiConstant {

	public ContactUsXmlHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "10.1");
		// The company id comes from a string resource read through the inherited context.
		params.put("company_id", context.getString(R.string.companyid));
		return super.createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser xpp) throws Exception {
		// Holds the name of the last opened tag, so text is assigned according to the element it
		// sits in.
		String startType = "";
		ContactUsModelList contactUsModelList = new ContactUsModelList();
		try {
			List<ContactUsModel> list = null;
			ContactUsModel contactUsModel = null;
			int event = xpp.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) { // 文档未结束
				switch (event) {
				case XmlPullParser.START_DOCUMENT: // 文档开始
					// nextTag jumps to the first start tag, and the next() at the loop bottom then
					// moves past it, so the root start tag never reaches the switch.
					xpp.nextTag();
					break;
				case XmlPullParser.START_TAG: // 标签开始
					startType = xpp.getName();
					if ("info".equals(startType)) {
						contactUsModel = new ContactUsModel();
					} else if ("info_list".equals(startType)) {
						list = new ArrayList<ContactUsModel>();
					}

					break;
				case XmlPullParser.TEXT:
					String tagTxt = xpp.getText();
					if ("image".equals(startType)) {
						contactUsModelList.setImgUrl(tagTxt);
					} else if ("title".equals(startType)) {
						// These model fields need an enclosing info element to have created
						// contactUsModel first.
						contactUsModel.setName(tagTxt);
					} else if ("location".equals(startType)) {
						contactUsModel.setAddress(tagTxt);
					} else if ("tel".equals(startType)) {
						contactUsModel.setTel(tagTxt);
					} else if ("web".equals(startType)) {
						contactUsModel.setWeb(tagTxt);
					} else if ("mail".equals(startType)) {
						contactUsModel.setEmail(tagTxt);
					} else if ("lon".equals(startType)) {
						contactUsModel.setLon(tagTxt);
					} else if ("lat".equals(startType)) {
						contactUsModel.setLan(tagTxt);
					} else if ("result".equals(startType)) {
						// Only the exact text "yes" clears the error flag; "no", "Yes" or anything
						// else marks an error.
						if (tagTxt.equals("yes")) {
							contactUsModelList.setIsError(false);
						} else {
							contactUsModelList.setIsError(true);
						}
					} else if ("msg".equals(startType)) {
						contactUsModelList.setMsg(tagTxt);
					}

					break;
				case XmlPullParser.END_TAG: // 标签结束
					String endType = xpp.getName();
					if ("info_list".equals(endType)) {
						contactUsModelList.setList(list);
					} else if ("info".equals(endType)) {
						// The list is attached to the result only when info_list closes, so an
						// unclosed info_list leaves it unset.
						list.add(contactUsModel);
					}
					// Clearing the name keeps whitespace text after a closing tag from overwriting
					// the last field.
					startType = "";
					break;
				default:
					break;
				}
				event = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during parsing returns null instead of a partly filled result.
			contactUsModelList = null;
		}

		return contactUsModelList;
	}

}
