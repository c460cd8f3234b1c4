// Stand-in for the Ariver embed view manager type (not served): creates a page's embed views by tag.
package com.alibaba.ariver.engine.api.embedview;

public interface IEmbedViewManager {
    IEmbedView createView(String viewId, String type);
}
