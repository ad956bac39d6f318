package com.ge.predix.mobile.core;

import com.ge.predix.mobile.core.notifications.PreferencesChangedNotification;
import com.ge.predix.mobile.exceptions.InitializationException;
import com.ge.predix.mobile.exceptions.ServiceRouterInternalErrorException;
import com.ge.predix.mobile.logging.DefaultLogger;
import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.network.PMAPIResponseHandler;
import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.network.URLRequest;
import com.ge.predix.mobile.network.URLResponse;
import com.ge.predix.mobile.platform.CookieStorage;
import com.ge.predix.mobile.platform.Logger;
import com.ge.predix.mobile.platform.NotificationRegistrar;
import com.ge.predix.mobile.platform.NotificationSender;
import com.ge.predix.mobile.platform.PredixConstants;
import com.ge.predix.mobile.serviceFoundation.ServiceRouter;
import com.ge.predix.mobile.util.ConfigurationFileManager;
import com.ge.predix.mobile.util.SecureStorageRequirements;
import com.google.common.eventbus.Subscribe;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The singleton class for the MobileManager.
 *
 * Singleton for 2 reasons: 1) Pass state of manager when being accessed from
 * separate locations. 2) Limit memory usage by including only 1 instance.
 *
 * - {@link #start()} - initializes and starts the entire system,
 * including boot sequence.<br>
 * - {@link #cleanup()} - Resets the entire system to uninitialized
 * state.<br>
 * - {@link #getState()} - Gets the current state of the system.<br>
 * - Static {@link #instance()} - returns a singleton instance of
 * the MobileManager.<br>
 * - {@link #setViewInterface(ViewInterface)} - enables view-relative
 * callbacks.
 *
 */
@Singleton
public final class MobileManager {
	@Inject
	ReachabilityManager networkReachabilityManager;

	@Inject
	ConfigurationPreferences configurationPreferences;

	@Inject
	Platform platform = PlatformImpl.getInstance();

	@Inject
	ServiceRouter serviceRouter;

	@Inject
	Set<Class> coreServicesList;

	@Inject
	PredixConnectionManager predixConnectionManager;

	@Inject
	SecureStorageRequirements secureStorageRequirements;

	@Inject
	PredixLocalNotificationManager localNotificationManager;

	@Inject
	CookieStorage cookieStorage;

	@Inject
	SecureStorage secureStorage;

	@Inject
	MemoryUsageCheckManager memoryManager;
		
	Logger logger = new DefaultLogger();

	ViewInterface viewInterface;
	AuthenticationManager authenticationManager;
	
	@Inject
	ConfigurationFileManager internalConfigCache;
	
	/**
	 * Key in internalConfigCache under which the endpoint of the last load is kept between runs.
	 */
	private static final String LAST_LOADED_ENDPOINT_KEY = "previous_server_endpoint";
	private static MobileManager instance;

	Map<String, Object> pmAppDocumentCache;

	@Inject OnValueChangeAction onValueChangeAction;
	@Inject OnWipeDeviceDataAction onWipeDeviceDataAction;
	
	public interface OnValueChangeAction {
		void action();
	}
	
	public interface OnWipeDeviceDataAction {
		void action(CookieStorage cookieStorage, WipeDeviceDataCallback callback);
	}
	
	/**
	 * PMMState
	 *
	 * The various states of the PredixMobileManager indicating what processes
	 * are controlling state.
	 */
	public enum PMMState {
		IDLE,
		INITIALIZING,
		STARTED,
		STOPPING
	}

	private PMMState state = PMMState.IDLE;
	private DaggerGraphManager injector;

	/**
	 * Creates the static singleton instance of the MobileManager system.
	 *
	 * @return PredixMobileManager ~ The static singleton instance of the
	 * PredixMobileManager system.
	 */
	public static MobileManager instance() {
		// Cleared by cleanup(), after which the next call builds a new manager with its own
		// DaggerGraphManager.
		if (null == instance) {
			instance = new MobileManager();
		}

		return instance;
	}

	/**
	 * Sets a view interface
	 *
	 * @param viewInterface
	 *            ~The optional view that may be used for callbacks.
	 *            <p>
	 *            Callback methods are still based within normal threads so care
	 *            should be done to be sure that callbacks messing with the view
	 *            are properly relative.
	 * </p>
	 */
	public void setViewInterface(ViewInterface viewInterface) {
		this.viewInterface = viewInterface;
	}

	public void setAuthenticationManager(AuthenticationManager authenticationManager) {
		this.authenticationManager = authenticationManager;
	}

	public MobileManager() {
		this(new DaggerGraphManager());
	}

	MobileManager(DaggerGraphManager injector) {
		
		setDaggerGraphManager(injector);
	}

	void setDaggerGraphManager(DaggerGraphManager daggerGraphManager) {
		this.injector = daggerGraphManager;
	}

	void setCookieStorage(CookieStorage cookieStorage) {
		this.cookieStorage = cookieStorage;
	}

	/**
	 * Overrides the default logger.
	 * <p>
	 * This method overrides the default logger.
	 * </p>
	 * 
	 * @param logger
	 *            ~ The logger to be used.
	 */
	void setLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Initializes any settings and updates additional services/objects as
	 * necessary.
	 */
	void initialize() {
		// The view interface and any authentication manager go to the injector before
		// injectWithApplicationGraph, so the graph it injects from already holds them.
		injector.updateViewInterface(viewInterface);
		// A manager given through setAuthenticationManager takes precedence; one is built here
		// only when the view interface supplies an auth handler.
		if (null == authenticationManager && null != viewInterface && null != viewInterface.getAuthHandler()) {
			authenticationManager = new AuthenticationManager(injector, new LegacyAuthentication(viewInterface.getAuthHandler()));
			injector.updateAuthenticationManager(authenticationManager);
		}

		injector.injectWithApplicationGraph(this);

		PlatformImpl.getInstance().setCookieStorage(cookieStorage);
		PlatformImpl.getInstance().getNotificationRegistrar().registerListener(this);
		PredixSDKLogger.setLogger(logger);

		// Installed before conditionallyTakeAction, which loads the configuration.
		PredixMobileConfiguration.ConfigurationPreferencesProvider = configurationPreferences;
		
		conditionallyTakeAction();

		PlatformImpl.getInstance().setPredixConnectionManager(predixConnectionManager);
		PlatformImpl.getInstance().setLocalNotificationManager(localNotificationManager);
		PlatformImpl.getInstance().setSecureStorage(secureStorage);
		NotifyServiceManager.controller.startNotificationsCapture();
	}
	
	private void conditionallyTakeAction() {
		
		PredixMobileConfiguration.loadConfiguration();
		
		String currentServerEndpoint = PredixMobileConfiguration.getServerEndpoint();
		try {
			if (!internalConfigCache.exists()) {
				internalConfigCache.create();
			}
			String origEndPoint = internalConfigCache.read(LAST_LOADED_ENDPOINT_KEY);
			// A null value means no endpoint was ever recorded, as on first launch. The change
			// action runs only when a recorded endpoint differs from the current one.
			if ((origEndPoint != null) && (!currentServerEndpoint.equals(origEndPoint))){
				onValueChangeAction.action();
			}
		} catch (IOException e) {
			PredixSDKLogger.error(getClass().getName(), e.getLocalizedMessage(), e);
		}
		
		
		// Recorded even when reading the cache failed, so the next start compares against this
		// endpoint.
		setLastLoadedEndpoint(currentServerEndpoint);
	}

	private void setLastLoadedEndpoint(String lastLoadedEndpoint) {
		try {
			if (!internalConfigCache.exists()) {
				internalConfigCache.create();
			}
			
			internalConfigCache.write(LAST_LOADED_ENDPOINT_KEY, lastLoadedEndpoint);
		} catch (IOException e) {
			PredixSDKLogger.error(getClass().getName(), e.getLocalizedMessage(), e);
		}

	}

	@Subscribe
	public void listenForServerEndpointChangeActivity(PreferencesChangedNotification notification) {
		
	    //Compare current server endpoint with previous server endpoint...
        String previousEndpoint = PredixMobileConfiguration.getServerEndpoint();
        // The configuration still holds the endpoint it last loaded, while the preferences store
        // already holds the new value, so a mismatch means the endpoint was just changed.
        String currentEndpoint = configurationPreferences.getPreference(PredixMobileConfiguration.serverEndpointConfigKey).toString();

        //If they are different
        if (!previousEndpoint.equals(currentEndpoint)) {

            // If this is an actual reboot (previous PredixMobileManager.start() has been called), then restart.
            if (serviceRouter.serviceIsRegistered(BootService.class) && serviceRouter.serviceIsRegistered(DBService.class))
            {
                 // Reached only after start() has registered both services. Otherwise nothing is
                 // recorded here, and the next initialize() sees the difference and runs the
                 // change action then.
                 try {
                     onValueChangeAction.action();
                     // Recorded before the restart so that a later initialize() does not run the
                     // change action a second time for this endpoint.
                     setLastLoadedEndpoint(currentEndpoint);
                     restartBootService();
                } catch (MalformedURLException e) {
                    PredixSDKLogger.error(this, "Could not restart. URL exception.", e);

                } catch (ServiceRouterInternalErrorException e) {
                    PredixSDKLogger.error(this, "Could not restart. Error in Service Router.", e);
                }
            }
        }
    }

    private void restartBootService() throws MalformedURLException, ServiceRouterInternalErrorException {
        PredixSDKLogger.trace("MobileManager: Calling boot service now.");

        ServiceSession serviceSession = new ServiceSession(new URLRequest(PredixConstants.Services.baseURL() + "/boot/restart", "POST"), new URLResponse(),
                new PMAPIResponseHandler() {
                    @Override
                    public void responseReturn(URLResponse response) {
                    }

                    @Override
                    public void requestComplete(URLResponse response) {
                        if (response.statusCode() == 200) {
                            //Reboot successful
                            PredixSDKLogger.trace("MobileManager: BootService restart completed.");
                        } else {
                            // A failed restart leaves the state unchanged; only the error page is
                            // shown.
                            PredixSDKLogger.error(this, "!!!MobileManager: BootService restart responded with error code: " + response.statusCode());
                            String errorMessage = response.statusCode() + " :Error while PM boot: " + response.body();
                            showErrorPage(errorMessage);
                        }
                    }
                });

        serviceRouter.processRequest(serviceSession);
    }
	
	public void wipeDeviceData(WipeDeviceDataCallback callback) {
		onWipeDeviceDataAction.action(cookieStorage, callback);
	}
	
	/**
	 * Creates and starts the entire PredixMobileManager system, including
	 * starting the boot sequence.
	 *
	 * @throws InitializationException
	 */
	public void start() throws InitializationException {
		// IDLE is the only state that starts the system. STOPPING is refused with an exception,
		// and INITIALIZING or STARTED are ignored.
		if (state == PMMState.STOPPING) {
			throw new InitializationException("MobileManager: In the middle of system starting up or shutting down.  Please check the manager state and try again once idle.");

		} else if (state == PMMState.INITIALIZING || state == PMMState.STARTED) {
			PredixSDKLogger.warning("Mobile Manger start called while it is already started!");
			return;

		} else {
			//start
			initialize();
			PredixSDKLogger.trace("MobileManager: starting Predix sdk...");
			// initialize() has already run while the state was still IDLE. INITIALIZING lasts
			// until the boot response arrives, and its handler then sets STARTED or IDLE.
			state = PMMState.INITIALIZING;
			registerBootService();
			networkReachabilityManager.startListening();
			try {
				startBootService();

			} catch (MalformedURLException e) {
				throw new RuntimeException("Can't start the boot service do to an internal error!", e);

			} catch (ServiceRouterInternalErrorException e) {
				throw new RuntimeException("Can't start the boot service do to an internal error!", e);
			}
		}
	}

	private void startBootService() throws MalformedURLException, ServiceRouterInternalErrorException {

		PredixSDKLogger.trace("MobileManager: Calling boot service now.");
		ServiceSession serviceSession = new ServiceSession(new URLRequest(PredixConstants.Services.baseURL() + "/boot/start", "POST"), new URLResponse(),
				new PMAPIResponseHandler() {
					@Override
					public void responseReturn(URLResponse response) {
					}

					@Override
					public void requestComplete(URLResponse response) {
						// Only a 200 reaches STARTED. Every other status returns to IDLE so
						// start() can be called again, and a cancelled login skips the error page.
						if (response.statusCode() == 200) {
							state = PMMState.STARTED;
							PredixSDKLogger.trace("MobileManager: start completed.");
						} else {
							if (response.body() != null && response.body().equals("Authentication was cancelled.")) {
								state = PMMState.IDLE;
								PredixSDKLogger.trace("MobileManager: authentication cancelled... waiting for reboot.");
							}
							else {
								state = PMMState.IDLE;
								PredixSDKLogger.error(this, "!!!MobileManager: start responded with error code: " + response.statusCode());
								String errorMessage = response.statusCode() + " :Error while PM boot: " + response.body();
								showErrorPage(errorMessage);
							}
						}
					}
				});

		serviceRouter.processRequest(serviceSession);
	}

	private void showErrorPage(String errorMessage) {
		PredixSDKLogger.debug(this, "about to show serious error page now.");
		URLRequest urlRequest = null;
		try {
			// The message is URL-encoded as UTF-8 into the e query parameter.
			// UnsupportedEncodingException and MalformedURLException are both IOExceptions, so one
			// catch covers them, and then no page is shown.
			String windowServiceURL = PredixConstants.Services.baseURL() +
					"/window" +
					"/showseriouserrorpage?e=" +
					URLEncoder.encode(errorMessage, "UTF-8");
			urlRequest = new URLRequest(windowServiceURL, "POST");

		} catch (IOException e) {
			PredixSDKLogger.error(this, "Invalid url, unable to show error page.", e);
			return;
		}

		ServiceSession serviceSession = new ServiceSession(urlRequest, new URLResponse(), new PMAPIResponseHandler() {
			@Override
			public void responseReturn(URLResponse response) {}

			@Override
			public void requestComplete(URLResponse response) {}
		});

		serviceRouter.processRequest(serviceSession);
	}

	/**
	 * Gets a singleton instance of notificationSender. Call this method when
	 * needing to publish a notification.
	 *
	 * @return ~ The singleton instance of the NotificationSender interface.
	 */
	public NotificationSender getNotificationSender() {
		return platform.getNotificationSender();
	}

	/**
	 * Gets a singleton instance of notificationRegistrar. Call this method when
	 * registering for notifications.
	 *
	 * @return ~ The singleton instance of the NotificationRegistrar interface.
	 */
	public NotificationRegistrar getNotificationRegistrar() {
		return platform.getNotificationRegistrar();
	}

	/**
	 * Stops and/or unintializes the entire system, including shutting down all
	 * running processes.
	 *
	 * @throws InitializationException
	 */
	public void stop() throws InitializationException {
		// Only STARTED is torn down. The STOPPING state set during teardown makes start() throw
		// until the state is back to IDLE.
		if (state == PMMState.INITIALIZING) {
			throw new InitializationException("MobileManager: In the middle of system starting up.  Please check the manager state and try again once idle.");

		} else if (state == PMMState.STOPPING || state == PMMState.IDLE) {
			PredixSDKLogger.warning("Mobile Manger stop called while it is already stopping or idle!");
			return;

		} else {
			//stop
			state = PMMState.STOPPING;
			networkReachabilityManager.stopListening();
			NotifyServiceManager.controller.stopNotificationsCapture();
			serviceRouter.unregisterAllServices();
			state = PMMState.IDLE;
			PredixSDKLogger.trace("MobileManager: PredixMobileManager stopped.");
		}
	}

	private void registerBootService() {
		serviceRouter.registerService(BootService.class);
	}

	/**
	 * Clean-up the MobileManager in order to start and stop multiple times.
	 */
	public void cleanup() {
		// Databases are closed before the platform is cleaned up. Afterwards the injector, the
		// injected fields and the singleton are null, so instance() then builds a fresh manager.
		PredixSDKLogger.debug(this, "cleanup....");
		//cleanup and close all DBs
		PredixCouchbaseManager.defaultInstance().close(null);
		PredixCouchbaseManager.defaultInstance().cleanup();
		
		PlatformImpl.getInstance().cleanup();

		viewInterface = null;
		injector = null;

		configurationPreferences = null;
		cookieStorage = null;
		coreServicesList = null;
		internalConfigCache = null;
		localNotificationManager = null;
		networkReachabilityManager = null;
		predixConnectionManager = null;
		secureStorageRequirements = null;
		serviceRouter = null;        
		instance = null;
	}

	/**
	 * Returns the current state of the MobileManager.
	 *
	 * @return The current state of the PredixMobileManager.
	 */
	public PMMState getState() {
		return state;
	}

	public ServiceRouter getServiceRouter() {
		return serviceRouter;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() throws Throwable {
		super.finalize();
		PredixSDKLogger.debug(this, "finalize....");
	}
}
