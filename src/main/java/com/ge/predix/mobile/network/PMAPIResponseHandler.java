package com.ge.predix.mobile.network;

/**
 * Receives a service's answer to a request.
 */
public interface PMAPIResponseHandler {
	void responseReturn(URLResponse response);

	void requestComplete(URLResponse response);
}
