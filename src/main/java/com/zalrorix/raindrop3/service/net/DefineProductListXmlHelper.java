/*
 * Requests a paged goods listing for a channel and category and parses the XML reply into a
 * DefineProductModel holding a category list, a goods list, and the result flag and message.
 * updateData stores the four request values that createReqParam sends, so it must be called first.
 * myParser creates objects on start tags and attaches them on end tags. It uses currType (0 after
 * <category>, 2 after <goods_list>) to route shared tags such as id, title and image. createXml
 * instead returns the bundled raw resource define_product as a string.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.constant.NewsInterfaceConstant;
import com.zalrorix.raindrop3.service.model.CategoryListModel;
import com.zalrorix.raindrop3.service.model.CategoryModel;
import com.zalrorix.raindrop3.service.model.DefineGoodsListModel;
import com.zalrorix.raindrop3.service.model.DefineProductModel;
import com.zalrorix.raindrop3.service.model.GoodsModel;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class DefineProductListXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, GoodsApiConstant, NewsInterfaceConstant {
	public DefineProductListXmlHelper(Context context) {
		super(context);
	}
	/**
	 * Request arguments, null until updateData sets them.
	 */
	private String channelId = null;
	private String categoryId = null;
	private String pageNum = null;
	private String count = null;

	/**
	 * 更新数据
	 * @param channelId
	 * @param categoryId
	 * @param pageNum
	 * @param count
	 */
	public void updateData(String channelId,String categoryId,String pageNum,String count){
		this.channelId = channelId;
		this.categoryId = categoryId;
		this.pageNum = pageNum;
		this.count = count;
	}
	public String createXml() {
		// Reads the whole raw resource through LibIOUtil.convertStreamToStr; none of the values
		// set by updateData are used here.
		InputStream is = context.getResources().openRawResource(R.raw.define_product);
		return LibIOUtil.convertStreamToStr(is);
	}
	@Override
	public Object myParser(XmlPullParser xmlPullParser) throws Exception {
		DefineProductModel newsDns = new DefineProductModel();
		CategoryListModel categoryList = null;
		CategoryModel category = null;
		DefineGoodsListModel newsList = null;
		GoodsModel news = null;
		//element 0:category,2:goodslist
		int currType = -1;
		String tagName = null;
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// As in the news helper, nextTag lands on the root start tag and the loop's next()
				// then moves past it, so the switch never sees that tag.
				xmlPullParser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				tagName = xmlPullParser.getName();
				if(tagName.equals("category_list")){
					categoryList = new CategoryListModel();
				}else
				if (tagName.equals("category")) {
					category = new CategoryModel();
					currType = 0;
				}
				else
				if (tagName.equals("goods_list")) {
					newsList = new DefineGoodsListModel();
					currType = 2;
				}
				else
				if(tagName.equals("goods")){
					news = new GoodsModel();
				}
				else
				if(tagName.equals("id")){
					// Before <category> or <goods_list> has opened, currType is -1 and the id is
					// skipped.
					switch (currType) {
					case 0:
						category.setId(xmlPullParser.nextText());
						break;
					case 2:
						news.setId(xmlPullParser.nextText());
						break;
					default:
						break;
					}
				}
				
				else
				if(tagName.equals("name")){
					// name, price, original and state are not routed by currType; they always go
					// to the current goods item, so they are expected inside a <goods> element
					// that has already started.
					news.setName(xmlPullParser.nextText());
				}
				else
				if(tagName.equals("price")){
					news.setPrice(xmlPullParser.nextText());
				}
				else
				if(tagName.equals("original")){
					news.setOriginal(xmlPullParser.nextText());
				}
				else
				if(tagName.equals("state")){
					news.setState(xmlPullParser.nextText());
				}
				else
				if(tagName.equals("image")){
					// Images are kept only for goods, and titles only for categories; other
					// sections leave the text unread.
					switch (currType) {
					case 2:
						news.setImage(xmlPullParser.nextText());
						break;
					default:
						break;
					}
				}
				else
				if(tagName.equals("title")){
					switch (currType) {
					case 0:
						category.setTitle(xmlPullParser.nextText());
						break;
					default:
						break;
					}
				}
				else
				if(tagName.equals("page_flag")){
					// Substring test in DnsXml.isHasNext: any text containing "down" means another
					// page exists.
					newsList.setHasNext(new DnsXml().isHasNext(xmlPullParser.nextText()));
				}
				else if ("result".equals(tagName)) {

					String text = xmlPullParser.nextText();
					// Only the exact text "yes" clears the error flag.
					if (text.equals("yes")) {
						newsDns.setIsError(false);
					} else {
						newsDns.setIsError(true);
					}
				} else if ("msg".equals(tagName)) {
					String text = xmlPullParser.nextText();

					newsDns.setMsg(text);

				}
				break;
			case XmlPullParser.END_TAG:
				tagName = xmlPullParser.getName();
				if(tagName.equals("category_list")){
					newsDns.setCategoryList(categoryList);
				}
				else if(tagName.equals("category")){
					categoryList.addCategory(category);
				}
				else if(tagName.equals("goods_list")){
					newsDns.setGooldsList(newsList);
				}
				else if(tagName.equals("goods")){
					// A goods item is added only while currType is 2. After a later <category>,
					// currType is 0 and a closing </goods> adds nothing.
					switch (currType) {
					case 2:
						newsList.addGoods(news);
						
						break;
					default:
						break;
					}
				}
				break;
			}
			eventType = xmlPullParser.next();
		}
		return newsDns;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		// Same keys as the news listing plus channel_id, with mode "1.12"; fields not set by
		// updateData go in as null values.
		nameValuePairs.put("mode", "1.12");
		nameValuePairs.put("company_id", context.getString(R.string.companyid));
		nameValuePairs.put("channel_id", channelId);
		nameValuePairs.put("category_id", categoryId);
		nameValuePairs.put("pagenum", pageNum);
		nameValuePairs.put("count", count);
		return super.createReqParam(nameValuePairs);
	}

}
