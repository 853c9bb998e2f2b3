/*
 * Requests the image galleries of one channel (mode 5.1) and parses them into a three-level tree.
 * The tree has an AtlasListModel of atlas items, each atlas holds an image list, and each list
 * holds image items. Start tags create the current object at each level and fill its fields with
 * nextText. End tags attach each finished object to its parent. There is no catch, so parse errors
 * propagate to the caller, and a successful parse always returns the top-level model.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.AtlasApiConstant;
import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.model.AtlasImgListItemModel;
import com.zalrorix.raindrop3.service.model.AtlasImgListModel;
import com.zalrorix.raindrop3.service.model.AtlasListItemModel;
import com.zalrorix.raindrop3.service.model.AtlasListModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class AtlasListXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, AtlasApiConstant {
	
	/**
	 * Stays null when the one-argument constructor is used; it is then put into the request map as
	 * a null value.
	 */
	private String channelId = null;
	
	public AtlasListXmlHelper(Context context) {
		super(context);
	}
	
	/**
	 * @param channelId 栏目id
	 */
	public AtlasListXmlHelper(String channelId, Context context) {
		// Chaining to the context constructor sets up the base class before the channel id is
		// stored.
		this(context);
		this.channelId = channelId;
	}
	
	
	@Override
	public String createReqParam() {
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("mode", "5.1");
		nameValuePairs.put("company_id", context.getString(R.string.companyid));
		nameValuePairs.put("channel_id", channelId);
		return super.createReqParam(nameValuePairs);
	}
	
	
	@Override
	public Object myParser(XmlPullParser parser) throws Exception {
		AtlasListModel tl = new AtlasListModel();
		AtlasListItemModel tItem = null;
		AtlasImgListModel tImgList = null;
		AtlasImgListItemModel tImgItem = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:// 文档的开始
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:// 标签开始

				String startTagName = parser.getName();
				if (startTagName.equals("atlas")) {
					tItem = new AtlasListItemModel();
				} else if (startTagName.equals("id")) {
					tItem.setId(parser.nextText());
				} else if (startTagName.equals("theme")) {
					tItem.setTheme(parser.nextText());
				} else if (startTagName.equals("intro")) {
					tItem.setIntro(parser.nextText());
				} else if (startTagName.equals("theme_img")) {
					tItem.setThemeImg(parser.nextText());
				} else if (startTagName.equals("atlas_img_list")) {
					// tImgList and tImgItem are reused across atlases; each new start tag replaces
					// them, and the old objects are kept only if their end tags have already
					// attached them.
					tImgList = new AtlasImgListModel();
				} else if (startTagName.equals("atlas_img")) {
					tImgItem = new AtlasImgListItemModel();
				} else if (startTagName.equals("img_id")) {
					tImgItem.setImgId(parser.nextText());
				} else if (startTagName.equals("img_title")) {
					tImgItem.setImgTitle(parser.nextText());
				} else if (startTagName.equals("img_url")) {
					tImgItem.setImgUrl(parser.nextText());
				}else if ("result".equals(startTagName)) {
					if (parser.nextText().equals("yes")) {
						tl.setIsError(false);
					}else {
						tl.setIsError(true);
					}
				}else if ("msg".equals(startTagName)) {
					String msg=parser.nextText();
					tl.setMsg(msg);
				}
				break;
			case XmlPullParser.END_TAG:// 标签结束
				String endTagName = parser.getName();
				// Attaching happens from the inside out: an atlas_img goes into the current image
				// list, the list goes into the current atlas, and the atlas goes into the result.
				// An atlas is therefore added only after all its images are read.
				if (endTagName.equals("atlas_img_list")) {
					tItem.setAtlasImgListModel(tImgList);
				} else if (endTagName.equals("atlas_img")) {
					tImgList.addAtlasImgListItemModel(tImgItem);
				} else if (endTagName.equals("atlas")) {
					tl.addAtlasModel(tItem);
				}
				break;
			}
			eventType = parser.next();
		}
		return tl;
	}
}
