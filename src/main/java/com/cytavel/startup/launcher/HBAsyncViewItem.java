/*
 * Holds one preload request: the key the result is stored under, the layout to inflate, an
 * optional parent and the inflated view. The inflating and cancel flags are read and written under
 * the item's own lock, because both the inflation worker thread and callers use them.
 */
package com.cytavel.startup.launcher;

import android.view.View;
import android.view.ViewGroup;

public class HBAsyncViewItem {
    int layoutResId;
    ViewGroup parent;
    View inflatedView;
    String inflateKey;
    private boolean inflating;
    private boolean cancel;

    public HBAsyncViewItem(String inflateKey, int layoutResId) {
        this(inflateKey, layoutResId, null);
    }

    public HBAsyncViewItem(String inflateKey, int layoutResId, ViewGroup parent) {
        this.layoutResId = layoutResId;
        this.parent = parent;
        this.inflateKey = inflateKey;
    }

    boolean isCancel() {
        synchronized (this) {
            return cancel;
        }
    }

    boolean isInflating() {
        synchronized (this) {
            return inflating;
        }
    }

    void setCancel(boolean cancel) {
        synchronized (this) {
            this.cancel = cancel;
        }
    }

    void setInflating(boolean inflating) {
        synchronized (this) {
            this.inflating = inflating;
        }
    }
}
