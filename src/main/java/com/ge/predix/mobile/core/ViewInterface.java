package com.ge.predix.mobile.core;

/**
 * The host app's view: gives its login UI and shows the serious error page.
 */
public interface ViewInterface {
	AuthHandler getAuthHandler();

	void showSeriousErrorPage(String message);
}
