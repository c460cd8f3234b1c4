// Stand-in for the Ariver page creation callback (not served): hears of a page made outside a
// container (null when it could not be made).
package com.alibaba.ariver.integration;

import com.alibaba.ariver.app.api.Page;

public interface CreatePageCallback {
    void onPageCreate(Page page);
}
