// Stand-in for the Ariver page-exit (a page left its app) extension point (not served).
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageExitPoint extends Extension {
    void onPageExit(Page page);
}
