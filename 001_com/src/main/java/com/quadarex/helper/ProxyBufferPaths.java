/*
 * Builds the ProxyBuffer/files path under the external storage root; a root of /sdcard gives
 * /sdcard/ProxyBuffer/files.
 */
package com.quadarex.helper;

import android.os.Environment;

public final class ProxyBufferPaths {
    public static String getProxyBufferPath() {
        return new StringBuilder(String.valueOf(Environment
                .getExternalStorageDirectory().getAbsolutePath()))
                .append("/ProxyBuffer/files").toString();
    }

}
