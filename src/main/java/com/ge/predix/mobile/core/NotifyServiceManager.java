package com.ge.predix.mobile.core;

import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps, in order, every notification posted on the platform while capturing.
 */
class NotifyServiceManager {
	static final NotifyServiceManager controller = new NotifyServiceManager();

	final List<Object> notifications = new CopyOnWriteArrayList<Object>();

	void startNotificationsCapture() {
		notifications.clear();
		PlatformImpl.getInstance().getNotificationRegistrar().registerListener(this);
	}

	void stopNotificationsCapture() {
		PlatformImpl.getInstance().getNotificationRegistrar().unregisterListener(this);
	}

	@Subscribe
	public void capture(Object notification) {
		notifications.add(notification);
	}
}
