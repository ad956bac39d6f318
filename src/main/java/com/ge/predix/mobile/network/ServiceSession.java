package com.ge.predix.mobile.network;

/**
 * One request to a service and the way the service answers it.
 */
public class ServiceSession {
	private final URLRequest request;
	private final URLResponse response;
	private final PMAPIResponseHandler handler;

	public ServiceSession(URLRequest request, URLResponse response, PMAPIResponseHandler handler) {
		this.request = request;
		this.response = response;
		this.handler = handler;
	}

	public URLRequest request() {
		return request;
	}

	public void respond(int statusCode, String body) {
		response.statusCode = statusCode;
		response.body = body;
		handler.responseReturn(response);
		handler.requestComplete(response);
	}
}
