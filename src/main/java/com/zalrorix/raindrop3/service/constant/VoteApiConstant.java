/*
 * Holds keys for votes: key, data and state, the vote list and vote fields, option list and option
 * fields, a device id and option id, and three integer vote-state codes.
 */
package com.zalrorix.raindrop3.service.constant;

public interface VoteApiConstant {
	public static final String KEY_KEY = "key";
	public static final String DATA_KEY = "data";
	public static final String STATE_KEY = "state";

	public static final String ID = "id";
	public static final String CHANNEL_ID = "channel_id";
	public static final String VOTE_LIST = "vote_list";
	public static final String VOTE_ID = "vote_id";
	public static final String VOTE = "vote";
	public static final String IMAGE = "image";
	public static final String TITLE = "title";
	/**
	 * Same text as STATE_KEY, so both constants name one key.
	 */
	public static final String STATE = "state";
	public static final String DESCRIBE = "describe";
	public static final String DATE = "date";
	public static final String COUNT = "count";
	public static final String URL = "url";
	public static final String OPTION_LIST = "option_list";
	public static final String OPTION = "option";
	public static final String NAME = "name";
	public static final String UDID = "udid";
	public static final String OPTION_ID = "option_id";
	public static final String NUM = "num";
	
	//VOTE 的投票状态
	public static final int STATE_PRIOR_PERIOD = 1; //准备期
	/**
	 * The codes are not in lifecycle order, since preparation is 1 and voting is 0, so compare
	 * them for equality only.
	 */
	public static final int STATE_IN_PROGRESS = 0; //正式投票
	public static final int STATE_PRIOR_END = 2; //已经结束

}
