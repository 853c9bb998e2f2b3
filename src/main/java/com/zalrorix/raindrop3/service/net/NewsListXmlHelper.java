/*
 * Requests a page of news for a channel and category and parses the reply into a NewsDnsModel. The
 * model holds a category list, a top-news item, a news list with its paging flag, and the result
 * and message. updateData stores the four request values as strings for createReqParam. myParser
 * tracks which of category, top_news or news_list was opened last, and that section receives
 * shared child names such as id, title, url, image and type. Leaf values are read with nextText,
 * so only container end tags reach the END_TAG case.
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

public class NewsListXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, GoodsApiConstant, NewsInterfaceConstant{

	/**
	 * All four are sent exactly as given, with no number conversion, and stay null until
	 * updateData runs.
	 */
	private String channelId = null;
	private String categoryId = null;
	private String pageNum = null;
	private String count = null;
	
	public NewsListXmlHelper(Context context) {
		super(context);
	}

	
	public void updateData(String channelId, String categoryId, String pageNum, String count){
		this.channelId = channelId;
		this.categoryId = categoryId;
		this.pageNum = pageNum;
		this.count = count;
	}

	@Override
	public Object myParser(XmlPullParser xp)
			throws Exception {
		int type;
		String nodeName;
		NewsDnsModel news_dns = new NewsDnsModel();
		CategoryListModel cate_list = null;
		CategoryModel category = null;
		TopNewsModel top_news = null;
		NewsListModel news_list = null;
		NewsModel news = null;
		// 0:category 1:top_news 2:news
		int currType = -1;
		// Nothing in this method catches exceptions, so a parse error propagates to the caller
		// instead of producing null as in the other helpers here.
		while ((type = xp.getEventType()) != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				xp.nextTag();
				break;
			case XmlPullParser.START_TAG:
				nodeName = xp.getName();
				if (nodeName.equals("category_list")) {
					cate_list = new CategoryListModel();
				} else if (nodeName.equals("category")) {
					category = new CategoryModel();
					// A news start tag leaves the marker unchanged, so a news item's fields are
					// stored only while the marker is 2 from an enclosing news_list.
					currType = 0;
				} else if (nodeName.equals("top_news")) {
					top_news = new TopNewsModel();
					currType = 1;
				} else if (nodeName.equals("news_list")) {
					news_list = new NewsListModel();
					currType = 2;
				} else if (nodeName.equals("news")) {
					news = new NewsModel();
				} else if (nodeName.equals("id")) {
					switch (currType) {
					case 0:
						// nextText returns the element's text and leaves the parser on its
						// END_TAG; the loop's xp.next() then steps past that end tag.
						category.setId(xp.nextText());
						break;
					case 1:
						top_news.setId(xp.nextText());
						break;
					case 2:
						news.setId(xp.nextText());
						break;
					}
				} else if (nodeName.equals("title")) {
					switch (currType) {
					case 0:
						category.setTitle(xp.nextText());
						break;
					case 1:
						top_news.setTitle(xp.nextText());
						break;
					case 2:
						news.setTitle(xp.nextText());
						break;
					}
				} else if (nodeName.equals("url")) {
					// Categories have no url or image case. For them the parser stays on the start
					// tag, and the following TEXT event falls through to default.
					switch (currType) {
					case 1:
						top_news.setUrl(xp.nextText());
						break;
					case 2:
						news.setUrl(xp.nextText());
						break;
					}
				} else if (nodeName.equals("image")) {
					switch (currType) {
					case 1:
						top_news.setImage(xp.nextText());
						break;
					case 2:
						news.setImage(xp.nextText());
						break;
					}
				} else if (nodeName.equals("page_flag")) {
					// DnsXml.isHasNext interprets the paging flag, and the result is copied onto
					// both the news list and the top-level model.
					news_list.setHasNext(new DnsXml().isHasNext(xp.nextText()));
					news_dns.setHasNext(news_list.hasNext());
				} else if (nodeName.equals("info")) {
					// info is always stored on the current news object, whatever the marker says.
					news.setInfo(xp.nextText());
				} else if (nodeName.equals("type")) {
					// The text is read before the marker switch, so the parser always ends on the
					// end tag. Only "0" to "3" are stored; for example, "2" becomes type 2, while
					// "4" or "" leave the type unset.
					String type_value = xp.nextText();
					switch (currType) {
					case 1:
						if (type_value.equals("0")) {
							top_news.setType(0);
						} else if (type_value.equals("1")) {
							top_news.setType(1);
						} else if (type_value.equals("2")) {
							top_news.setType(2);
						} else if (type_value.equals("3")) {
							top_news.setType(3);
						}
						break;
					case 2:
						if (type_value.equals("0")) {
							news.setType(0);
						} else if (type_value.equals("1")) {
							news.setType(1);
						} else if (type_value.equals("2")) {
							news.setType(2);
						} else if (type_value.equals("3")) {
							news.setType(3);
						}
						break;
					}
				} else if ("result".equals(nodeName)) {
					String resultStr = xp.nextText();
					if (resultStr.equals("yes")) {
						news_dns.setIsError(false);
					} else {
						news_dns.setIsError(true);
					}
				} else if ("msg".equals(nodeName)) {
					String msgStr = xp.nextText();
					news_dns.setMsg(msgStr);
				}
				break;
			case XmlPullParser.END_TAG:
				nodeName = xp.getName();
				if (nodeName.equals("category_list")) {
					news_dns.setCategoryList(cate_list);
				} else if (nodeName.equals("category")) {
					// Objects are attached when their element closes, after all their children
					// have been read.
					cate_list.addCategory(category);
				} else if (nodeName.equals("news_list")) {
					news_dns.setNewsList(news_list);
				} else if (nodeName.equals("top_news")) {
					news_dns.setTopNews(top_news);
				} else if(nodeName.equals("news")) {
					// A closing news element is added only while the marker is 2, that is, inside
					// news_list.
					switch (currType) {
					case 2:
						news_list.addNews(news);
						break;
					}
				}
				break;
			default:
				break;
			}
			xp.next();
		}
		return news_dns;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "2.1");
		map.put("company_id", context.getString(R.string.companyid));
		map.put("channel_id", channelId);
		map.put("category_id", categoryId);
		map.put("pagenum", pageNum);
		map.put("count", count);
		return super.createReqParam(map);
	}
}
