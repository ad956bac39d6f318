package com.ge.predix.mobile.core;

import dagger.ObjectGraph;

/**
 * Builds the application graph and keeps what the host hands to it.
 */
public class DaggerGraphManager {
	ViewInterface viewInterface;
	AuthenticationManager authenticationManager;
	private ObjectGraph graph;

	void updateViewInterface(ViewInterface viewInterface) {
		this.viewInterface = viewInterface;
	}

	void updateAuthenticationManager(AuthenticationManager authenticationManager) {
		this.authenticationManager = authenticationManager;
	}

	void injectWithApplicationGraph(Object target) {
		graph = ObjectGraph.create(new PredixMobileModule(this));
		graph.inject(target);
	}

	/** Creates an instance of the class from the application graph. */
	public Object get(Class type) {
		return graph.get(type);
	}
}
