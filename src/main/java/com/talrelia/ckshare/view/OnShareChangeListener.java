/*
 * Receives the clicked icon and its channel code (1–5) from BaseView.
 */
package com.talrelia.ckshare.view;

import android.view.View;

public interface OnShareChangeListener {

    void onChange(View v, int shareType);
}
