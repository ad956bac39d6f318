package com.ge.predix.mobile.platform;

/**
 * Where the SDK's log lines go.
 */
public interface Logger {
	void log(String line, Throwable throwable);
}
