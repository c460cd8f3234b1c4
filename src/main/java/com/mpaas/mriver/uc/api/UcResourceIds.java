/*
 * Republishes the module's generated R ids as public static int fields, grouped into the same
 * nested classes as R: xml, layout, id, drawable and color. Other code can reach these ids through
 * this API package. The fields are not final, so callers read them at run time instead of having
 * the values inlined as compile-time constants.
 */
package com.mpaas.mriver.uc.api;

import com.mpaas.mriver.uc.R;

/**
 * Each nested class copies its values from R when that nested class is first initialised.
 */
public final class UcResourceIds {
    public static final class xml {
        public static int mriveruc_input_num = R.xml.mriveruc_input_num;

    }

    public static final class layout {
        public static int mp_mriveruc_h5_keyboard = R.layout.mp_mriveruc_h5_keyboard;

    }

    public static final class id {
        public static int keyboard_layout = R.id.keyboard_layout;
        public static int keyboard_view = R.id.keyboard_view;
    }

    public static final class drawable {
        public static int mriveruc_btn_keyboard_key = R.drawable.mriveruc_btn_keyboard_key;
        public static int mriveruc_ic_ime_delete = R.drawable.mriveruc_ic_ime_delete;
        public static int mriveruc_iconfont_enter = R.drawable.mriveruc_iconfont_enter;
    }

    public static final class color {
        public static int UIControlStateHighlighted = R.color.UIControlStateHighlighted;
        public static int black = R.color.black;
        public static int gray = R.color.gray;
        public static int mriver_ui_color_black = R.color.mriver_ui_color_black;
        public static int mriver_ui_color_gray = R.color.mriver_ui_color_gray;
    }

}
