package com.ge.predix.mobile.core;

import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.serviceFoundation.Service;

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
		String query = session.request().url().getQuery();
		viewInterface.showSeriousErrorPage(query.substring(query.indexOf("e=") + 2));
		session.respond(200, null);
	}
}
