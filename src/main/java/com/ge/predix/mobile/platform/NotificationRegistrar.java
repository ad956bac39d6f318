package com.ge.predix.mobile.platform;

/**
 * Registers a listener whose {@code @Subscribe} methods receive the notifications posted.
 */
public interface NotificationRegistrar {
	void registerListener(Object listener);

	void unregisterListener(Object listener);
}
