/*
 * Re-exports the UI module's resource ids and styleable data as public static fields grouped like
 * R. Because the fields are not final, code that reads them does not inline the ids as
 * compile-time constants; each read fetches the value copied from R when the nested class
 * initialises.
 */
package com.mpaas.common.ui.api;

import com.mpaas.common.ui.R;

public final class UiResourceRefs {
    
    public final static class styleable {
        /**
         * Refers to the same array object as R.styleable.emojiAttr, so its elements are not a
         * separate copy.
         */
        public static int[] emojiAttr = R.styleable.emojiAttr;
        /**
         * The index fields give positions in emojiAttr: supportEmoji is 3 because emojiAttr[3]
         * holds the same id as R.attr.supportEmoji, and dynamicTextSize is 0 for the first slot.
         */
        public static int emojiAttr_supportEmoji = R.styleable.emojiAttr_supportEmoji;
        public static int emojiAttr_supportEmotion = R.styleable.emojiAttr_supportEmotion;
        public static int emojiAttr_emojiSize = R.styleable.emojiAttr_emojiSize;
        public static int emojiAttr_dynamicTextSize = R.styleable.emojiAttr_dynamicTextSize;
        public static int emojiAttr_emojiMaxRenderLength = R.styleable.emojiAttr_emojiMaxRenderLength;


    }

	public final static class style {
        public static int dialog_with_no_title_style_trans_bg = R.style.dialog_with_no_title_style_trans_bg;
    }

	public final static class string {
        public static int cancel = R.string.cancel;
        public static int confirm = R.string.confirm;
        public static int pwd_input_dialog_titile = R.string.pwd_input_dialog_titile;
    }

	public final static class layout {
        public static int ap_alert_dialog = R.layout.ap_alert_dialog;
    }

	/**
	 * Every field is public and assignable, so any code that reassigns one changes what later
	 * readers get.
	 */
	public final static class id {
        public static int btn_negative = R.id.btn_negative;
        public static int btn_positive = R.id.btn_positive;
        public static int button_ll = R.id.button_ll;
        public static int container = R.id.container;
        public static int dialog_bg = R.id.dialog_bg;
        public static int title = R.id.title;
    }

	public final static class drawable {
        public static int dialog_btn_press_radius_shape = R.drawable.dialog_btn_press_radius_shape;
        public static int notice_dialog_btn_selector = R.drawable.notice_dialog_btn_selector;
        public static int white_corner_bg = R.drawable.white_corner_bg;
    }

	public final static class dimen {
        public static int big_font_size = R.dimen.big_font_size;
        public static int default_dialog_text_margin = R.dimen.default_dialog_text_margin;
        public static int default_margin = R.dimen.default_margin;
    }

	public final static class color {
        public static int backgroudColor = R.color.backgroudColor;
        public static int blueColor = R.color.blueColor;
        public static int colorBlack = R.color.colorBlack;
        public static int transparent = R.color.transparent;
    }

	/**
	 * These hold the ids that fill emojiAttr, listed in the order of its index fields.
	 */
	public final static class attr {
        public static int dynamicTextSize = R.attr.dynamicTextSize;
        public static int emojiMaxRenderLength = R.attr.emojiMaxRenderLength;
        public static int emojiSize = R.attr.emojiSize;
        public static int supportEmoji = R.attr.supportEmoji;
        public static int supportEmotion = R.attr.supportEmotion;
    }
}
