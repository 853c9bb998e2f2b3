/*
 * Loads the channel list XML bundled in the app's raw resources and parses it into a
 * ChannelListModel, with one Channel for each channel element. The parsed model is also handed to
 * the ChannelServiceHelper singleton before it is returned. The XML comes from createXml and not
 * from a network request, so createReqParam and createReqUrl both return null. myParser walks the
 * pull-parser events: a channel start tag creates a Channel, its child tags fill it, and the
 * closing tag appends it. Icons are drawable ids found by icon name plus an "_n" or "_p" suffix.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.android.service.impl.helper.BaseXmlHelper;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.raindrop3.service.helper.ChannelServiceHelper;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.ChannelListModel;
import com.zalrorix.raindrop3.ui.manager.ChannelIconManager;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class ChannelXmlHelper extends BaseXmlHelper {

	final private String CHANNEL = "channel" ;
	final private String ID	 = "id" ;
	final private String NAME = "name";
	final private String MODULE_ID = "module_id" ;
	final private String LIST_TEMPLATE_ID = "list_template_id" ;
	final private String CATEGORY_TEMPLATE = "category_template_id" ;
	final private String DETAIL_TEMPLATE_ID = "detail_template_id" ;
	private ResourceUtil resourceUtil ;
	/**
	 * Numbers the channels whose module id is "1", starting at 1. The first such channel gets
	 * getDefineIcon(1) and the second gets getDefineIcon(2). Only the constructor resets it, so a
	 * second parse on the same instance continues from where the first one stopped.
	 */
	private int position = 1 ;
	public ChannelXmlHelper(Context context) {
		super(context);
		position = 1 ;
		resourceUtil = ResourceUtil.getInstance(context) ;
	}

	@Override
	public String createReqParam() {
		
		return null ;
	}

	public String createXml() {
		// The channel XML is read from the raw resource and returned as one string. That string is
		// the input the parser works on.
		InputStream is = context.getResources().openRawResource(R.raw.channel) ;
		return LibIOUtil.convertStreamToStr(is);
	}

	@Override
	public String createReqUrl() {
		
		return null ;
	}

	@Override
	protected Object myParser(XmlPullParser xpp) throws Exception {
		Channel channel = null ;
		String content = null ;
		ChannelListModel mList = new ChannelListModel() ;
		int moduleId = 0 ;
		ChannelIconManager iconManager = new ChannelIconManager() ;
		int event = xpp.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) { // 文档未结束
			switch (event) {
			case XmlPullParser.START_DOCUMENT: // 文档开始
				// Moves to the root start tag. The next() call at the bottom of the loop then
				// steps past that tag, so the switch never sees the root element itself.
				xpp.nextTag() ;
				break;
			case XmlPullParser.START_TAG:	   //标签开始
				String elemstart = xpp.getName();
				if (elemstart.equals(CHANNEL)) {
					channel = new Channel() ;
				} else if (elemstart.equals(MODULE_ID)) {
					content = xpp.nextText() ;
					// moduleId outlives the current channel element and is read later by the
					// detail_template_id branch. module_id should therefore come before
					// detail_template_id inside each channel. Text that is not a number throws
					// NumberFormatException out of myParser. Any child tag that appears before the
					// first channel tag finds channel null.
					moduleId = Integer.parseInt(content) ;
					// Example: content "5" gives the drawable ids for iconManager.getIcon("5") +
					// "_n" and "_p". Content "1" instead takes getDefineIcon(position) and then
					// advances position.
					if (!content.equals("1")) {
						channel.setModuleId(Integer.parseInt(content)) ;
						channel.setIcon(resourceUtil.getDrawableId(iconManager.getIcon(content) + "_n")) ;
						channel.setsIcon(resourceUtil.getDrawableId(iconManager.getIcon(content) + "_p")) ;
					}else {
						channel.setModuleId(Integer.parseInt(content)) ;
						channel.setIcon(resourceUtil.getDrawableId(iconManager.getDefineIcon(position) + "_n")) ;
						channel.setsIcon(resourceUtil.getDrawableId(iconManager.getDefineIcon(position) + "_p")) ;
						position ++ ;
					}
				} else if (elemstart.equals(ID)) {
					content = xpp.nextText() ;
					
					// Text that is null, empty or only whitespace leaves the field unset instead
					// of overwriting it.
					if (!isEmptyContent(content)) {
						channel.setId(content) ;
					}
				} else if (elemstart.equals(NAME)) {
					content = xpp.nextText() ;
					
					if (!isEmptyContent(content)) {
						channel.setName(content) ;
					}
				} else if (elemstart.equals(LIST_TEMPLATE_ID)) {
					content = xpp.nextText() ;
					
					if (!isEmptyContent(content)) {
						channel.setListTemplateId(Integer.parseInt(content)) ;
					}
				} else if (elemstart.equals(CATEGORY_TEMPLATE)) {
					content = xpp.nextText() ;
					
					if (!isEmptyContent(content)) {
						channel.setCategoryTemplateId(Integer.parseInt(content)) ;
					}
				} else if (elemstart.equals(DETAIL_TEMPLATE_ID)) {
					content = xpp.nextText() ;
					if (!isEmptyContent(content)) {
						// For module 9 the detail template id is moved up by 10000. For example,
						// "3" is stored as 10003, while in any other module it is stored as 3.
						if (moduleId == 9) {
							channel.setDetailTemplateId(Integer.parseInt(content) + 10000) ;
						}else {
							channel.setDetailTemplateId(Integer.parseInt(content)) ;
						}
					}
				} 
			
				break;
			case XmlPullParser.END_TAG: 	 //标签结束
				String elemEnd = xpp.getName();
				if (elemEnd.equals(CHANNEL)) {
					// The channel is added only at its closing tag, once all its children have
					// been read.
					mList.addChannel(channel) ;
				}
				break;
				default:
					break;
			}
			event = xpp.next() ;
		}
		
		ChannelServiceHelper.getInstance().setChannelListModel(mList) ;
		return mList ;
	}

	/**
	 * Counts text as empty when it is null or has zero length after trimming, so "  " is empty.
	 */
	private boolean isEmptyContent(String cont) {
		if(cont == null || cont.trim().length() == 0) {
			return true ;
		}
		return false ;
	}
}
