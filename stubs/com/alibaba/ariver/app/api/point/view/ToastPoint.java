// Stand-in for the Ariver toast extension point (not served); NebulaToastExtension implements it.
package com.alibaba.ariver.app.api.point.view;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ToastPoint extends Extension {
    void showToast(Context context, String message, int duration, String iconType, int xOffset, int yOffset);

    void hideToast();
}
