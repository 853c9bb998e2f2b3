/*
 * Supplies and parses the search-category list. createXml loads the category XML bundled as the
 * raw resource search_category, and myParser turns such XML into a SearchCategoryModel. The model
 * holds one SearchCategoryItemModel for each category element. A category start tag opens an item,
 * name and id fill it, and the category end tag appends it. The result and msg tags set the
 * model's error flag and message.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.model.SearchCategoryItemModel;
import com.zalrorix.raindrop3.service.model.SearchCategoryModel;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class SearchCategoryXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, GoodsApiConstant {
	
	/************************子标签**************************/
	/**分类名称**/
	private final String NAME = "name";
	/**分类ID**/
	private final String ID = "id";
	/**分类**/
	private final String CATEGORY = "category";
	
	public SearchCategoryXmlHelper(Context context) {
		super(context);
	}
	
	public String createXml() {
		// Reads the file packaged with the app rather than asking the server; LibIOUtil turns the
		// stream into a string.
		InputStream is = context.getResources().openRawResource(R.raw.search_category);
		return LibIOUtil.convertStreamToStr(is);
	}
	
	@Override
	public String createReqParam() {
		// No request parameters, because the category data is local and read through createXml.
		return null;
	}

    @Override
    protected Object myParser(XmlPullParser parser) throws Exception {
    	SearchCategoryItemModel searchCategoryItemModel = null;
        
        SearchCategoryModel model = new SearchCategoryModel();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    parser.nextTag();
                    break;
                case XmlPullParser.START_TAG:
                    tagName = parser.getName();
                    // A category start tag opens a fresh item; later name and id tags are written
                    // into whichever item was opened last.
                    if (tagName.equals(CATEGORY)) {
                        searchCategoryItemModel = new SearchCategoryItemModel();
                    } else if (tagName.equals(NAME)) {
                    	searchCategoryItemModel.setName(parser.nextText());
                    } else if (tagName.equals(ID)) {
                    	searchCategoryItemModel.setId(parser.nextText());
                    } else if ("result".equals(tagName)) {
                        String isError = parser.nextText();
                        // Only the exact text "yes" counts as success; anything else sets isError
                        // to true.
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
                    if (parser.getName().equals(CATEGORY)) {
                    	model.addSearchCategoryItemModel(searchCategoryItemModel);
                    }
                    break;
            }
            eventType = parser.next();
        }
        return model;
    }
    
}
