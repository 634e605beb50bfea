package com.yunos.tv.idc.sdk;

public final class R {
    /**
     * Resource class with no attribute entries; the resource values elsewhere are plain ints, not
     * final.
     */
    public static final class attr {
    }
    public static final class drawable {
        /**
         * Resource id of the launcher icon, assigned as a static non-final int.
         */
        public static int ic_launcher = 0x7f020000;
    }
    public static final class string {
        /**
         * Resource id of the application name string.
         */
        public static int app_name = 0x7f030000;
    }
    public static final class style {
        /**
         * Style resource ids; the two themes take consecutive values in the same range.
         */
        public static int AppBaseTheme = 0x7f040000;
        public static int AppTheme = 0x7f040001;
    }
}
