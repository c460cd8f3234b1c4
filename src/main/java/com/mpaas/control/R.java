package com.mpaas.control;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int license_tip_illegal = 2131887753;

        public static final int license_tip_illegal_overdue = 2131887754;

        public static final int license_tip_illegal_properties = 2131887755;

        public static final int license_tip_illegal_success = 2131887756;

        public static final int license_tip_illegal_trial = 2131887757;

        public static final int license_tip_illegal_version = 2131887758;

        private string() {
        }
    }

}
