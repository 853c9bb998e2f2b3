/*
 * Requests a page of shops (mode 4.1) filtered by channel, category and location, and parses the
 * reply into a ShopModeList. updateData stores all the request values and must run before
 * createReqParam. myParser uses the same last-tag-name scheme as the shop detail parser. Shop
 * elements become ShopModel entries in a list opened by shop_list. The page_flag, result and msg
 * tags set paging and status on the list model. ShopProductXmlHelper inherits this parser, and
 * SearchContentXmlHelper calls it for shop searches.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.ShopApiConstant;
import com.zalrorix.raindrop3.service.model.ShopModeList;
import com.zalrorix.raindrop3.service.model.ShopModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class ShopListXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, ShopApiConstant {

    private String channelId;
    
    /**
     * Sent as a decimal string, while lon and lat are passed through as the text given.
     */
    private int category;
    
    private String lon;
    
    private String lat;
    
    /**
     * Protected so ShopProductXmlHelper can set paging without touching the other filters.
     */
    protected int pageNum;
    
    protected int count;
    
	public ShopListXmlHelper(Context context) {
		super(context);
	}
	
	/**
	 * Replaces every request value at once; call it again before reusing the helper for another
	 * page.
	 */
	public void updateData(String channelId, int category, String lon, String lat, int pageNum, int count) {
		this.channelId = channelId;
		this.category = category;
		this.lon = lon;
		this.lat = lat;
		this.pageNum = pageNum;
		this.count = count;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "4.1");
        params.put("company_id", context.getString(R.string.companyid));
        params.put("channel_id", channelId);
        params.put("category", category + "");
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("pagenum", pageNum + "");
        params.put("count", count + "");
		return super.createReqParam(params);
	}

    @Override
    public Object myParser(XmlPullParser parser) throws Exception {
    	// Name of the element whose text is expected next; empty after any end tag, so whitespace
    	// between elements is ignored.
    	String temp = "";
        ShopModeList modelList = new ShopModeList();
        List<ShopModel> list = null;
        ShopModel shopModel = null;
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType){
                    case XmlPullParser.START_DOCUMENT:
                        // Moves to the root start tag; the next() at the loop bottom steps past
                        // it, so the root never sets temp.
                        parser.nextTag();
                        break;
                    case XmlPullParser.START_TAG:
                        temp = parser.getName();
                        // A shop start tag opens the model that the following id, name and other
                        // TEXT events fill.
                        if ("shop".equals(temp)) {
                        	shopModel = new ShopModel();
                        } else if ("shop_list".equals(temp)) {
                        	list = new ArrayList<ShopModel>();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                    	String endTag = parser.getName();
                        if ("shop".equals(endTag)) {
                            // The shop is appended at its end tag, so shop elements are expected
                            // inside shop_list, where list exists.
                            list.add(shopModel);
                        } else if ("shop_list".equals(endTag)) {
                        	// The collected list moves to the model and the local reference is
                        	// dropped, so a later shop_list starts a fresh list.
                        	modelList.setShopList(list);
                        	list = null;
                        }
                        // 结束标签后清空当前标签名
                        temp = "";
                        break;
                    case XmlPullParser.TEXT:
                        String text = parser.getText();
                        if ("id".equals(temp)) {
                        	// The id must parse as a long; a failure throws, and the catch below
                        	// returns null for the whole page.
                        	shopModel.setId(Long.parseLong(text));
                        } else if ("name".equals(temp)) {
                        	shopModel.setName(text);
                        } else if ("location".equals(temp)) {
                        	shopModel.setLocation(text);
                        } else if ("lon".equals(temp)) {
                        	shopModel.setLon(text);
                        } else if ("lat".equals(temp)) {
                        	shopModel.setLat(text);
                        } else if ("image".equals(temp)) {
                        	shopModel.setImage(text);
                        } else if ("distance".equals(temp)) {
                        	shopModel.setDistance(text);
                        } else if ("style_id".equals(temp)) {
                        	// style_id must be an integer, e.g. "2" gives 2; other text also ends
                        	// parsing with null.
                        	shopModel.setStyleId(Integer.parseInt(text));
                        } else if ("page_flag".equals(temp)) {
                            // "down" or "up/down" means a further page exists, while "up" alone or
                            // any other value marks the last page.
                            if(text.equals("down") || text.equals("up/down")){
                            	modelList.setHasNext(true);
                            }else{
                            	modelList.setHasNext(false);
                            }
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
            // Every parse error ends here, is printed, and yields null in place of a partial list.
            ex.printStackTrace();
            return null;
        }
    }

}
