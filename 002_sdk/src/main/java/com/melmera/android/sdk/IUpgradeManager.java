/*
 * Declares one call that upgrades the libraries and returns a boolean result.
 */
package com.melmera.android.sdk;

public interface IUpgradeManager {

	boolean upgradeLibraries();
}
