package com.ge.predix.mobile.core;

/**
 * Told that a login completed, was cancelled, or failed.
 */
public interface AuthenticationCallback {
	void completed();

	void cancelled();

	void failed(String reason);
}
