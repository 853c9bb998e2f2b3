/*
 * Requests the column definitions for a channel and category (mode "1.1") and parses the reply
 * into a DefineListModel of DefineModel entries plus the paging flag, result flag and message.
 * updateData must run before createReqParam, since the request reads its two fields. Each
 * <category> start tag begins a new DefineModel, the child tags that follow fill it, and
 * </category> adds it to the list. Any exception during parsing is printed, and the list is
 * returned with whatever was added up to that point.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.model.DefineListModel;
import com.zalrorix.raindrop3.service.model.DefineModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

/**
 * 动态初始化栏目组装数据
 */
public class DefineXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant,GoodsApiConstant {

	/**
	 * channelId and categoryId are set by updateData. The final strings below are the element
	 * names myParser compares against; CHANNCEL_ID and CATEGORY_ID also serve as request keys.
	 */
	private String channelId;
	private final String CHANNCEL_ID = "channel_id";
    private final String CATEGORY_ID = "category_id";
	private String categoryId = null;
	private final String ID = "id";
	private final String IMAGE = "image";
	private final String IMAGE_WIDGTH = "image_width";
	private final String IMAGE_HEIGHT = "image_height";
	private final String NAME = "name";
	private final String NEXT_TYPE = "next_type";
	private final String CATEGORY = "category";
	private final String REFERENCE_ID = "reference_id";
	private final String REFERENCE_TEXT = "reference_text";
	private final String TEMPLATE_ID = "template_id";
	private final String NEWS_TYPE= "news_type";
	public DefineXmlHelper(Context context) {
		super(context);

	}
	/**
	 * 更新数据
	 * @param channelId
	 * @param categoryId
	 */
	public void updateData(String channelId,String categoryId){
		this.channelId = channelId;
		this.categoryId = categoryId;
	}

	@Override
	public String createReqParam() {
		HashMap<String,String> nameValuePairs = new HashMap<String,String>();
		nameValuePairs.put("mode", "1.1" );
		nameValuePairs.put("company_id", context.getString(R.string.companyid));
		nameValuePairs.put(CHANNCEL_ID, channelId);
		
		nameValuePairs.put(CATEGORY_ID, categoryId);
		return super.createReqParam(nameValuePairs);
	}

	@Override
	protected Object myParser(XmlPullParser xmlPullParser) {
		DefineListModel list = new DefineListModel();
		DefineModel model = null;
		try {
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				
				case XmlPullParser.START_DOCUMENT:
					// 跳过空白，定位到第一个标签
					xmlPullParser.nextTag(); 
					break;
				case XmlPullParser.START_TAG:
					String tagName = xmlPullParser.getName();
					// Exact match, unlike DnsXml.isHasNext: only "down" or "up/down" give true, so
					// "down/up" gives false.
					if ("page_flag".equals(tagName)) {
						String text = xmlPullParser.nextText();
						if (text.equals("down")
								|| text.equals("up/down")) {
							list.setHasNext(true);
						} else {
							list.setHasNext(false);
						}
					} else if("result".equals(tagName)){
						
						String text = xmlPullParser.nextText();
						if(text.equals("yes")){
							list.setIsError(false);
						}else{
							list.setIsError(true);
						}
					}else if("msg".equals(tagName)){
						String text = xmlPullParser.nextText();
						
						list.setMsg(text);
						
					} else if(tagName.equals(CATEGORY)){
						// Each <category> replaces the current model; the previous one was already
						// added at its end tag.
						model = new DefineModel();
						
					}else if (tagName.equals(ID)) {
						// No blank check here: an empty or non-numeric id throws
						// NumberFormatException, and the outer catch then ends parsing early.
						model.setId(Integer.parseInt(xmlPullParser.nextText()));
						
					} else if (tagName.equals(IMAGE)) {
						model.setImage(xmlPullParser.nextText());
					}
					else if(tagName.equals(IMAGE_WIDGTH)){
						String imgWidth = xmlPullParser.nextText();
						// Blank width, height, next type and reference id values are skipped, so
						// the model keeps whatever it held before.
						if(imgWidth!=null&&imgWidth.trim().length()>0){
							model.setImageWidth(Integer.parseInt(imgWidth));
						}
					}
					else if(tagName.equals(IMAGE_HEIGHT)){
						String imgHeight = xmlPullParser.nextText();
						if(imgHeight!=null&&imgHeight.trim().length()>0){
							model.setImageHeight(Integer.parseInt(imgHeight));
						}
					}
					
					else if (tagName.equals(NAME)) {
						
						model.setName(xmlPullParser.nextText());
						
					}else if(tagName.equals(NEWS_TYPE)){
						// Integer.valueOf on an empty text also throws, which ends the loop
						// through the outer catch.
						model.setNewsType(Integer.valueOf(xmlPullParser.nextText()));
					} else if (tagName.equals(NEXT_TYPE)) {
						String type = xmlPullParser.nextText();
						if(type!=null&&type.trim().length()>0){
							model.setNextType(Integer.parseInt(type));
						}
					} else if (tagName.equals(REFERENCE_ID)) {
						String id = xmlPullParser.nextText();
						if(id!=null&&id.trim().length()>0){
							model.setReferenceId(Integer.parseInt(id));
						}
						
					} else if (tagName.equals(REFERENCE_TEXT)) {
						
						model.setReferenceText(xmlPullParser.nextText());
						
					} else if (tagName.equals(TEMPLATE_ID)) {
						// 可能为空
						try{
							// Unlike id and news_type, a failure here stores 0 and parsing
							// continues.
							model.setTemplateId(Integer.valueOf(xmlPullParser
									.nextText()));
						}catch(Exception e){
							model.setTemplateId(0);
						}
					}
					
					break;
				case XmlPullParser.TEXT:
					
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlPullParser.getName();
					// Models reach the list only at </category>.
					if (tagName.equals(CATEGORY)) {
						list.addDefineModel(model);
					}
					
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return list;
	}

}
