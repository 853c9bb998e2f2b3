/*
 * Requests the contents of a special topic by id and parses the reply's news list into a
 * NewsDnsModel. updateData sets the id, and createReqParam sends it with mode 2.2 and the company
 * id. myParser reads each element's value with nextText when its start tag arrives. The type
 * variable gates news fields so that they are stored only after news_list has begun. Each news
 * item is added to the list on its end tag, and the list is attached to the result when news_list
 * ends. The method does not catch parse exceptions, so they propagate to the caller.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.constant.NewsInterfaceConstant;
import com.zalrorix.raindrop3.service.model.NewsDnsModel;
import com.zalrorix.raindrop3.service.model.NewsListModel;
import com.zalrorix.raindrop3.service.model.NewsModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

/**
 * 专题详情
 */ 
public class SpecialTopicXmlHelper  extends BaseXmlServiceHelper implements
BaseRaindrop3ApiConstant,GoodsApiConstant,NewsInterfaceConstant{
	/**
	 * 专题id
	 */
	private String id;

	/**
	 * 构造函数
	 * @param context
	 */
	public SpecialTopicXmlHelper(Context context) {
		super(context);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		NewsDnsModel result = new NewsDnsModel(); 
		NewsModel model = null;
		NewsListModel list = null;

		
		// Stays -1 until a news_list start tag sets it to 2; id, title, url and image seen before
		// that point are ignored, because the inner switches have no case for -1.
		int type = -1;
		
		
		int event = parser.getEventType();

		while(event !=  XmlPullParser.END_DOCUMENT){
			switch(event){  
			case  XmlPullParser.START_DOCUMENT:  
				//开始事件，跳到第一个标签
				parser.nextTag();  
				break;  
			case  XmlPullParser.START_TAG:  

				//开始元素事件  
				String startName = parser.getName();  
				//开始查找各种标记  
				if(startName.equals("news_list")){
					list = new NewsListModel();
					type = 2;
				}else if (startName.equals("news")) {//新闻
					model = new NewsModel();
				}else if (startName.equals("id")) {
					switch (type) {
					case 2:
						// nextText leaves the parser on this element's END_TAG, and the loop's
						// next() then steps past it, so such end tags never reach the END_TAG
						// branch.
						model.setId(parser.nextText());
						break;
					}
				}  else if(startName.equals("title")){//标题
					switch (type) {
					case 2:
						model.setTitle(parser.nextText());
						break;
					}
				}else if (startName.equals("url")) { //链接地址
					switch (type) {
					case 2:
						model.setUrl(parser.nextText());
						break;
					}
				}else if(startName.equals("image")){//大图
					switch (type) {
					case 2:
						model.setImage(parser.nextText());
						break;
					}
				}else if (startName.equals("page_flag")) {//是否有下一页
					// This requires news_list to have started already; otherwise list is still
					// null.
					list.setHasNext(new DnsXml().isHasNext(parser.nextText()));
				}else if(startName.equals("info")){
					// Unlike id or title, info is not gated by type, so it needs a news start tag
					// to have created model.
					model.setInfo(parser.nextText());
				}else if (startName.equals("type")) {//类型
					String typeStr = parser.nextText();
					// Only the strings "0" to "3" set a type; any other value leaves the model's
					// type unchanged.
					if(typeStr.equals("0")){
						model.setType(0);
					}else if(typeStr.equals("1")){
						model.setType(1);
					}else if(typeStr.equals("2")){
						model.setType(2);
					}else if(typeStr.equals("3")){
						model.setType(3);
					}
				}else if("result".equals(startName)){
					if(parser.nextText().equals("yes")){
						list.setIsError(false);
					}else{
						list.setIsError(true);
					}
				}else if("msg".equals(startName)){
					String msg = parser.nextText();
					list.setMsg(msg);
				}
				break;  
			case  XmlPullParser.END_TAG:  
				//结束元素事件  
				String endName = parser.getName();
				if (endName.equals("category_list") || endName.equals("category")) {
				}else if(endName.equals("news_list")){
					result.setNewsList(list);
				}else if(endName.equals("top_news")){

				}else if(endName.equals("news")){
					switch (type){
					case 2:
						// With type still -1, a finished news item is dropped instead of added.
						list.addNews(model);
						break;
					}
				}
				break;
			}
			event = parser.next();    //进入下一个元素并触发相应事件
		}      

		return result;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("mode", "2.2"); 
		data.put("company_id", context.getString(R.string.companyid));
		// The id is null if updateData has not been called before the request is built.
		data.put("id", id);
		return super.createReqParam(data);
	}
	/**
	 * 更新专题id
	 * @param id
	 */
	public void updateData(String id){
		this.id=id;
	}

}
