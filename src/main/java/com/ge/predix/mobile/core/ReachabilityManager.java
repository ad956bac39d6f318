package com.ge.predix.mobile.core;

import com.ge.predix.mobile.core.notifications.ReachabilityChangedNotification;
import com.ge.predix.mobile.logging.PredixSDKLogger;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * While listening, checks every five seconds whether a network interface other than loopback is up,
 * and posts a {@link ReachabilityChangedNotification} when that changes.
 */
class ReachabilityManager {
	@Inject
	Platform platform;

	Timer timer;
	private Boolean reachable;

	void startListening() {
		timer = new Timer("ReachabilityManager", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				check();
			}
		}, 0, 5000);
	}

	void stopListening() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	private void check() {
		boolean up = false;
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				up |= networkInterface.isUp() && !networkInterface.isLoopback();
			}
		} catch (SocketException e) {
			PredixSDKLogger.error(this, e.getLocalizedMessage(), e);
		}
		if (!Boolean.valueOf(up).equals(reachable)) {
			reachable = up;
			platform.getNotificationSender().sendNotification(new ReachabilityChangedNotification(up));
		}
	}
}
