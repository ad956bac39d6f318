/*
 * Supplies the device ID and the storage properties file that secure storage needs. getDeviceID
 * builds the ID once, from the configured server endpoint plus a UUID stored under key "sid" in
 * the platform files directory, and caches it. getStoragePropertiesFile returns the constructor's
 * file, or the configured filename only when that was null.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.util.SecureStorageRequirements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

/**
 * Default implementation of the SecureStorageRequirements interface. The
 * device ID is built from the server endpoint and a UUID persisted in the
 * platform files directory.
 *
 */
class DefaultSecureStorageRequirements implements SecureStorageRequirements {
	/**
	 * Stays null if an IOException interrupts the build, so that call returns null and the next
	 * call tries again.
	 */
	private byte[] deviceID = null;
	private File secStorageFile;

	DefaultSecureStorageRequirements() {
		this(new File("../../../../SecureStorageService"));
	}

	DefaultSecureStorageRequirements(File secStorageFile) {
		this.secStorageFile = secStorageFile;
	}

	@Override
	public byte[] getDeviceID() {
		if (null == deviceID) {
			FileWriter fileWriter = null;
			FileInputStream fileInputStream = null;
			try {
				File filesDir = PlatformImpl.getInstance().getFilesDirectory();
				File uuidFile = new File(filesDir, "pmss.pm");
				Properties sid = new Properties();
				// A new UUID is made on every uncached call; load() replaces it with the stored
				// one when the file already exists.
				sid.put("sid", UUID.randomUUID().toString());

				if (!uuidFile.exists()) {
					// If the directory or file cannot be created, the unsaved UUID still forms
					// this run's ID.
					if (filesDir.isDirectory() || filesDir.mkdirs()) {
						if (uuidFile.createNewFile()) {
							fileWriter = new FileWriter(uuidFile);
							sid.store(fileWriter, "");
						} else {
							PredixSDKLogger.error(this, "Unable to create UUID file!");
						}
					} else {
						PredixSDKLogger.error(this, "Unable to create UUID dir!");
					}
				} else {
					fileInputStream = new FileInputStream(uuidFile);
					sid.load(fileInputStream);
				}

				// The endpoint string and UUID are joined directly, then encoded with the platform
				// default charset.
				deviceID = (PredixMobileConfiguration.getServerEndpoint() + sid.getProperty("sid")).getBytes();

			} catch (IOException e) {
				PredixSDKLogger.error(this, e.getLocalizedMessage(), e);
			} finally {
				if (null != fileWriter) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						PredixSDKLogger.error(this, e.getMessage(), e);
					}
				}

				if (null != fileInputStream) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						PredixSDKLogger.error(this, e.getMessage(), e);
					}
				}
			}
		}

		return deviceID;
	}

	@Override
	public File getStoragePropertiesFile() {
		// Reached only through the File constructor given null, since the no-argument constructor
		// always passes a path.
		if (null == secStorageFile) {
			secStorageFile = new File(PredixMobileConfiguration.secureStoragePropertiesFilename);
		}

		return secStorageFile;
	}
}
