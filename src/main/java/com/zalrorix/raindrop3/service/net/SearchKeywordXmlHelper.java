/*
 * Fetches recommended search keywords for one category (mode 7.1) and parses them into a
 * SearchKeywordModel. The constructor stores a display name and the category. Only the category is
 * sent, but both are copied onto the model before parsing. Each keyword tag adds one entry, and
 * advise_url sets the model's url. The result and msg tags set the error flag and message.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.model.SearchKeywordModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class SearchKeywordXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, GoodsApiConstant {

    /******************请求参数******************/
	private String category = null;
	/**
	 * Kept only for the result model; createReqParam does not send it.
	 */
	private String name = null;
	
	/************************子标签**************************/
	/**搜索分类**/
	private final String CATEGORY = "category";
	/**搜索推荐关键字**/
	private final String KEYWORD = "keyword";
	/**更多搜索结果地址**/
	private final String URL = "advise_url";
	
	public SearchKeywordXmlHelper(Context context) {
		super(context);
	}
	
	public SearchKeywordXmlHelper(String name, String category, Context context) {
		this(context);
		this.category = category;
		this.name = name;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "7.1");
        params.put("company_id", context.getString(R.string.companyid));
        params.put(CATEGORY, category);
		return super.createReqParam(params);
	}

    @Override
    protected Object myParser(XmlPullParser parser) throws Exception {
    	SearchKeywordModel model = new SearchKeywordModel();
    	// Copied before parsing, so the model carries its category key and name even when the
    	// reply contains no keywords.
    	model.setKey(category);
    	model.setName(name);
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName;
            switch (eventType) {
            	case XmlPullParser.START_DOCUMENT:
            		parser.nextTag();
            		break;
                case XmlPullParser.START_TAG:
                    tagName = parser.getName();
                    if (tagName.equals(URL)) {
                    	model.setUrl(parser.nextText());
                    } else if (tagName.equals(KEYWORD)) {
                    	// One call for each keyword tag, in document order.
                    	model.addSearchKey(parser.nextText());
                    } else if ("result".equals(tagName)) {
                        String isError = parser.nextText();
                        // Only the exact text "yes" clears the error flag; any other text sets it.
                        if (isError.equals("yes")) {
                            model.setIsError(false);
                        } else {
                            model.setIsError(true);
                        }
                    } else if ("msg".equals(tagName)) {
                        String msg = parser.nextText();
                        model.setMsg(msg);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tagName = parser.getName();
                    break;
            }
            eventType = parser.next();
        }
        return model;
    }
	
}
