package com.ge.predix.mobile.core;

import com.ge.predix.mobile.core.notifications.PreferencesChangedNotification;

import java.util.HashMap;
import java.util.Map;

/**
 * The preferences, kept in a map; setting one posts a {@link PreferencesChangedNotification}.
 */
class DefaultConfigurationPreferences implements ConfigurationPreferences {
	private final Map<String, Object> preferences = new HashMap<String, Object>();

	@Override
	public Object getPreference(String key) {
		return preferences.get(key);
	}

	@Override
	public void setPreference(String key, Object value) {
		preferences.put(key, value);
		PlatformImpl.getInstance().getNotificationSender().sendNotification(new PreferencesChangedNotification());
	}

	@Override
	public void deletePreference(String key) {
		preferences.remove(key);
	}

	@Override
	public Map<String, Object> getAllPreferences() {
		return new HashMap<String, Object>(preferences);
	}

	@Override
	public void deleteAllPreferences() {
		preferences.clear();
	}

	@Override
	public void putAll(Map<String, Object> preferences) {
		this.preferences.putAll(preferences);
	}
}
