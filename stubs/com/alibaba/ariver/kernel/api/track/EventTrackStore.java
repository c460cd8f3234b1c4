// Stand-in for the Ariver per-page tracking record (not served): kept as the page's data.
package com.alibaba.ariver.kernel.api.track;

public class EventTrackStore {
    /** whether the page showed its loading view */
    public boolean isShowLoading;
    /** whether the page embeds a web view */
    public boolean hasGotEmbedWebView;
}
