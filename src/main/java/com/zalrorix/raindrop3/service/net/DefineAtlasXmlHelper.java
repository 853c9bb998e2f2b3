/*
 * Requests the image atlas of one category (mode "1.3") and parses it into an AtlasImgListModel.
 * updateData sets the category id before createReqParam sends it along with the company id. In
 * myParser an atlas_img start tag creates an item and its child tags fill it. The closing tag
 * appends the item, while result and msg are set on the list.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.model.AtlasImgListItemModel;
import com.zalrorix.raindrop3.service.model.AtlasImgListModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class DefineAtlasXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, GoodsApiConstant {

	final private String ATLAS_IMG = "atlas_img";
	final private String THEME = "theme";
	final private String IMG_ID = "img_id";
	final private String IMG_TITLE = "img_title";
	final private String IMG_URL = "img_url";
	final private String IMG_INTRO = "img_intro";
	final private String CATEGORYID = "category_id";
	private String categoryId = null;

	public DefineAtlasXmlHelper(Context context) {
		super(context);
	}

	/**
	 * Sets the category used by the next createReqParam call; without it, the category id sent is
	 * null.
	 */
	public void updateData(String categoryId) {
		this.categoryId = categoryId;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "1.3");
		params.put("company_id", context.getString(R.string.companyid));
		params.put("category_id", categoryId);

		return super.createReqParam(params);
	}

	@Override
	public Object myParser(XmlPullParser xpp) throws Exception {
		AtlasImgListModel atlasList = new AtlasImgListModel();
		AtlasImgListItemModel atlasItem = null;
		String content = null;
		int event = xpp.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) { // 文档未结束
			switch (event) {
			case XmlPullParser.START_DOCUMENT: // 文档开始
				// Jumps to the root start tag. The next() call at the end of the loop then moves
				// past it.
				xpp.nextTag();
				break;
			case XmlPullParser.START_TAG: // 标签开始
				String elemstart = xpp.getName();
				// The child tags assume an open atlas_img element; before the first one, atlasItem
				// is null.
				if (elemstart.equals(ATLAS_IMG)) {
					atlasItem = new AtlasImgListItemModel();
				} else if (elemstart.equals(IMG_ID)) {
					content = xpp.nextText();
					atlasItem.setImgId(content);
				} else if (elemstart.equals(IMG_TITLE)) {
					content = xpp.nextText();
					atlasItem.setImgTitle(content);
				} else if (elemstart.equals(THEME)) {
					content = xpp.nextText();
					atlasItem.setTheme(content);
				} else if (elemstart.equals(IMG_URL)) {
					content = xpp.nextText();
					atlasItem.setImgUrl(content);
				} else if (elemstart.equals(IMG_INTRO)) {
					content = xpp.nextText();
					atlasItem.setImgIntro(content);
				} else if ("result".equals(elemstart)) {
					String age = xpp.nextText();
					// Only the exact text "yes" clears the error flag; any other value sets it.
					if (age.equals("yes")) {
						atlasList.setIsError(false);
					} else {
						atlasList.setIsError(true);
					}
				} else if ("msg".equals(elemstart)) {
					String msg = xpp.nextText();
					atlasList.setMsg(msg);
				}
				break;
			case XmlPullParser.END_TAG: // 标签结束
				String elemEnd = xpp.getName();
				if (elemEnd.equals(ATLAS_IMG)) {
					// The item is added at its closing tag. If a second atlas_img starts before
					// the first one closes, it replaces the item that is still open.
					atlasList.addAtlasImgListItemModel(atlasItem);
				}
				break;
			}
			event = xpp.next();
		}
		return atlasList;
	}

}
