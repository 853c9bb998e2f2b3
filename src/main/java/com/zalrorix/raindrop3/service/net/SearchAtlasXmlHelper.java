/*
 * Parses image-atlas search results into an AtlasImgListModel, with one AtlasImgListItemModel for
 * each atlas_img element. A single event loop does the work. An atlas_img start tag opens an item,
 * and the child tags fill it from their text. The matching end tag appends the item to the list.
 * The result and msg tags set the list model's error flag and message.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.model.AtlasImgListItemModel;
import com.zalrorix.raindrop3.service.model.AtlasImgListModel;

import org.xmlpull.v1.XmlPullParser;

public class SearchAtlasXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, GoodsApiConstant{

	/************************父标签**************************/
	private final String ATLAS_IMG = "atlas_img";
	
	/************************子标签**************************/
	/**图谱主题编号**/
	private final String THEME = "theme";
	/**图谱编号**/
	private final String IMG_ID = "img_id";
	/**图谱标题**/
	private final String IMG_TITLE = "img_title";
	/**图谱url**/
	private final String IMG_URL = "img_url";
	/**图谱介绍**/
	private final String IMG_INTRO = "img_intro";
	
	
	public SearchAtlasXmlHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqParam() {
		// No request parameters are built here; SearchContentXmlHelper sends the search query and
		// creates this helper only to call myParser on the reply.
		return null;
	}

	@Override
	public Object myParser(XmlPullParser parser) throws Exception {
		// Item being filled: each child tag writes into the item opened by the most recent
		// atlas_img start tag, so child tags are expected inside an atlas_img element.
		AtlasImgListItemModel atlasImgListItemModel = null;
        AtlasImgListModel model = new AtlasImgListModel();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // Moves to the root start tag; the next() at the bottom of the loop then steps
                    // past it, so the root element itself never reaches the switch.
                    parser.nextTag();
                    break;
                case XmlPullParser.START_TAG:
                    tagName = parser.getName();
                    if (tagName.equals(ATLAS_IMG)) {
                    	atlasImgListItemModel = new AtlasImgListItemModel();
                    } else if (tagName.equals(IMG_ID)) {
                    	// nextText leaves the parser on this element's end tag, which the
                    	// following next() skips, so only atlas_img end tags reach the END_TAG
                    	// case.
                    	atlasImgListItemModel.setImgId(parser.nextText());
                    } else if (tagName.equals(IMG_TITLE)) {
                    	atlasImgListItemModel.setImgTitle(parser.nextText());
                    } else if (tagName.equals(THEME)) {
                    	atlasImgListItemModel.setTheme(parser.nextText());
                    } else if (tagName.equals(IMG_URL)) {
                    	atlasImgListItemModel.setImgUrl(parser.nextText());
                    } else if (tagName.equals(IMG_INTRO)) {
                    	atlasImgListItemModel.setImgIntro(parser.nextText());
                    } else if ("result".equals(tagName)) {
                        String isError = parser.nextText();
                        // Only the exact text "yes" clears the error flag; any other text, for
                        // example "no", marks the model as an error.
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
                    if (parser.getName().equals(ATLAS_IMG)) {
                    	model.addAtlasImgListItemModel(atlasImgListItemModel);
                    }
                    break;
            }
            eventType = parser.next();
        }
        return model;
	}

}
