package com.ge.predix.mobile.core;

import javax.inject.Inject;

class MemoryUsageCheckManager {
	@Inject
	MemoryUsageCheckManager() {
	}
}
