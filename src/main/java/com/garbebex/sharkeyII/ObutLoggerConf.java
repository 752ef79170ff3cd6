package com.garbebex.sharkeyII;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.ObutLogger;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;

public final class ObutLoggerConf {
	public ObutLoggerConf() {
	}

	/**
	 * Mode 1002 turns ObutLogger output off; any other mode logs everything under the tag
	 * "SharkeyApp". ExeConfManager must already hold the conf.
	 */
	public static void initLog() {
		if (1002 == ExeConfManager.getSharkeyExeConf().getMode()) {
			ObutLogger.init().logLevel(LogLevel.NONE);
		} else {
			ObutLogger.init("SharkeyApp").logLevel(LogLevel.FULL);
		}
	}
}
