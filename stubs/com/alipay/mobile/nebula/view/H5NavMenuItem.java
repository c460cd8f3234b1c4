// Stand-in for the mPaaS title menu item (not served): one entry of the option pop menu.
package com.alipay.mobile.nebula.view;

public class H5NavMenuItem {

    private final String name;
    private final String tag;
    private final String icon;
    private final boolean redDot;

    public H5NavMenuItem(String name, String tag, String icon, boolean redDot) {
        this.name = name;
        this.tag = tag;
        this.icon = icon;
        this.redDot = redDot;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isRedDot() {
        return redDot;
    }
}
