// Stand-in for the Ariver per-page tracking record (not served): kept as the page's data.
package com.alibaba.ariver.kernel.api.track;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventTrackStore {
    /** whether the page showed its loading view */
    public boolean isShowLoading;
    /** whether the page embeds a web view */
    public boolean hasGotEmbedWebView;
    /** whether the page's white-screen script check has run */
    public boolean hasScriptChecked;
    /** attributes the page adds to its full-link log */
    public final Map<String, String> fullLinkAttrMap = new ConcurrentHashMap<>();
}
