package com.ge.predix.mobile.core;

import com.ge.predix.mobile.logging.PredixSDKLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Properties;

/**
 * The SDK's configuration: fills the preferences from {@code config.properties} on the classpath
 * and keeps the server endpoint of the last load.
 */
public final class PredixMobileConfiguration {
	public static ConfigurationPreferences ConfigurationPreferencesProvider;
	public static final String serverEndpointConfigKey = "server_endpoint";
	public static final String secureStoragePropertiesFilename = "SecureStorageService";

	private static String serverEndpoint;

	public static void loadConfiguration() {
		Properties properties = new Properties();
		try (InputStream in = PredixMobileConfiguration.class.getResourceAsStream("/config.properties")) {
			properties.load(in);
		} catch (IOException e) {
			PredixSDKLogger.error(PredixMobileConfiguration.class.getName(), e.getLocalizedMessage(), e);
		}
		for (String key : properties.stringPropertyNames()) {
			if (null == ConfigurationPreferencesProvider.getPreference(key)) {
				ConfigurationPreferencesProvider.putAll(Collections.<String, Object>singletonMap(key, properties.getProperty(key)));
			}
		}
		serverEndpoint = ConfigurationPreferencesProvider.getPreference(serverEndpointConfigKey).toString();
	}

	public static String getServerEndpoint() {
		return serverEndpoint;
	}
}
