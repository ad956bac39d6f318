package com.ge.predix.mobile.serviceFoundation;

import com.ge.predix.mobile.core.DaggerGraphManager;
import com.ge.predix.mobile.network.ServiceSession;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Routes requests in process to the service named by the first segment of the path, else 404.
 */
@Singleton
public class ServiceRouter {
	@Inject
	DaggerGraphManager graphManager;

	private final Map<String, Service> services = new HashMap<String, Service>();

	/** Creates the service through the application graph and registers it. */
	public void registerService(Class serviceClass) {
		Service service = (Service) graphManager.get(serviceClass);
		services.put(service.identifier(), service);
	}

	public boolean serviceIsRegistered(Class serviceClass) {
		for (Service service : services.values()) {
			if (serviceClass == service.getClass()) {
				return true;
			}
		}
		return false;
	}

	public void unregisterAllServices() {
		services.clear();
	}

	public void processRequest(ServiceSession session) {
		String identifier = session.request().url().getPath().replaceFirst("^/", "").split("/")[0];
		Service service = services.get(identifier);
		if (null == service) {
			session.respond(404, "No service registered for " + identifier);
		} else {
			service.handle(session);
		}
	}
}
