// Stand-in for the Ariver page type (not served): one page of an app, shown by a Render.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;

public interface Page extends DataNode {
    App getApp();

    String getPageURI();

    String getOriginalURI();

    Bundle getStartParams();

    Bundle getSceneParams();

    Render getRender();

    void bindRender(Render render);

    PageContext getPageContext();

    void bindContext(PageContext context);

    EmbedType getEmbedType();

    /** Whether the page is embedded in another (a web-view element). */
    default boolean isUseForEmbed() {
        return getEmbedType() != null && getEmbedType() != EmbedType.NO;
    }

    boolean backPressed();

    boolean isExited();

    /** Whether the page was destroyed (its render and context released). */
    boolean isDestroyed();

    void exit(boolean animated);

    void destroy();
}
