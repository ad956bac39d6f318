package com.ge.predix.mobile.core;

import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.serviceFoundation.Service;
import com.ge.predix.mobile.serviceFoundation.ServiceRouter;

import java.util.Set;

import javax.inject.Inject;

/**
 * {@code boot/start}, {@code boot/restart}: registers the core services, then logs in.
 */
class BootService implements Service {
	@Inject
	ServiceRouter serviceRouter;

	@Inject
	Set<Class> coreServicesList;

	@Inject
	AuthenticationManager authenticationManager;

	@Override
	public String identifier() {
		return "boot";
	}

	@Override
	public void handle(final ServiceSession session) {
		if (session.request().url().getPath().endsWith("/restart")) {
			PredixMobileConfiguration.loadConfiguration();
		}
		for (Class service : coreServicesList) {
			serviceRouter.registerService(service);
		}
		if (null == authenticationManager) {
			session.respond(200, null);
			return;
		}
		authenticationManager.authenticate(new AuthenticationCallback() {
			@Override
			public void completed() {
				session.respond(200, null);
			}

			@Override
			public void cancelled() {
				session.respond(401, "Authentication was cancelled.");
			}

			@Override
			public void failed(String reason) {
				session.respond(401, reason);
			}
		});
	}
}
