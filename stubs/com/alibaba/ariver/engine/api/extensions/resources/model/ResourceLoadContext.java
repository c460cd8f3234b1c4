// Stand-in for the Ariver resource load request (not served): which file (URI, the URL asked), for which
// node, and whether it is the app's main document.
package com.alibaba.ariver.engine.api.extensions.resources.model;

import android.net.Uri;

import com.alibaba.ariver.kernel.api.node.Node;

public class ResourceLoadContext {
    public final Uri uri;
    public final String originUrl;
    public final Node sourceNode;
    public final boolean isMainDoc;
    /** whether a file the package lacks may come from the app's fallback address */
    public final boolean canUseFallback;

    private ResourceLoadContext(Builder builder) {
        uri = builder.uri;
        originUrl = builder.originUrl;
        sourceNode = builder.sourceNode;
        isMainDoc = builder.isMainDoc;
        canUseFallback = builder.canUseFallback;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Uri uri;
        private String originUrl;
        private Node sourceNode;
        private boolean isMainDoc;
        private boolean canUseFallback;

        public Builder uri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder originUrl(String originUrl) {
            this.originUrl = originUrl;
            return this;
        }

        public Builder sourceNode(Node sourceNode) {
            this.sourceNode = sourceNode;
            return this;
        }

        public Builder isMainDoc(boolean isMainDoc) {
            this.isMainDoc = isMainDoc;
            return this;
        }

        public Builder canUseFallback(boolean canUseFallback) {
            this.canUseFallback = canUseFallback;
            return this;
        }

        public ResourceLoadContext build() {
            return new ResourceLoadContext(this);
        }
    }
}
