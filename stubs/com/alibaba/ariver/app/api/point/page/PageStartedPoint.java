// Stand-in for the Ariver page-started extension point (not served): a page's web view began loading url.
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageStartedPoint extends Extension {
    void onStarted(String url);
}
