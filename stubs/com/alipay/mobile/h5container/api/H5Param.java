// Stand-in for the mPaaS H5 container parameters (not served): the kinds of option control of the title bar.
package com.alipay.mobile.h5container.api;

public class H5Param {

    public enum OptionType {
        ICON, TEXT, MENU
    }
}
