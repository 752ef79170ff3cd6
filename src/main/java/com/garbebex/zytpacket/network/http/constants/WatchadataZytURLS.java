package com.garbebex.zytpacket.network.http.constants;

/**
 * ZYT service URLs. The base comes from the app's settings (getZytUrl) through setZytBaseUrl,
 * which the app calls before the first request.
 */
public class WatchadataZytURLS {
	public static String AUTH;
	public static String SELL_CARD;
	public static String QUERY_CARD;
	public static String CREATE_ORDER;
	public static String ONLINE_QUERY;
	public static String PW_EDIT;

	public static void setZytBaseUrl(String baseUrl) {
		AUTH = baseUrl + "/" + CmdType.AUTH;
		SELL_CARD = baseUrl + "/" + CmdType.SELL_CARD;
		QUERY_CARD = baseUrl + "/" + CmdType.QUERY_CARD;
		CREATE_ORDER = baseUrl + "/" + CmdType.CREATE_ORDER;
		ONLINE_QUERY = baseUrl + "/" + CmdType.ONLINE_QUERY;
		PW_EDIT = baseUrl + "/" + CmdType.PW_EDIT;
	}
}
