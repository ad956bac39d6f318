package com.ge.predix.mobile.platform;

/**
 * Constants of the SDK.
 */
public final class PredixConstants {
	/**
	 * The SDK's own services, routed in process by the service router.
	 */
	public static final class Services {
		public static String baseURL() {
			return "http://pmapi";
		}
	}
}
