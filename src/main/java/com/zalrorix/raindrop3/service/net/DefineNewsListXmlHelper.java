/*
 * Builds a request for a paged news listing and turns the XML reply into a NewsDnsModel holding a
 * category list, a top news item, a news list, and the result flag and message. updateData stores
 * the category, page and count values that createReqParam later sends, so it must run first.
 * myParser walks the pull-parser events once. currType records which section opened last, so
 * shared child tags such as id, title, url and image land on the right object. Objects are created
 * on start tags and attached to their parent on the matching end tag.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.constant.NewsInterfaceConstant;
import com.zalrorix.raindrop3.service.model.CategoryListModel;
import com.zalrorix.raindrop3.service.model.CategoryModel;
import com.zalrorix.raindrop3.service.model.NewsDnsModel;
import com.zalrorix.raindrop3.service.model.NewsListModel;
import com.zalrorix.raindrop3.service.model.NewsModel;
import com.zalrorix.raindrop3.service.model.TopNewsModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class DefineNewsListXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, GoodsApiConstant, NewsInterfaceConstant {
	public DefineNewsListXmlHelper(Context context) {
		super(context);
	}
	/**
	 * Request arguments, null until updateData sets them; createReqParam reads them on each call.
	 */
	private String categoryId = null;
	private String pageNum = null;
	private String count = null;

	/**
	 * 更新数据
	 * @param categoryId
	 * @param pageNum
	 * @param count
	 */
	public void updateData(String categoryId,String pageNum,String count){
		this.categoryId = categoryId;
		this.pageNum = pageNum;
		this.count = count;
	}
	@Override
	public Object myParser(XmlPullParser xmlPullParser) throws Exception {
		NewsDnsModel newsDns = new NewsDnsModel();
		CategoryListModel categoryList = null;
		CategoryModel category = null;
		TopNewsModel topNews = null;
		NewsListModel newsList = null;
		NewsModel news = null;
		//element 0:category,1:topnews,2:newslist
		int currType = -1;
		String tagName = null;
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			// nextTag moves onto the first start tag, and the next() at the bottom of the loop
			// then steps past it, so the root element's start tag never reaches the switch.
			case XmlPullParser.START_DOCUMENT:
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
				}else
				if (tagName.equals("top_news")) {
					topNews = new TopNewsModel();
					currType = 1;
				}else
				if (tagName.equals("news_list")) {
					newsList = new NewsListModel();
					currType = 2;
				}
				else
				if(tagName.equals("news")){
					news = new NewsModel();
				}
				else
				if(tagName.equals("id")){
					// Routed by the last section opened. Inside <top_news> currType is 1, so <id>
					// goes to topNews. A <news> tag does not change currType, so items inside
					// <news_list> keep it at 2.
					switch (currType) {
					case 0:
						category.setId(xmlPullParser.nextText());
						break;
					case 1:
						topNews.setId(xmlPullParser.nextText());
						break;
					case 2:
						news.setId(xmlPullParser.nextText());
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
					case 1:
						topNews.setTitle(xmlPullParser.nextText());
						break;
					case 2:
						news.setTitle(xmlPullParser.nextText());
						break;
					default:
						break;
					}
				}
				else
				if(tagName.equals("url")){
					// Categories carry no url, so with currType 0 the tag's text is left for the
					// loop to step over; image below works the same way.
					switch(currType){
					case 1:
						topNews.setUrl(xmlPullParser.nextText());
						break;
					case 2:
						news.setUrl(xmlPullParser.nextText());
						break;
					default:
						break;
					}
				}
				else
				if(tagName.equals("image")){
					switch (currType) {
					case 1:
						topNews.setImage(xmlPullParser.nextText());
						break;
					case 2:
						news.setImage(xmlPullParser.nextText());
						break;
					default:
						break;
					}
				}
				else
				if(tagName.equals("page_flag")){
					// Delegates to DnsXml.isHasNext, which looks for the substring "down":
					// "up/down" gives true, "up" gives false.
					newsList.setHasNext(new DnsXml().isHasNext(xmlPullParser.nextText()));
				}
				else if(tagName.equals("info")){
					news.setInfo(xmlPullParser.nextText());
				}
				else if(tagName.equals("type")){
					// Only the texts "0" to "3" set a type; any other value leaves the item's type
					// unchanged.
					String type = xmlPullParser.nextText();
					if(type.equals("0")){
						news.setType(Integer.valueOf(0));
					}else if(type.equals("1")){
						
						news.setType(Integer.valueOf(1));

					}else if(type.equals("2")){
						news.setType(Integer.valueOf(2));
					}
					else if(type.equals("3")){
						news.setType(Integer.valueOf(3));
					}
				}
				else if ("result".equals(tagName)) {

					// Only the exact text "yes" clears the error flag; "Yes" or an empty text
					// marks an error.
					String text = xmlPullParser.nextText();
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
				// End tags hand each finished object to its container, so an object is kept only
				// once its closing tag has been read.
				tagName = xmlPullParser.getName();
				if(tagName.equals("category_list")){
					newsDns.setCategoryList(categoryList);
				}
				else if(tagName.equals("category")){
					categoryList.addCategory(category);
				}
				else if(tagName.equals("news_list")){
					newsDns.setNewsList(newsList);
				}else if(tagName.equals("top_news")){
					newsDns.setTopNews(topNews);
				}
				else if(tagName.equals("news")){
					// A news item is added only while currType is 2, that is, while <news_list> is
					// the last section that opened.
					switch (currType) {
					case 2:
						newsList.addNews(news);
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
		// HashMap accepts null values, so any field updateData has not set is passed on as a null
		// value. The company id comes from the string resource R.string.companyid.
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("mode", "1.2");
		nameValuePairs.put("company_id", context.getString(R.string.companyid));
		nameValuePairs.put("category_id", categoryId);
		nameValuePairs.put("pagenum", pageNum);
		nameValuePairs.put("count", count);
		return super.createReqParam(nameValuePairs);
	}

}
