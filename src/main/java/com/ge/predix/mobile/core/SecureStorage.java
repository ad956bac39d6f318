package com.ge.predix.mobile.core;

import javax.inject.Inject;

class SecureStorage {
	@Inject
	SecureStorage() {
	}
}
