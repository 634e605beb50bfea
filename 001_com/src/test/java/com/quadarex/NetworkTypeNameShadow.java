package com.quadarex;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Robolectric's network info has no type name, where a device's has ("MOBILE", "WIFI", ...): the SDK's
 * network check, started by the application, reads it, and the crash handler that the application
 * installs ends the JVM on the resulting exception. Registered for every test in robolectric.properties.
 */
@Implements(NetworkInfo.class)
public class NetworkTypeNameShadow extends ShadowNetworkInfo {

	@Implementation
	protected String getTypeName() {
		// The name is derived from the type by the platform's own mapping, so TYPE_WIFI (1) gives
		// "WIFI" and the name always follows whatever type a test sets.
		return ConnectivityManager.getNetworkTypeName(getType());
	}
}
