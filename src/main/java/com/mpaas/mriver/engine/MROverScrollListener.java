/*
 * Receives over-scroll deltas and scroll positions relayed by MRAPWebViewListener.
 */
package com.mpaas.mriver.engine;

/**
 * 中小程序overScroll监听器
 *
 */

public interface MROverScrollListener {
    void onOverScrolled(int deltaX, int deltaY, int scrollX, int scrollY);
}
