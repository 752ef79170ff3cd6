package com.garbebex.sharkeyII;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkey.utils.execonf.ISharkeyExeConf;

public final class ObutLoggerConf {
	public ObutLoggerConf() {
	}

	/**
	 * Release mode turns the orhanobut Logger output off; any other mode logs everything under the tag
	 * "SharkeyApp". ExeConfManager must already hold the conf.
	 */
	public static void initLog() {
		if (ISharkeyExeConf.RELEASE_MODE == ExeConfManager.getSharkeyExeConf().getMode()) {
			Logger.init().logLevel(LogLevel.NONE);
		} else {
			Logger.init("SharkeyApp").logLevel(LogLevel.FULL);
		}
	}
}
