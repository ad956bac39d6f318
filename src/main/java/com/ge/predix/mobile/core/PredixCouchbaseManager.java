package com.ge.predix.mobile.core;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The local databases: each a folder of document files in the files directory.
 */
class PredixCouchbaseManager {
	private static PredixCouchbaseManager defaultInstance;

	final Map<String, File> databases = new HashMap<String, File>();

	static PredixCouchbaseManager defaultInstance() {
		if (null == defaultInstance) {
			defaultInstance = new PredixCouchbaseManager();
		}
		return defaultInstance;
	}

	File open(String name) {
		File folder = databases.get(name);
		if (null == folder) {
			folder = new File(new File(PlatformImpl.getInstance().getFilesDirectory(), "databases"), name);
			folder.mkdirs();
			databases.put(name, folder);
		}
		return folder;
	}

	/** Closes the named database, or all where the name is null. */
	void close(String name) {
		if (null == name) {
			databases.clear();
		} else {
			databases.remove(name);
		}
	}

	void cleanup() {
		defaultInstance = null;
	}
}
