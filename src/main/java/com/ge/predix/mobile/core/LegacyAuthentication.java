package com.ge.predix.mobile.core;

/**
 * Adapts the host's {@link AuthHandler} for the {@link AuthenticationManager}.
 */
class LegacyAuthentication {
	private final AuthHandler authHandler;

	LegacyAuthentication(AuthHandler authHandler) {
		this.authHandler = authHandler;
	}

	void authenticate(String url, AuthenticationCallback callback) {
		authHandler.authenticate(url, callback);
	}
}
