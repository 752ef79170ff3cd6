/*
 * Installs one process-wide uncaught-exception handler that logs each crash and then hands it to
 * the handler that was installed before it.
 */
package com.garbebex.sharkeyII;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 未捕获异常处理：记录崩溃日志后交给系统默认的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final Logger LOGGER = LoggerFactory.getLogger(CrashHandler.class.getSimpleName());
	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Checking for itself keeps a repeated init from recording this handler as the previous
		// one, which would make it call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LOGGER.error("crash in thread {}", thread.getName(), ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
