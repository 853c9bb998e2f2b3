package com.zalrorix.raindrop3.service.net;

/**
 * Receives the parsed channel result as an untyped Object, so implementers cast it themselves.
 */
public interface ChannelCallBackListener {
	public void onResult(Object object);
}
