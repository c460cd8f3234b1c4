package com.mpaas.mriver.uc;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int UIControlStateHighlighted = 2131099713;
        public static final int black = 2131099860;
        public static final int gray = 2131100262;
        public static final int mriver_ui_color_black = 2131100544;
        public static final int mriver_ui_color_gray = 2131100545;

        private color() {
        }
    }

    public static final class drawable {
        public static final int mriveruc_btn_keyboard_key = 2131232049;
        public static final int mriveruc_ic_ime_delete = 2131232050;
        public static final int mriveruc_iconfont_enter = 2131232051;

        private drawable() {
        }
    }

    public static final class id {
        public static final int keyboard_layout = 2131363898;
        public static final int keyboard_view = 2131363899;

        private id() {
        }
    }

    public static final class layout {
        public static final int mp_mriveruc_h5_keyboard = 2131558938;

        private layout() {
        }
    }

    public static final class xml {
        public static final int mriveruc_input_num = 2132082693;

        private xml() {
        }
    }
}
