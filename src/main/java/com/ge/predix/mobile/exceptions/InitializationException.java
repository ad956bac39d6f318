package com.ge.predix.mobile.exceptions;

/**
 * Thrown when the SDK is started or stopped in a state that does not allow it.
 */
public class InitializationException extends Exception {
	public InitializationException(String message) {
		super(message);
	}
}
