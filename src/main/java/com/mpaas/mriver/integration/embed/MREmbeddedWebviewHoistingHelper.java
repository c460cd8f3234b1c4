/*
 * Answers embed hoisting queries with fixed results regardless of arguments: both checks return
 * false, and markPageHoistEmbed does nothing.
 */
package com.mpaas.mriver.integration.embed;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

public class MREmbeddedWebviewHoistingHelper {

    public static boolean isPageHoistedEmbedWebView(Page page) {
        return false;
    }

    public static void markPageHoistEmbed(Page page) {
    }

    public static boolean showEmbeddedWebviewHoisting(App app, Bundle data, String embeddedViewId, String page) {
        return false;
    }
}
