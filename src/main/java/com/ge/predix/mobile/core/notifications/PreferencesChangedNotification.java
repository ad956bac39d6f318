package com.ge.predix.mobile.core.notifications;

/**
 * Posted when a preference is set.
 */
public class PreferencesChangedNotification {
}
