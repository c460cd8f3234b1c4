// Stand-in for the Ariver embed view manager type (not served): creates a page's embed views by tag
// and keeps them by view id.
package com.alibaba.ariver.engine.api.embedview;

public interface IEmbedViewManager {
    IEmbedView createView(String viewId, String type);

    /** The view made for the id, or null. */
    IEmbedView findViewById(String viewId);

    /** Drops the view of the id and destroys it; false when there is none. */
    boolean removeView(String viewId);
}
