package com.bumptech.glideMock.load.model;

/**
 * An image url with its request headers; getCacheKey is what the cache stores it under.
 */
public class GlideUrl extends com.bumptech.glide.load.model.GlideUrl {

    public GlideUrl(String url) {
        super(url);
    }

    public GlideUrl(String url, Headers headers) {
        super(url, headers);
    }
}
