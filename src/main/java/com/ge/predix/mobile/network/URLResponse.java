package com.ge.predix.mobile.network;

/**
 * A service's answer: its status code and body.
 */
public class URLResponse {
	int statusCode;
	String body;

	public int statusCode() {
		return statusCode;
	}

	public String body() {
		return body;
	}
}
