package com.ge.predix.mobile.core;

/**
 * Told when the device's data is wiped.
 */
public interface WipeDeviceDataCallback {
	void wipeDeviceDataComplete();
}
