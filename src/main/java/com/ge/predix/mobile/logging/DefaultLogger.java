package com.ge.predix.mobile.logging;

import com.ge.predix.mobile.platform.Logger;

/**
 * The logger used until another is set: writes each line to standard error.
 */
public class DefaultLogger implements Logger {
	@Override
	public void log(String line, Throwable throwable) {
		System.err.println(line);
		if (null != throwable) {
			throwable.printStackTrace();
		}
	}
}
