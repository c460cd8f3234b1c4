package com.alipay.multimedia.youku;

/**
 * Empty class marking this package.
 */
public final class O {
}
