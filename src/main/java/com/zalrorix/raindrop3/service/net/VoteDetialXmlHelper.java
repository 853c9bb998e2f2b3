/*
 * Either fetches one vote's details (mode 6.2) or submits a chosen option (mode 6.3), depending on
 * which updateData overload ran last. Both requests carry the company id, the vote id and a udid
 * read from PhoneUtil.getIMEI when the helper is constructed. myParser fills a single VoteModel
 * from top-level fields and builds its option list. Each option is created on its start tag and
 * appended on its end tag, with innerTag routing text to fields. Any exception makes the parser
 * return null.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.VoteApiConstant;
import com.zalrorix.raindrop3.service.model.VoteModel;
import com.zalrorix.raindrop3.service.model.VoteOptionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

/**查看投票详情或提交投票
 */
public class VoteDetialXmlHelper extends BaseXmlServiceHelper implements
BaseRaindrop3ApiConstant,VoteApiConstant{
	/**
	 * 投票ID
	 */
	private String voteId = null;
	/**
	 * 选项ID
	 */
	private String optionId = null;
	/**
	 * 是否提交改为true,只查看改为false;默认为false
	 */
	private boolean isDoVote;
	/**
	 * IMEI号
	 */
	private String udid="";
	/**
	 * 构建器
	 * @param context
	 */
	public VoteDetialXmlHelper(Context context) {
		super(context);
		// Read once here, so every request from this instance sends the same udid.
		udid=PhoneUtil.getIMEI(context);
	} 

	/**
	 * 更新数据，只查看不提交
	 * @param voteId 投票ID
	 */
	public void updateData(String voteId) {
		this.voteId = voteId;
		// An optionId left over from an earlier submit call is kept but not sent, because the view
		// branch omits option_id.
		isDoVote=false;
	}

	/**
	 * 更新数据，提交投票
	 * @param voteId 投票ID
	 * @param optionId 选项ID
	 */
	public void updateData(String voteId,String optionId) {
		this.voteId = voteId;
		this.optionId=optionId;
		isDoVote=true;
		
	}
	@Override
	public String createReqParam() {
		// The two branches differ only in mode and in whether option_id is added.
		if (isDoVote) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("mode","6.3"); 
			data.put("company_id", context.getString(R.string.companyid));
			data.put("vote_id",voteId);
			data.put("option_id",optionId);
			data.put("udid", udid);
			return super.createReqParam(data);
		}else{
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("mode","6.2"); 
			data.put("company_id", context.getString(R.string.companyid));
			data.put("vote_id",voteId);
			data.put("udid", udid);
			return super.createReqParam(data);
		}
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		VoteModel result = new VoteModel(); 
		VoteOptionModel model = null;
		List<VoteOptionModel> list = null;
		try {

			int event = parser.getEventType();

			// Holds the name of the most recent start tag and is reset on each end tag, so text is
			// applied only to a leaf element's own content.
			String innerTag = "";
			while(event !=  XmlPullParser.END_DOCUMENT){ 
				switch(event){  
				case  XmlPullParser.START_DOCUMENT:  
					//开始事件，跳到第一个标签
					parser.nextTag(); 
					break;  
				case  XmlPullParser.START_TAG:
					innerTag = parser.getName();
					if ("option".equals(innerTag)) {// 选项
						model=new VoteOptionModel();
					} else if ("option_list".equals(innerTag)) {// 选项列表
						list=new ArrayList<VoteOptionModel>();
					}
					break;  
				case  XmlPullParser.END_TAG:  
					//结束元素事件  
					String endTag = parser.getName();
					if (endTag.equals("option")) {
						// This needs option_list to have started first; otherwise list is null and
						// the resulting exception makes the method return null.
						list.add(model);
					}else if(endTag.equals("option_list")){
						result.setOptionList(list);
					}
					innerTag = "";
					break;
				case XmlPullParser.TEXT:
					String txt = parser.getText();

					if("id".equals(innerTag)){
						result.setId(txt);
					}else if ("title".equals(innerTag)) {// 标题
						result.setTitle(txt);
					}else if ("image".equals(innerTag)) {// 大图
						result.setImage(txt);
					}else if ("state".equals(innerTag)) {// 状态
						// Integer.valueOf throws on non-numeric text, and that exception ends the
						// parse with a null result; count and num behave the same way.
						result.setState(Integer.valueOf(txt));
					}else if ("describe".equals(innerTag)) {// 描述
						result.setDescribe(txt);
					}else if ("date".equals(innerTag)) {// 日期
						result.setDate(txt);
					}else if ("count".equals(innerTag)) {// 数量
						result.setCount(Integer.valueOf(txt));
					}else if ("url".equals(innerTag)) {//URL
						result.setUrl(txt);
					}else if ("option_list".equals(innerTag)) {// 选项列表
						list = new ArrayList<VoteOptionModel>();
					}else if ("option".equals(innerTag)) {// 选项
						model=new VoteOptionModel();
					}else if ("option_id".equals(innerTag)) {// 选项ID
						// The option's own id comes from option_id, while a plain id element
						// always sets the vote's id.
						model.setId(txt);
					}else if ("name".equals(innerTag)) {// 选项标题
						model.setName(txt);
					}else if ("num".equals(innerTag)) {// 选项数量
						model.setNum(Integer.valueOf(txt));
					}else if ("result".equals(innerTag)) {// 结果
						// Only the exact text "yes" clears the error flag.
						if (txt.equals("yes")) {
							result.setIsError(false);
						} else {
							result.setIsError(true);
						}
					}else if ("msg".equals(innerTag)) {
						result.setMsg(txt);
					}
					break;  
				}
				
				event = parser.next();    
			}
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}

}
