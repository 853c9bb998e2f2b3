/*
 * Keeps one process-wide ChannelListModel behind a lazily created singleton. A caller sets the
 * model once, and other code can then read the channel list from the same instance.
 */
package com.zalrorix.raindrop3.service.helper;

import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.ChannelListModel;

import java.util.ArrayList;

public class ChannelServiceHelper {
	private static ChannelServiceHelper helper = null;
	
	private ChannelListModel channelListModel = null;
	
	private ChannelServiceHelper(){
		
	}
	
	/**
	 * Builds the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ChannelServiceHelper getInstance(){
		if(helper == null){
			helper = new ChannelServiceHelper();
		}
		return helper;
	}
	
	/**
	 * Returns a new empty list while no model has been set, so callers can loop without a null
	 * check. Once a model is set, it returns the model's own list object.
	 */
	public ArrayList<Channel> getChannelList(){
		if(channelListModel == null){
			return new ArrayList<Channel>();
		}else{
			return channelListModel.getChannelList();
		}
	}

	public ChannelListModel getChannelListModel() {
		return channelListModel;
	}

	public void setChannelListModel(ChannelListModel channelListModel) {
		this.channelListModel = channelListModel;
	}
	
}
