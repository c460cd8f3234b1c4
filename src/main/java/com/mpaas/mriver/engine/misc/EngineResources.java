/*
 * Re-exposes selected engine resource IDs from R as public static fields grouped by resource type,
 * so other code reads them through this class. The fields are not final, so each one is copied
 * from R when its nested class is initialized and can be reassigned later.
 */
package com.mpaas.mriver.engine.misc;

import com.mpaas.mriver.engine.R;

public final class EngineResources {

    public static final class style {
        public static int mriver_transparent = R.style.mriver_transparent;
    }

    public static final class string {

        public static int mr_file_chooser = R.string.mr_file_chooser;

        public static int mr_h5_close = R.string.mr_h5_close;
        public static int mr_h5_backward = R.string.mr_h5_backward;

        public static int mr_h5_menu_refresh = R.string.mr_h5_menu_refresh;
        public static int mr_h5_network_check = R.string.mr_h5_network_check;
        public static int mr_h5_loading_failed = R.string.mr_h5_loading_failed;

        /**
         * Each of the three error-page strings here has a matching _sub entry below.
         */
        public static int mr_h5_error_page_network_unavailable = R.string.mr_h5_error_page_network_unavailable;
        public static int mr_h5_error_page_site_error = R.string.mr_h5_error_page_site_error;
        public static int mr_h5_error_page_unknown_error = R.string.mr_h5_error_page_unknown_error;

        public static int mr_h5_error_page_network_unavailable_sub = R.string.mr_h5_error_page_network_unavailable_sub;
        public static int mr_h5_error_page_site_error_sub = R.string.mr_h5_error_page_site_error_sub;
        public static int mr_h5_error_page_unknown_error_sub = R.string.mr_h5_error_page_unknown_error_sub;

    }
}
