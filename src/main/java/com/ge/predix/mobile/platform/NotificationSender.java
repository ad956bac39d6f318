package com.ge.predix.mobile.platform;

/**
 * Posts a notification to every registered listener.
 */
public interface NotificationSender {
	void sendNotification(Object notification);
}
