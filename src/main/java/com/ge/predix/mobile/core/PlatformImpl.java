package com.ge.predix.mobile.core;

import com.ge.predix.mobile.platform.CookieStorage;
import com.ge.predix.mobile.platform.NotificationRegistrar;
import com.ge.predix.mobile.platform.NotificationSender;
import com.google.common.eventbus.EventBus;

import java.io.File;

/**
 * The platform: one event bus for notifications, the SDK's files directory, the managers it keeps.
 */
public class PlatformImpl implements Platform, NotificationSender, NotificationRegistrar {
	public static final String FILES_DIRECTORY_PROPERTY = "predix.mobile.filesDirectory";

	private static PlatformImpl instance;

	private final EventBus eventBus = new EventBus();
	private CookieStorage cookieStorage;
	private PredixConnectionManager connectionManager;
	private PredixLocalNotificationManager localNotificationManager;
	private SecureStorage secureStorage;

	public static PlatformImpl getInstance() {
		if (null == instance) {
			instance = new PlatformImpl();
		}
		return instance;
	}

	@Override
	public NotificationSender getNotificationSender() {
		return this;
	}

	@Override
	public NotificationRegistrar getNotificationRegistrar() {
		return this;
	}

	@Override
	public void sendNotification(Object notification) {
		eventBus.post(notification);
	}

	@Override
	public void registerListener(Object listener) {
		eventBus.register(listener);
	}

	@Override
	public void unregisterListener(Object listener) {
		eventBus.unregister(listener);
	}

	public File getFilesDirectory() {
		return new File(System.getProperty(FILES_DIRECTORY_PROPERTY, System.getProperty("user.home") + File.separator + ".predixmobile"));
	}

	void setCookieStorage(CookieStorage cookieStorage) {
		this.cookieStorage = cookieStorage;
	}

	void setPredixConnectionManager(PredixConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	void setLocalNotificationManager(PredixLocalNotificationManager localNotificationManager) {
		this.localNotificationManager = localNotificationManager;
	}

	void setSecureStorage(SecureStorage secureStorage) {
		this.secureStorage = secureStorage;
	}

	/** Forgets the platform, so that the next start gets a new one. */
	public void cleanup() {
		instance = null;
	}
}
