// Stand-in for the AntUI menu row (not served): the text of one row of a list dialog.
package com.alipay.mobile.antui.dialog;

public class PopMenuItem {
    private final CharSequence name;

    public PopMenuItem(CharSequence name) {
        this.name = name;
    }

    public CharSequence getName() {
        return name;
    }
}
