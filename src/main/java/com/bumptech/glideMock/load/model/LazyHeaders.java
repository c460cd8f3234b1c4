package com.bumptech.glideMock.load.model;

import java.util.Map;

/**
 * Headers built once from name/value pairs.
 */
public final class LazyHeaders implements Headers {

    private final com.bumptech.glide.load.model.LazyHeaders headers;

    private LazyHeaders(com.bumptech.glide.load.model.LazyHeaders headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers.getHeaders();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LazyHeaders && headers.equals(((LazyHeaders) o).headers);
    }

    @Override
    public int hashCode() {
        return headers.hashCode();
    }

    public static final class Builder {
        private final com.bumptech.glide.load.model.LazyHeaders.Builder builder =
                new com.bumptech.glide.load.model.LazyHeaders.Builder();

        public Builder addHeader(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        public LazyHeaders build() {
            return new LazyHeaders(builder.build());
        }
    }
}
