// Stand-in for the Ariver resource finish extension point (not served): told when a page's resource has loaded.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourceFinishLoadPoint extends Extension {
    void onResourceFinishLoad(Page page, String resourceURL, long contentLength, long timeStamp);
}
