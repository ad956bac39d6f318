package com.ge.predix.mobile.network;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A request to one of the SDK's services: its URL, method and body.
 */
public class URLRequest {
	private final URL url;
	private final String method;
	private String body;

	public URLRequest(String url, String method) throws MalformedURLException {
		this.url = new URL(url);
		this.method = method;
	}

	public URL url() {
		return url;
	}

	public String method() {
		return method;
	}

	public String body() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
