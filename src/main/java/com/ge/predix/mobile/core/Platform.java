package com.ge.predix.mobile.core;

import com.ge.predix.mobile.platform.NotificationRegistrar;
import com.ge.predix.mobile.platform.NotificationSender;

/**
 * The platform the SDK runs on.
 */
public interface Platform {
	NotificationSender getNotificationSender();

	NotificationRegistrar getNotificationRegistrar();
}
