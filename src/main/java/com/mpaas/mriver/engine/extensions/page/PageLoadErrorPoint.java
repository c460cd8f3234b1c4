/*
 * Extension point told of page load failures, which also reports whether an error page is enabled.
 */
package com.mpaas.mriver.engine.extensions.page;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageLoadErrorPoint extends Extension {

    public void onPageLoadError(String url, int errorCode, String description, String failingUrl);

    public boolean isErrorPageEnabled();
}
