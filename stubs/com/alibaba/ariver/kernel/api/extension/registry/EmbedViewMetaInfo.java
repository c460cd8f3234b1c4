// Stand-in for the Ariver embed-view manifest entry (not served): bundle and view class of a tag.
package com.alibaba.ariver.kernel.api.extension.registry;

public class EmbedViewMetaInfo {
    public final String bundleName;
    public final String clazzName;

    public EmbedViewMetaInfo(String bundleName, String clazzName) {
        this.bundleName = bundleName;
        this.clazzName = clazzName;
    }
}
