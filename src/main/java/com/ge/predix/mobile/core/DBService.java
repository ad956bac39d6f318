package com.ge.predix.mobile.core;

import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.serviceFoundation.Service;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.inject.Inject;

/**
 * {@code GET db/<database>/<document>} answers the stored document; {@code PUT} stores it.
 */
class DBService implements Service {
	@Inject
	DBService() {
	}

	@Override
	public String identifier() {
		return "db";
	}

	@Override
	public void handle(ServiceSession session) {
		String[] path = session.request().url().getPath().split("/");
		File document = new File(PredixCouchbaseManager.defaultInstance().open(path[2]), path[3]);
		try {
			if ("PUT".equals(session.request().method())) {
				Files.write(document.toPath(), session.request().body().getBytes(StandardCharsets.UTF_8));
				session.respond(201, null);
			} else if (document.isFile()) {
				session.respond(200, new String(Files.readAllBytes(document.toPath()), StandardCharsets.UTF_8));
			} else {
				session.respond(404, "No document " + path[3]);
			}
		} catch (IOException e) {
			PredixSDKLogger.error(this, e.getLocalizedMessage(), e);
			session.respond(500, e.getLocalizedMessage());
		}
	}
}
