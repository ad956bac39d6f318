package com.ge.predix.mobile.core;

/**
 * The boot's login step: shows the host's login at the server endpoint.
 */
public class AuthenticationManager {
	private final LegacyAuthentication authentication;

	AuthenticationManager(DaggerGraphManager injector, LegacyAuthentication authentication) {
		this.authentication = authentication;
	}

	void authenticate(AuthenticationCallback callback) {
		authentication.authenticate(PredixMobileConfiguration.getServerEndpoint(), callback);
	}
}
