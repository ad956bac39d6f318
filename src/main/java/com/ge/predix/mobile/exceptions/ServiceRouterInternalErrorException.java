package com.ge.predix.mobile.exceptions;

/**
 * An internal error of the service router; unchecked, as requests are routed outside any try.
 */
public class ServiceRouterInternalErrorException extends RuntimeException {
}
