// Stand-in for the mPaaS mini-program pop menu (not served): the menu behind a title bar's option button.
package com.alipay.mobile.nebula.view;

import java.util.List;

public interface IH5TinyPopMenu {

    /** The page set its option menu as text. */
    void setH5OptionMenuTextFlag();

    void setH5MenuList(List<H5NavMenuItem> items, boolean append);

    void onSwitchToBlueTheme();

    void onSwitchToWhiteTheme();
}
