package com.ge.predix.mobile.core.notifications;

/**
 * Posted when the network becomes reachable or unreachable.
 */
public class ReachabilityChangedNotification {
	public final boolean reachable;

	public ReachabilityChangedNotification(boolean reachable) {
		this.reachable = reachable;
	}
}
