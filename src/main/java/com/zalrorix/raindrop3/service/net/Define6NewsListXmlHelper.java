/*
 * Requests one page of news for a channel and category (mode "1.11") and parses the reply into a
 * NewsDnsModel. The model holds a category list, top news and a news list. updateData supplies the
 * request values and must run before createReqParam, or null values are sent. The parser routes
 * the shared child tags id, title, url, image and type by currentPosition: 0 means category, 1
 * means top_news and 2 means news_list. Each section is attached to the model at its closing tag,
 * and categories and news items are appended at theirs.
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

public class Define6NewsListXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, GoodsApiConstant, NewsInterfaceConstant {
	private String channelId = null;
	private String categoryId = null;
	/**
	 * Page number and count are kept as strings and sent as given.
	 */
	private String pageNum = null;
	private String count = null;

	public Define6NewsListXmlHelper(Context context) {
		super(context);
	}

	/**
	 * 更新请求参数
	 */
	public void updateData(String channelId, String categoryId, String pageNum,
			String count) {
		this.channelId = channelId;
		this.categoryId = categoryId;
		this.pageNum = pageNum;
		this.count = count;
	}

	@Override
	public Object myParser(XmlPullParser xpp) throws Exception {
		NewsDnsModel newsDnsModel = new NewsDnsModel();
		CategoryListModel categoryListModel = null;
		CategoryModel categoryModel = null;
		TopNewsModel topNewsModel = null;
		NewsListModel newsListModel = null;
		NewsModel newsModel = null;
		// Stays at -1 until the first section opens. Until then, shared tags such as id and title
		// fall to the default branch and are ignored.
		int currentPosition = -1;
		int event = xpp.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) { // 文档未结束
			switch (event) {
			case XmlPullParser.START_DOCUMENT: // 文档开始
				xpp.nextTag();
				break;
			case XmlPullParser.START_TAG: // 标签开始
				String elemstart = xpp.getName();
				if (elemstart.equals("category_list")) {
					categoryListModel = new CategoryListModel();
				} else if (elemstart.equals("category")) {
					categoryModel = new CategoryModel();
					// Closing tags do not reset the position. A section's number stays in force
					// until another category, top_news or news_list element opens.
					currentPosition = 0;
				} else if (elemstart.equals("top_news")) {
					topNewsModel = new TopNewsModel();
					currentPosition = 1;

				} else if (elemstart.equals("news_list")) {
					newsListModel = new NewsListModel();
					currentPosition = 2;
				} else if (elemstart.equals("news")) {
					// news does not change the position. Inside top_news, its id and title still
					// go to topNewsModel, and the news item is not added when it closes.
					newsModel = new NewsModel();
				}
				// 标签中部分子标签重名情况下的处理
				else if (elemstart.equals("id")) {
					switch (currentPosition) {
					case 0:
						categoryModel.setId(xpp.nextText());
						break;
					case 1:
						topNewsModel.setId(xpp.nextText());
						break;
					case 2:
						newsModel.setId(xpp.nextText());
						break;
					default:
						break;
					}
				} else if (elemstart.equals("title")) {
					switch (currentPosition) {
					case 0:
						categoryModel.setTitle(xpp.nextText());
						break;
					case 1:
						topNewsModel.setTitle(xpp.nextText());
						break;
					case 2:
						newsModel.setTitle(xpp.nextText());
						break;
					default:
						break;
					}
				} else if (elemstart.equals("url")) {
					switch (currentPosition) {
					case 1:
						topNewsModel.setUrl(xpp.nextText());
						break;
					case 2:
						newsModel.setUrl(xpp.nextText());
						break;
					default:
						break;
					}
				} else if (elemstart.equals("image")) {
					switch (currentPosition) {
					case 1:
						topNewsModel.setImage(xpp.nextText());
						break;
					case 2:
						newsModel.setImage(xpp.nextText());
						break;
					default:
						break;
					}
				} else if (elemstart.equals("page_flag")) {
					// page_flag is applied to the news list whatever the position is; it needs
					// news_list to have opened first.
					String hasNext = xpp.nextText();
					newsListModel.setHasNext(new DnsXml().isHasNext(hasNext));
				} else if (elemstart.equals("info")) {
					// info always goes to the current news item, whatever the position is.
					String hasNext = xpp.nextText();
					newsModel.setInfo(hasNext);
				} else if (elemstart.equals("type")) {
					String type = xpp.nextText();
					switch (currentPosition) {
					case 1:
						// Only the exact texts "0" to "3" set a type. A value such as "4" or " 1"
						// leaves the type unchanged.
						if (type.equals("0")) {
							topNewsModel.setType(0);
						} else if (type.equals("1")) {
							topNewsModel.setType(1);
						} else if (type.equals("2")) {
							topNewsModel.setType(2);
						} else if (type.equals("3")) {
							topNewsModel.setType(3);
						}
						break;
					case 2:
						if (type.equals("0")) {
							newsModel.setType(0);
						} else if (type.equals("1")) {
							newsModel.setType(1);
						} else if (type.equals("2")) {
							newsModel.setType(2);
						} else if (type.equals("3")) {
							newsModel.setType(3);
						}
						break;
					default:
						break;
					}
				} else if ("result".equals(elemstart)) {
					String age = xpp.nextText();
					if (age.equals("yes")) {
						newsDnsModel.setIsError(false);
					} else {
						newsDnsModel.setIsError(true);
					}
				} else if ("msg".equals(elemstart)) {
					String msg = xpp.nextText();
					newsDnsModel.setMsg(msg);
				}
				break;
			case XmlPullParser.END_TAG: // 标签结束
				String elemEnd = xpp.getName();
				if (elemEnd.equals("category_list")) {
					newsDnsModel.setCategoryList(categoryListModel);
				} else if (elemEnd.equals("category")) {
					categoryListModel.addCategory(categoryModel);
				} else if (elemEnd.equals("news_list")) {
					newsDnsModel.setNewsList(newsListModel);
				} else if (elemEnd.equals("top_news")) {
					newsDnsModel.setTopNews(topNewsModel);
				} else if (elemEnd.equals("news")) {
					// A news item is added to the list only while the position is 2, that is after
					// news_list has opened.
					switch (currentPosition) {
					case 2:
						newsListModel.addNews(newsModel);
						break;
					default:
						break;
					}
				}
				break;
			}
			event = xpp.next();
		}
		return newsDnsModel;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "1.11");
		params.put("company_id", context.getString(R.string.companyid));
		params.put("channel_id", channelId);
		params.put("category_id", categoryId);
		params.put("pagenum", pageNum);
		params.put("count", count);

		return super.createReqParam(params);
	}

}
