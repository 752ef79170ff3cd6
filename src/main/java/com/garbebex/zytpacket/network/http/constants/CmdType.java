package com.garbebex.zytpacket.network.http.constants;

/**
 * Command types sent in the cmdType header; each goes with the URL of the same name in
 * WatchadataZytURLS.
 */
public class CmdType {
	public static final String AUTH = "auth";
	public static final String SELL_CARD = "sellCard";
	public static final String QUERY_CARD = "queryCard";
	public static final String CREATE_ORDER = "createOrder";
	public static final String ONLINE_QUERY = "onlineQuery";
	public static final String PW_EDIT = "pwEdit";
}
