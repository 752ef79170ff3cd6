/*
 * Holds the process-wide ILogUtil, which starts as LogUtil. setLogUtil ignores null, so getLogUtil
 * never returns null.
 */
package com.garbebex.sharkey.topupsdk.api.log;

import com.garbebex.sharkey.topupsdk.api.log.impl.LogUtil;
import com.garbebex.sharkey.topupsdk.api.log.inter.ILogUtil;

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
