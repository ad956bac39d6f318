package com.ge.predix.mobile.platform;

import java.net.CookieManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The SDK's cookie store.
 */
@Singleton
public class CookieStorage extends CookieManager {
	@Inject
	public CookieStorage() {
	}
}
