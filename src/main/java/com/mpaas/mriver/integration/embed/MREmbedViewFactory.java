/*
 * Creates embed views by type by handing the whole lookup to DefaultEmbedViewProvider and adding
 * only logging. A view the superclass finds is returned unchanged. A type it cannot resolve is
 * logged as an error and reported to the caller as null.
 */
package com.mpaas.mriver.integration.embed;

import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.integration.embedview.DefaultEmbedViewProvider;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MREmbedViewFactory extends DefaultEmbedViewProvider {
    @Override
    public IEmbedView createEmbedView(String type) {
        IEmbedView embedView = super.createEmbedView(type);
        if (embedView != null) {
            RVLogger.d("MrAriverInt:MREmbedViewFactory", "getEmbedView from RVManifest type=" + type);
            return embedView;
        }
        RVLogger.e("MrAriverInt:MREmbedViewFactory", "getEmbedView type=" + type + " is null");
        return null;
    }
}
