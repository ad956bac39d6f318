package com.ge.predix.mobile.core;

import static com.ge.predix.mobile.core.MobileManager.PMMState.*;
import static org.junit.Assert.*;

import com.ge.predix.mobile.core.notifications.PreferencesChangedNotification;
import com.ge.predix.mobile.core.notifications.ReachabilityChangedNotification;
import com.ge.predix.mobile.exceptions.InitializationException;
import com.ge.predix.mobile.network.PMAPIResponseHandler;
import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.network.URLRequest;
import com.ge.predix.mobile.network.URLResponse;
import com.ge.predix.mobile.platform.PredixConstants;
import com.ge.predix.mobile.util.URLUtil;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.net.HttpCookie;
import java.net.URI;
import java.util.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SDK's jobs, driven as a host app drives them: this is its view, login UI and response handler.
 */
public class PredixMobileTest implements ViewInterface, AuthHandler, PMAPIResponseHandler {
	private static final String ENDPOINT = "https://pm.example.com";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MobileManager manager;
	private final List<String> logins = new ArrayList<String>();
	private String answer = "y";
	private String errorPage;
	private AuthenticationCallback pending;

	@Override
	public AuthHandler getAuthHandler() {
		return this;
	}

	@Override
	public void showSeriousErrorPage(String message) {
		errorPage = message;
	}

	@Override
	public void authenticate(String url, AuthenticationCallback callback) {
		logins.add(url);
		pending = callback;
		if ("y".equals(answer)) {
			callback.completed();
		} else if ("n".equals(answer)) {
			callback.cancelled();
		} else if (null != answer) {
			callback.failed(answer);
		}
	}

	@Override
	public void responseReturn(URLResponse response) {
	}

	@Override
	public void requestComplete(URLResponse response) {
	}

	@Before
	public void setUp() {
		System.setProperty(PlatformImpl.FILES_DIRECTORY_PROPERTY, new File(folder.getRoot(), "pm").getPath());
		manager = MobileManager.instance();
		manager.setViewInterface(this);
	}

	@After
	public void tearDown() {
		MobileManager.instance().cleanup();
	}

	private static File marker() throws Exception {
		File marker = new File(PlatformImpl.getInstance().getFilesDirectory(), "marker");
		assertTrue(marker.createNewFile());
		return marker;
	}

	private static boolean captured(Class type) {
		for (Object each : NotifyServiceManager.controller.notifications) {
			if (type.isInstance(each)) {
				return true;
			}
		}
		return false;
	}

	private URLResponse request(String method, String path, String body) throws Exception {
		URLRequest request = new URLRequest(PredixConstants.Services.baseURL() + path, method);
		request.setBody(body);
		URLResponse response = new URLResponse();
		manager.getServiceRouter().processRequest(new ServiceSession(request, response, this));
		return response;
	}

	@Test
	public void startBootsAndLogsIn() throws Exception {
		manager.start();
		assertEquals(STARTED, manager.getState());
		assertEquals(Arrays.asList(ENDPOINT), logins);
		for (Class service : Arrays.asList(BootService.class, DBService.class, WindowService.class)) {
			assertTrue(manager.getServiceRouter().serviceIsRegistered(service));
		}
	}

	@Test
	public void cancelledLoginIdlesAndFailedLoginShowsErrorPage() throws Exception {
		answer = "n";
		manager.start();
		assertEquals(IDLE, manager.getState());
		assertNull(errorPage);
		answer = "bad password #1";
		manager.start();
		assertEquals(IDLE, manager.getState());
		assertEquals("401 :Error while PM boot: bad password #1", errorPage);
		request("POST", "/window/showseriouserrorpage?page=2&e=x", null);
		assertEquals("x", errorPage);
	}

	@Test
	public void startWhileStartingReturnsAndStopThrows() throws Exception {
		answer = null;
		manager.start();
		manager.start();
		assertEquals(INITIALIZING, manager.getState());
		try {
			manager.stop();
			fail();
		} catch (InitializationException expected) {
		}
		pending.completed();
		manager.start();
		assertEquals(STARTED, manager.getState());
		assertEquals(1, logins.size());
	}

	@Test
	public void stopEndsListeningCaptureAndServices() throws Exception {
		manager.stop();
		manager.start();
		manager.stop();
		assertEquals(IDLE, manager.getState());
		assertNull(manager.networkReachabilityManager.timer);
		assertFalse(manager.getServiceRouter().serviceIsRegistered(BootService.class));
		manager.getNotificationSender().sendNotification("after stop");
		assertFalse(captured(String.class));
	}

	@Test
	public void cleanupClosesDatabasesAndResets() throws Exception {
		manager.start();
		PredixCouchbaseManager databases = PredixCouchbaseManager.defaultInstance();
		databases.open("docs");
		PlatformImpl platform = PlatformImpl.getInstance();
		manager.cleanup();
		assertTrue(databases.databases.isEmpty());
		assertNotSame(platform, PlatformImpl.getInstance());
		assertNotSame(manager, MobileManager.instance());
	}

	@Test
	public void endpointChangedAtRunTimeDropsDataAndRestartsBoot() throws Exception {
		manager.start();
		File marker = marker();
		String endpoint = "https://new.example.com";
		manager.configurationPreferences.setPreference(PredixMobileConfiguration.serverEndpointConfigKey, endpoint);
		assertFalse(marker.exists());
		assertEquals(endpoint, manager.internalConfigCache.read("previous_server_endpoint"));
		assertEquals(Arrays.asList(ENDPOINT, endpoint), logins);
	}

	@Test
	public void endpointChangedBetweenRunsDropsDataAtStart() throws Exception {
		manager.start();
		manager.internalConfigCache.write("previous_server_endpoint", "https://old.example.com");
		File marker = marker();
		manager.cleanup();
		MobileManager.instance().start();
		assertFalse(marker.exists());
	}

	@Test
	public void wipeDeviceDataDropsCookiesDatabasesAndFiles() throws Exception {
		manager.start();
		manager.cookieStorage.getCookieStore().add(new URI(ENDPOINT), new HttpCookie("session", "1"));
		PredixCouchbaseManager.defaultInstance().open("docs");
		manager.wipeDeviceData(() -> logins.add("wiped"));
		assertTrue(manager.cookieStorage.getCookieStore().getCookies().isEmpty());
		assertTrue(PredixCouchbaseManager.defaultInstance().databases.isEmpty());
		assertFalse(PlatformImpl.getInstance().getFilesDirectory().exists());
		assertEquals(Arrays.asList(ENDPOINT, "wiped"), logins);
	}

	@Test
	public void notificationsReachListenersAndCapture() throws Exception {
		manager.start();
		manager.getNotificationRegistrar().registerListener(new Object() {
			@Subscribe
			public void receive(String notification) {
				logins.add(notification);
			}
		});
		manager.getNotificationSender().sendNotification("hello");
		assertEquals(Arrays.asList(ENDPOINT, "hello"), logins);
		assertTrue(captured(String.class));
		for (int i = 0; i < 100 && !captured(ReachabilityChangedNotification.class); i++) {
			Thread.sleep(20);
		}
		assertTrue(captured(ReachabilityChangedNotification.class));
	}

	@Test
	public void deviceIdIsEndpointPlusKeptUuid() throws Exception {
		manager.start();
		String deviceId = new String(manager.secureStorageRequirements.getDeviceID());
		assertTrue(deviceId.matches(ENDPOINT + "[-0-9a-f]{36}"));
		assertEquals(deviceId, new String(new DefaultSecureStorageRequirements().getDeviceID()));
	}

	@Test
	public void preferences() throws Exception {
		manager.start();
		ConfigurationPreferences preferences = manager.configurationPreferences;
		preferences.setPreference("theme", "dark");
		assertTrue(captured(PreferencesChangedNotification.class));
		preferences.putAll(Collections.<String, Object>singletonMap("lang", "en"));
		preferences.deletePreference("theme");
		assertEquals("{lang=en, server_endpoint=" + ENDPOINT + "}", new TreeMap<String, Object>(preferences.getAllPreferences()).toString());
		preferences.deleteAllPreferences();
		assertTrue(preferences.getAllPreferences().isEmpty());
	}

	@Test
	public void urlChecks() {
		assertTrue(URLUtil.isValidURI(ENDPOINT));
		assertFalse(URLUtil.isValidURI("pm.example.com"));
		assertEquals("a" + File.separator, URLUtil.addSeperatorAtTheEnd("a"));
		assertEquals("a" + File.separator, URLUtil.addSeperatorAtTheEnd("a" + File.separator));
	}

	@Test
	public void documentsArePutAndGotThroughTheRouter() throws Exception {
		manager.start();
		assertEquals(201, request("PUT", "/db/docs/one", "{\"a\":1}").statusCode());
		assertEquals("{\"a\":1}", request("GET", "/db/docs/one", null).body());
		assertEquals(404, request("GET", "/db/docs/two", null).statusCode());
		assertEquals(404, request("GET", "/nothing/here", null).statusCode());
	}
}
