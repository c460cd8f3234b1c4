package com.bumptech.glideMock.load.model;

/**
 * Request headers sent with an image url.
 */
public interface Headers extends com.bumptech.glide.load.model.Headers {
}
