/*
 * Runs the mobile manager from a console: the class serves as both its view and its auth handler,
 * printing error pages and asking on standard input whether to log in. The main method points the
 * files directory at a fresh temporary directory, then starts the shared manager, prints its
 * state, stops it and cleans up.
 */
package com.ge.predix.mobile.example;

import com.ge.predix.mobile.core.AuthHandler;
import com.ge.predix.mobile.core.AuthenticationCallback;
import com.ge.predix.mobile.core.MobileManager;
import com.ge.predix.mobile.core.PlatformImpl;
import com.ge.predix.mobile.core.ViewInterface;

import java.nio.file.Files;
import java.util.Scanner;

/**
 * An example console host app: answer the login with y (completed) or n (cancelled).
 */
public class ConsoleHost implements ViewInterface, AuthHandler {
	@Override
	public AuthHandler getAuthHandler() {
		return this;
	}

	@Override
	public void showSeriousErrorPage(String message) {
		System.out.println("Serious error page: " + message);
	}

	@Override
	public void authenticate(String url, AuthenticationCallback callback) {
		System.out.println("Log in at " + url + "? (y/n)");
		Scanner in = new Scanner(System.in);
		// Only an exact "y" after trimming completes the login; any other answer, or end of input,
		// cancels it.
		if (in.hasNextLine() && "y".equals(in.nextLine().trim())) {
			callback.completed();
		} else {
			callback.cancelled();
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty(PlatformImpl.FILES_DIRECTORY_PROPERTY, Files.createTempDirectory("predix-mobile").toString());
		MobileManager manager = MobileManager.instance();
		manager.setViewInterface(new ConsoleHost());
		manager.start();
		System.out.println(manager.getState());
		manager.stop();
		manager.cleanup();
	}
}
