package com.ge.predix.mobile.core;

import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.serviceFoundation.Service;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.inject.Inject;

/**
 * {@code window/showseriouserrorpage?e=<message>} shows the view's serious error page.
 */
class WindowService implements Service {
	@Inject
	ViewInterface viewInterface;

	@Override
	public String identifier() {
		return "window";
	}

	@Override
	public void handle(ServiceSession session) {
		for (String parameter : session.request().url().getQuery().split("&")) {
			if (parameter.startsWith("e=")) {
				try {
					viewInterface.showSeriousErrorPage(URLDecoder.decode(parameter.substring(2), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		session.respond(200, null);
	}
}
