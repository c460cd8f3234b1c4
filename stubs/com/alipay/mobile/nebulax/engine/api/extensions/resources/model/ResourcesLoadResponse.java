// Stand-in for the Nebula-X engine API (not served): a loaded resource; null response: not found.
package com.alipay.mobile.nebulax.engine.api.extensions.resources.model;

import android.webkit.WebResourceResponse;

public class ResourcesLoadResponse {
    public WebResourceResponse webResourceResponse;
}
