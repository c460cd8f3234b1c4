// Stand-in for the Ariver embed view provider type (not served): makes the native view a page embeds
// for a tag ("video", "web-view", ...).
package com.alibaba.ariver.engine.api.embedview;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface EmbedViewProvider extends Proxiable {
    /** A new view for the tag, or null when no view is registered for it. */
    IEmbedView createEmbedView(String type);
}
