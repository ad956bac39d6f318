package com.ge.predix.mobile.logging;

import com.ge.predix.mobile.platform.Logger;

/**
 * The SDK's log: hands every line, with its level and source, to the current {@link Logger}.
 */
public final class PredixSDKLogger {
	private static Logger logger = new DefaultLogger();

	public static void setLogger(Logger newLogger) {
		logger = newLogger;
	}

	public static void trace(String message) {
		trace(null, message);
	}

	public static void trace(Object source, String message) {
		log("TRACE", source, message, null);
	}

	public static void debug(Object source, String message) {
		log("DEBUG", source, message, null);
	}

	public static void warning(String message) {
		log("WARNING", null, message, null);
	}

	public static void error(Object source, String message) {
		error(source, message, null);
	}

	public static void error(Object source, String message, Throwable throwable) {
		log("ERROR", source, message, throwable);
	}

	private static void log(String level, Object source, String message, Throwable throwable) {
		String from = null == source ? "" : (source instanceof String ? source : source.getClass().getName()) + " ";
		logger.log(level + " " + from + message, throwable);
	}
}
