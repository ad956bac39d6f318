/*
 * A key-value store of configuration preferences, with single-key get, set and delete, a bulk put,
 * a full snapshot and a full clear.
 */
package com.ge.predix.mobile.core;

import java.util.Map;

public interface ConfigurationPreferences {

	public Object getPreference(String key);
	public void setPreference(String key, Object value);
	public void deletePreference(String key);
	public Map<String, Object> getAllPreferences();
	public void deleteAllPreferences();
	public void putAll(Map<String,Object> preferences);

}
