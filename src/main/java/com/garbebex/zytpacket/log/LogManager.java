/*
 * Holds the logger shared across the process; setLogUtil ignores null, so getLogUtil never returns
 * null.
 */
package com.garbebex.zytpacket.log;

import com.garbebex.zytpacket.log.impl.LogUtil;
import com.garbebex.zytpacket.log.inter.ILogUtil;

public class LogManager {

	private static ILogUtil sLogUtil = new LogUtil();

	public static ILogUtil getLogUtil() {
		return sLogUtil;
	}

	public static void setLogUtil(ILogUtil logUtil) {
		if (logUtil != null) {
			sLogUtil = logUtil;
		}
	}
}
