package com.ge.predix.mobile.util;

import java.io.File;

/**
 * What the secure storage needs: the device ID and the file of its properties.
 */
public interface SecureStorageRequirements {
	byte[] getDeviceID();

	File getStoragePropertiesFile();
}
