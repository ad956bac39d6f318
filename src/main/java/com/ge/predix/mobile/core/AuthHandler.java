package com.ge.predix.mobile.core;

/**
 * The host app's login UI: logs in at the URL and tells the callback how it went.
 */
public interface AuthHandler {
	void authenticate(String url, AuthenticationCallback callback);
}
