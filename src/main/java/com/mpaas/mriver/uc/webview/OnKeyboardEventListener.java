package com.mpaas.mriver.uc.webview;

import android.app.Activity;
import android.view.View;

import com.mpaas.mriver.nebula.api.webview.APWebView;

/**
 * listener for keyboard input event
 */
public interface OnKeyboardEventListener {

    /**
     * The view that serves as the custom keyboard.
     */
    View getKeyboard();

    //  keyboard is shown or not
    boolean isKeyboardShown();

    /**
     * The boolean results of onShow, onHide and onRelease are left for each implementation to
     * define.
     */
    boolean onShow(Activity activity, APWebView webView);

    boolean onHide();

    boolean onRelease();

    void setTextChanged(boolean textChanged);
}
