package com.ge.predix.mobile.core;

import com.ge.predix.mobile.platform.CookieStorage;
import com.ge.predix.mobile.util.ConfigurationFileManager;
import com.ge.predix.mobile.util.SecureStorageRequirements;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The application graph's module: what the manager and the services inject.
 */
@Module(injects = {MobileManager.class, BootService.class, DBService.class, WindowService.class})
class PredixMobileModule {
	private final DaggerGraphManager graphManager;

	PredixMobileModule(DaggerGraphManager graphManager) {
		this.graphManager = graphManager;
	}

	@Provides
	DaggerGraphManager provideDaggerGraphManager() {
		return graphManager;
	}

	@Provides
	ViewInterface provideViewInterface() {
		return graphManager.viewInterface;
	}

	@Provides
	AuthenticationManager provideAuthenticationManager() {
		return graphManager.authenticationManager;
	}

	@Provides
	@Singleton
	ConfigurationPreferences provideConfigurationPreferences() {
		return new DefaultConfigurationPreferences();
	}

	@Provides
	Platform providePlatform() {
		return PlatformImpl.getInstance();
	}

	@Provides
	@Singleton
	SecureStorageRequirements provideSecureStorageRequirements() {
		return new DefaultSecureStorageRequirements();
	}

	@Provides
	@Singleton
	ConfigurationFileManager provideConfigurationFileManager() {
		return new ConfigurationFileManager(new File(PlatformImpl.getInstance().getFilesDirectory(), "internal_config.properties"));
	}

	@Provides
	Set<Class> provideCoreServicesList() {
		return new HashSet<Class>(Arrays.asList(DBService.class, WindowService.class));
	}

	@Provides
	MobileManager.OnWipeDeviceDataAction provideOnWipeDeviceDataAction() {
		return (cookieStorage, callback) -> {
			dropData(cookieStorage);
			callback.wipeDeviceDataComplete();
		};
	}

	@Provides
	MobileManager.OnValueChangeAction provideOnValueChangeAction(final CookieStorage cookieStorage) {
		return () -> dropData(cookieStorage);
	}

	/** Empties the cookie storage, closes the databases and deletes the files directory. */
	private static void dropData(CookieStorage cookieStorage) {
		cookieStorage.getCookieStore().removeAll();
		PredixCouchbaseManager.defaultInstance().close(null);
		delete(PlatformImpl.getInstance().getFilesDirectory());
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (null != children) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
