/*
 * Fetches and parses the channel list in one synchronous call on the caller's thread: createXml
 * supplies the raw reply, parser converts it, and the result is cast to ChannelListModel.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.model.ChannelListModel;

public class BoardServiceHelper {
	public static ChannelListModel getBoardList(Context context){
		ChannelXmlHelper xmlHelper=new ChannelXmlHelper(context);
		String xmlString= xmlHelper.createXml();
		Object xmlObj = xmlHelper.parser(xmlString);
		return (ChannelListModel) xmlObj;
	}
}
