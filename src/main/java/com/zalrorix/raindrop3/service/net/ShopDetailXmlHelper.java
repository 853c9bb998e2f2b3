/*
 * Requests one shop's details by id (mode 4.2) and parses the reply into a ShopDetailModel.
 * updateData must set the id before createReqParam runs, or the default 0 is sent. myParser keeps
 * the name of the last opened tag in temp and routes each TEXT event by that name. Shop-level tags
 * fill the detail model, while name and info fill the current ShopInfoModel. Products collected
 * between the pro_list start and end tags are passed to the model as one list. Any exception while
 * parsing is printed, and the whole result becomes null.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.ShopApiConstant;
import com.zalrorix.raindrop3.service.model.ShopDetailModel;
import com.zalrorix.raindrop3.service.model.ShopInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class ShopDetailXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, ShopApiConstant {
	
	/**
	 * Shop id sent as the id parameter; it is 0 until updateData runs.
	 */
	private long id;

	public ShopDetailXmlHelper(Context context) {
		super(context);
	}
	
	public void updateData(long id) {
		this.id = id;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "4.2");
        params.put("company_id", context.getString(R.string.companyid));
        params.put("id", id + "");
		return super.createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		// Name of the element whose text is expected next; an empty value means text is ignored.
		String temp = "";
        ShopDetailModel modelList = new ShopDetailModel();
        List<ShopInfoModel> list = null;
        ShopInfoModel shopInfoModel = null;
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType){
                    case XmlPullParser.START_DOCUMENT:
                        // Moves to the root start tag, which the next() at the loop bottom then
                        // steps past, so temp never holds the root's name.
                        parser.nextTag();
                        break;
                    case XmlPullParser.START_TAG:
                        temp = parser.getName();
                        if ("product".equals(temp)) {
                        	shopInfoModel = new ShopInfoModel();
                        } else if ("pro_list".equals(temp)) {
                        	// Each pro_list start begins a fresh list, which is passed to setList
                        	// at the matching end tag.
                        	list = new ArrayList<ShopInfoModel>();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                    	String endTag = parser.getName();
                        if ("product".equals(endTag)) {
                            // A product is appended when its end tag closes, after its name and
                            // info text have been read.
                            list.add(shopInfoModel);
                        } else if ("pro_list".equals(endTag)) {
                        	modelList.setList(list);
                        	list = null;
                        }
                        // 结束标签后清空当前标签名
                        temp = "";
                        break;
                    case XmlPullParser.TEXT:
                        // Whitespace between elements also arrives as TEXT. With temp cleared at
                        // end tags, or holding a container name such as product, that text matches
                        // no branch. An empty element such as <msg/> produces no TEXT event, so
                        // its setter is never called.
                        String text = parser.getText();
                        if ("id".equals(temp)) {
                            // The top-level id must be numeric; text like "abc" throws
                            // NumberFormatException, which the catch below turns into a null
                            // result.
                            modelList.setId(Long.parseLong(text));
                        } else if ("title".equals(temp)) {
                            modelList.setName(text);
                        } else if ("location".equals(temp)) {
                            modelList.setLocation(text);
                        } else if ("lon".equals(temp)) {
                            modelList.setLon(text);
                        } else if ("lat".equals(temp)) {
                            modelList.setLat(text);
                        } else if ("image".equals(temp)) {
                            modelList.setImage(text);
                        } else if ("service".equals(temp)) {
                            modelList.setService(text);
                        } else if ("circle".equals(temp)) {
                            modelList.setCricle(text);
                        } else if ("tel".equals(temp)) {
                            modelList.setTel(text);
                        } else if ("desc".equals(temp)) {
                            modelList.setDesc(text);
                        } else if ("url".equals(temp)) {
                            modelList.setUrl(text);
                        } else if ("goods".equals(temp)) {
                            // Only "yes" sets hasGoods; "no" or any other text clears it.
                            if(text.equals("yes")){
                                modelList.setHasGoods(true);
                            }else{
                                modelList.setHasGoods(false);
                            }
                        } else if ("name".equals(temp)) {
                            // Here name belongs to the current product; the shop's own name comes
                            // from the title tag.
                            shopInfoModel.setName(text);
                        } else if ("info".equals(temp)) {
                            shopInfoModel.setInfo(text);
                        } else if ("result".equals(temp)) {
                            if(text.equals("yes")){
                            	modelList.setIsError(false);
                            }else{
                            	modelList.setIsError(true);
                            }
                        } else if ("msg".equals(temp)) {
                        	modelList.setMsg(text);
                        }
                        break;
                }
                eventType = parser.next();
            }
            return modelList;
        } catch (Exception ex) {
            // Every parse error ends here: it is printed and null is returned in place of a
            // partial model, so callers must check for null.
            ex.printStackTrace();
            return null;
        }
	}

}
