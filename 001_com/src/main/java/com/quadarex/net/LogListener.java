/*
 * Type of the object held in DebugLog.listener; it declares no methods.
 */
package com.quadarex.net;

public interface LogListener {
}
