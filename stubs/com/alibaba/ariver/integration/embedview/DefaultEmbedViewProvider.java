// Stand-in for the Ariver default embed view provider (not served): makes the view class the project
// manifest registers for the tag (RVManifest.getEmbedViews); null for an unknown tag or a class that
// isn't built.
package com.alibaba.ariver.integration.embedview;

import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class DefaultEmbedViewProvider implements EmbedViewProvider {
    private static final String TAG = "AriverInt:DefaultEmbedViewProvider";

    @Override
    public IEmbedView createEmbedView(String type) {
        RVManifest manifest = RVInitializer.getProjectManifest();
        Map<String, EmbedViewMetaInfo> embedViews = manifest == null ? null : manifest.getEmbedViews();
        EmbedViewMetaInfo info = embedViews == null || type == null ? null : embedViews.get(type);
        if (info == null) {
            return null;
        }
        try {
            Object view = Class.forName(info.clazzName).newInstance();
            return view instanceof IEmbedView ? (IEmbedView) view : null;
        } catch (Exception e) {
            RVLogger.w(TAG, "can't create embed view " + info.clazzName + ": " + e);
            return null;
        }
    }
}
