package com.ge.predix.mobile.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A properties file of the SDK's own settings.
 */
public class ConfigurationFileManager {
	private final File file;

	public ConfigurationFileManager(File file) {
		this.file = file;
	}

	public boolean exists() {
		return file.isFile();
	}

	public void create() throws IOException {
		file.getParentFile().mkdirs();
		file.createNewFile();
	}

	public String read(String key) throws IOException {
		return load().getProperty(key);
	}

	public void write(String key, String value) throws IOException {
		Properties properties = load();
		properties.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		}
	}

	private Properties load() throws IOException {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties;
	}
}
