/*
 * Fetches the votes of one channel (mode 6.1) and parses the nested reply vote_list, vote,
 * option_list and option into a VoteListModel. Each level has its own holder, which a start tag
 * creates and an end tag adds to the level above. An option goes into optionList, optionList is
 * set on its vote, each vote is added to list, and list is attached to the result. Text is routed
 * by innerTag, and any exception yields null.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.VoteApiConstant;
import com.zalrorix.raindrop3.service.model.VoteListModel;
import com.zalrorix.raindrop3.service.model.VoteModel;
import com.zalrorix.raindrop3.service.model.VoteOptionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

/**投票列表
 */
public class VoteListXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant,VoteApiConstant{
	/**
	 * 频道ID
	 */
	private String channelId = null;
	
	/**
	 * 构建器
	 * @param context
	 */
	public VoteListXmlHelper(Context context) {
		super(context);
	}

	/**
	 * 更新数据
	 * @param channelId 频道id
	 */
	public void updateData(String channelId) {
		this.channelId = channelId;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("mode","6.1"); 
		data.put("company_id", context.getString(R.string.companyid));
		// channelId is null unless updateData was called first.
		data.put("channel_id",channelId);
		return super.createReqParam(data);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		VoteListModel result = new VoteListModel(); 
		VoteModel model = null;
		List<VoteModel> list = null;
		VoteOptionModel optionModel=null;
		List<VoteOptionModel> optionList=null;
		try {

			int event = parser.getEventType();

			String innerTag = "";
			while(event !=  XmlPullParser.END_DOCUMENT){ 
				switch(event){  
				case  XmlPullParser.START_DOCUMENT:  
					//开始事件，跳到第一个标签
					parser.nextTag(); 
					break;  
				case  XmlPullParser.START_TAG:
					// The name stays current only until the next end tag, which clears it.
					innerTag = parser.getName();
					if ("vote_list".equals(innerTag)) {// 列表
						list=new ArrayList<VoteModel>();
					} else if ("vote".equals(innerTag)) {// 投票
						model = new VoteModel();
					} else if ("option_list".equals(innerTag)) {// 选项列表
						optionList = new ArrayList<VoteOptionModel>();
					} else if ("option".equals(innerTag)) {// 选项
						optionModel = new VoteOptionModel();
					}
					break;  
				case  XmlPullParser.END_TAG:  
					//结束元素事件  
					String endTag = parser.getName();
					// The end-tag checks assume correct nesting. For example, an option outside
					// option_list finds optionList null, and the exception ends parsing with a
					// null result.
					if (endTag.equals("option")) {
						optionList.add(optionModel);
					}else 	if (endTag.equals("option_list")) {
						// The same optionList object is handed to the vote, and the next
						// option_list start tag replaces the variable with a new list rather than
						// clearing it.
						model.setOptionList(optionList);
					}else if (endTag.equals("vote")) {//结束节点,列表
						list.add(model);
					}else if (endTag.equals("vote_list")) {
						result.setVoteList(list);
					}
					innerTag = "";
					break;
				case XmlPullParser.TEXT:
					String txt = parser.getText();
					//投票
					if ("id".equals(innerTag)) {// ID
						model.setId(txt);
					}else if ("title".equals(innerTag)) {// 标题
						model.setTitle(txt);
					}else if ("image".equals(innerTag)) {// 大图
						model.setImage(txt);
					}else if ("state".equals(innerTag)) {// 状态
						// Non-numeric state, count or num text throws here, and the whole result
						// becomes null.
						model.setState(Integer.valueOf(txt));
					}else if ("describe".equals(innerTag)) {// 描述
						model.setDescribe(txt);
					}else if ("date".equals(innerTag)) {// 日期
						model.setDate(txt);
					}else if ("count".equals(innerTag)) {// 数量
						model.setCount(Integer.valueOf(txt));
					}else if ("url".equals(innerTag)) {//URL
						model.setUrl(txt);
					}else if ("option_list".equals(innerTag)) {// 选项列表
						// This is reached only by whitespace text directly after the start tag,
						// and it replaces the list just created while it is still empty.
						optionList = new ArrayList<VoteOptionModel>();
					}else if ("option".equals(innerTag)) {// 选项
						optionModel=new VoteOptionModel();
					}else if ("option_id".equals(innerTag)) {// 选项ID
						optionModel.setId(txt);
					}else if ("name".equals(innerTag)) {// 选项标题
						optionModel.setName(txt);
					}else if ("num".equals(innerTag)) {// 选项数量
						optionModel.setNum(Integer.valueOf(txt));
					}else if ("result".equals(innerTag)) {// 结果
						// The error flag is cleared only by the exact text "yes".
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
			// The exception is printed and swallowed, so callers see only the null return.
			result = null;
			e.printStackTrace();
		}
		return result;
	}

}
