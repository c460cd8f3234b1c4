// Stand-in for the Nebula-X engine API (not served): a resource load request: which file (URI, the URL
// asked), for which node, whether the load may fall back asynchronously, and for which web type.
package com.alipay.mobile.nebulax.engine.api.extensions.resources.model;

import android.net.Uri;

import com.alipay.mobile.nebulax.kernel.node.Node;

public class ResourcesLoadContext {
    /** A request of a third-party page or worker (not the app's own). */
    public static final int WEBTYPE_THIRD_PARTY = 1;

    public final Uri uri;
    public final String originUrl;
    public final Node sourceNode;
    public final boolean canAsyncFallback;
    public final int webType;

    private ResourcesLoadContext(Builder builder) {
        uri = builder.uri;
        originUrl = builder.originUrl;
        sourceNode = builder.sourceNode;
        canAsyncFallback = builder.canAsyncFallback;
        webType = builder.webType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Uri uri;
        private String originUrl;
        private Node sourceNode;
        private boolean canAsyncFallback;
        private int webType;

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

        public Builder canAsyncFallback(boolean canAsyncFallback) {
            this.canAsyncFallback = canAsyncFallback;
            return this;
        }

        public Builder webType(int webType) {
            this.webType = webType;
            return this;
        }

        public ResourcesLoadContext build() {
            return new ResourcesLoadContext(this);
        }
    }
}
