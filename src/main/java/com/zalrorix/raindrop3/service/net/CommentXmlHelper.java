/*
 * Posts a comment on an item (mode "2.3") and parses the server's status reply. The full
 * constructor stores the target id, type, user name and comment text. createReqParam sends these
 * with the company id from resources. myParser reads only the result and msg tags into a
 * CommentResultModel.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.GoodsApiConstant;
import com.zalrorix.raindrop3.service.model.CommentResultModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class CommentXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, GoodsApiConstant{
	private String commentId = null;
	private String  type = null;
	private String user = null ;
	private String content = null ;
	
	
	final private String COMMENTID = "id" ;
	final private String TYPE = "type" ;
	final private String USER = "user" ;
	final private String CONTENT = "content" ;

	public CommentXmlHelper(Context context) {
		super(context);
	}

	public CommentXmlHelper(String commentId,String type,String user,String content, Context context) {
		this(context);
		this.commentId = commentId ;
		this.type = type ;
		this.user = user ;
		this.content = content ;
		
	}


	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "2.3");
		params.put("id", this.commentId);
		params.put("company_id", this.context.getString(R.string.companyid));
		params.put("type", this.type);
		// The user name and content are put into the parameters exactly as they were passed to the
		// constructor.
		params.put("user", user) ;
		params.put("content", content) ;
		
		return super.createReqParam(params);
	}
	@Override
	protected Object myParser(XmlPullParser xpp) throws Exception {
		int event = xpp.getEventType() ;
		CommentResultModel result = new CommentResultModel() ;
		while (event != XmlPullParser.END_DOCUMENT) { // 文档未结束
			switch (event) {
			case XmlPullParser.START_DOCUMENT: // 文档开始
				// Jumps to the root start tag. The next() call at the end of the loop then moves
				// past it.
				xpp.nextTag() ;
				break;
			case XmlPullParser.START_TAG:	   //标签开始
				String elemstart = xpp.getName();
				if ("result".equals(elemstart)) {
					String age = xpp.nextText() ;
					// Only the exact text "yes" counts as success; any other value sets the error
					// flag.
					if (age.equals("yes")) {
						result.setIsError(false) ;
					}else {
						result.setIsError(true) ;
					}
				} else if ("msg".equals(elemstart)) {
					String age = xpp.nextText() ;
					result.setMsg(age) ;
				}
				break;
			case XmlPullParser.END_TAG: 	 //标签结束
				String elemEnd = xpp.getName();
				break;
			}
			event = xpp.next() ;
		}
		return result;
	}
}
