// Stand-in for the Ariver tab bar type (not served).
package com.alibaba.ariver.app.api.ui.tabbar;

import com.alibaba.ariver.app.api.Page;

public interface TabBar {
    boolean isTabPage(Page page);
}
