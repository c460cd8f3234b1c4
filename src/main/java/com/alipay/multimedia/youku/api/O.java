package com.alipay.multimedia.youku.api;

/**
 * Empty class marking this package.
 */
public final class O {
}
