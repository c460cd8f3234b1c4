package com.bumptech.glideMock.load.engine;

/**
 * What a load keeps on disk: the downloaded data, the transformed result, both or neither.
 */
public enum DiskCacheStrategy {
    /** data and transformed result */
    ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL),
    NONE(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE),
    /** the downloaded data only */
    DATA(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE),
    /** the transformed result only */
    RESOURCE(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT),
    /** the transformed result, as loads do by default */
    AUTOMATIC(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);

    final com.bumptech.glide.load.engine.DiskCacheStrategy engine;

    DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy engine) {
        this.engine = engine;
    }

    public com.bumptech.glide.load.engine.DiskCacheStrategy toEngine() {
        return engine;
    }
}
