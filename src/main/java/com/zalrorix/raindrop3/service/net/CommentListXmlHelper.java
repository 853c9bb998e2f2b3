/*
 * Builds the request for one page of comments on an item (mode "2.4") and parses the reply into a
 * CommentListResultModel. The full constructor stores the item id, type, page number and page
 * size. createReqParam sends these together with the company id taken from resources. In myParser
 * a comment start tag creates an item, and the user, date and content tags fill it. The closing
 * tag appends the item, while page_flag, result and msg are set on the list itself.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.model.CommentListItemModel;
import com.zalrorix.raindrop3.service.model.CommentListResultModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class CommentListXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, GoodsApiConstant{
	private String id = null;
	private String  type = null;
	/**
	 * These defaults, page 1 and 10 per page, apply when only the context constructor is used.
	 */
	private int pageNum = 1 ;
	private int count = 10 ;

	final private String COMMENTID = "id" ;
	final private String TYPE = "type" ;
	final private String COUNT = "count" ;
	final private String COMMENT = "comment" ;
	final private String USER = "user" ;
	final private String DATE = "date" ;
	final private String CONTENT = "content" ;
	final private String PAGEFLAG = "page_flag";

	public CommentListXmlHelper(Context context) {
		super(context);
	}

	public CommentListXmlHelper(String id,String type,int pageNum,int count, Context context) {
		this(context);
		this.id  = id;
		this.type = type;
		this.pageNum = pageNum ;
		this.count = count ;
	}

	@Override
	public String createReqParam() {		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "2.4");
		params.put("id", this.id);
		params.put("company_id", this.context.getString(R.string.companyid));
		params.put("type", this.type);
		// The page number and count are sent as decimal strings, for example 2 becomes "2".
		params.put("pagenum", pageNum+"");
		params.put("count", count + "") ;
		return super.createReqParam(params);
	}
	@Override
	protected Object myParser(XmlPullParser xpp) throws Exception {
		int event = xpp.getEventType() ;
		CommentListResultModel list = new CommentListResultModel() ;
		// Both the page and the requested page carry the page number that was asked for, not one
		// read from the reply.
		list.setPage(pageNum) ;
		CommentListItemModel item = null ;
		while (event != XmlPullParser.END_DOCUMENT) { // 文档未结束
			switch (event) {
			case XmlPullParser.START_DOCUMENT: // 文档开始
				xpp.nextTag() ;
				break;
			case XmlPullParser.START_TAG:	   //标签开始
				String elemstart = xpp.getName();
				if (elemstart.equals(COMMENT)) {
					item = new CommentListItemModel() ;
				} else if (elemstart.equals(USER)) {
					// user, date and content assume an open comment element; before the first
					// comment, item is null.
					String user = xpp.nextText() ;
					item.setUser(user) ;
				} else if (elemstart.equals(DATE)) {
					String date = xpp.nextText() ;
					item.setDate(date) ;
				} else if (elemstart.equals(CONTENT)) {
					String content = xpp.nextText() ;
					item.setContent(content) ;
				} else if (elemstart.equals(PAGEFLAG)) {
					String content = xpp.nextText() ;
					// The has-next flag is derived from the page_flag text by DnsXml.isHasNext.
					list.setHasNext(new DnsXml().isHasNext(content)) ;
				} else if ("result".equals(elemstart)) {
					String age = xpp.nextText() ;
					// Only the exact text "yes" clears the error flag. "YES", an empty string or
					// any other value marks the result as an error.
					if (age.equals("yes")) {
						list.setIsError(false) ;
					}else {
						list.setIsError(true) ;
					}
				} else if ("msg".equals(elemstart)) {
					String age = xpp.nextText() ;
					list.setMsg(age) ;
				}
				break;
			case XmlPullParser.END_TAG: 	 //标签结束
				String elemEnd = xpp.getName();
				if (elemEnd.equals(COMMENT)) {
					// The item is appended at its closing tag, after all its fields have been
					// read.
					list.addCommentListItem(item) ;
				}
				break;
			}
			event = xpp.next() ;
		}
		list.setRequestPage(pageNum) ;
		return list;
	}
}
