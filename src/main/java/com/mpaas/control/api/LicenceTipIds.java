/*
 * Re-exports the six licence tip string resource ids from com.mpaas.control.R under shorter names;
 * LicenceUtils formats the overdue, trial and illegal tips with the licence name when it logs a
 * failed or trial check.
 */
package com.mpaas.control.api;

public final class LicenceTipIds {
    /**
     * Tip string
     */
    public static final class string {

        public static int tipIllegal = com.mpaas.control.R.string.license_tip_illegal;

        public static int tipOverdue = com.mpaas.control.R.string.license_tip_illegal_overdue;

        public static int tipProperties = com.mpaas.control.R.string.license_tip_illegal_properties;

        public static int tipSuccess = com.mpaas.control.R.string.license_tip_illegal_success;

        public static int tipTrial = com.mpaas.control.R.string.license_tip_illegal_trial;

        public static int tipVersion = com.mpaas.control.R.string.license_tip_illegal_version;
    }
}
