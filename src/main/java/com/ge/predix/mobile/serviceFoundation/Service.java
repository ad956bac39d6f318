package com.ge.predix.mobile.serviceFoundation;

import com.ge.predix.mobile.network.ServiceSession;

/**
 * A service that the router reaches by the first segment of a request's path.
 */
public interface Service {
	String identifier();

	void handle(ServiceSession session);
}
