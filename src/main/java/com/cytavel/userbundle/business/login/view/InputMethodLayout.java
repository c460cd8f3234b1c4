package com.cytavel.userbundle.business.login.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's window for the soft keyboard: each time the visible part of the window
 * changes, the listener hears whether the keyboard is shown (KEYBOARD_STATE_SHOW) or hidden
 * (KEYBOARD_STATE_HIDE), how tall it is, and where the visible part now ends.
 */
public class InputMethodLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;

    private final View decorView;
    private KeyboardsChangeListener listener;
    private int lastState = KEYBOARD_STATE_HIDE;

    public interface KeyboardsChangeListener {
        /**
         * @param state         KEYBOARD_STATE_SHOW or KEYBOARD_STATE_HIDE
         * @param keyboardHeight height of the keyboard in pixels, 0 when hidden
         * @param displayHeight  bottom of the window's visible part in pixels
         */
        void onKeyBoardStateChange(int state, int keyboardHeight, int displayHeight);
    }

    public InputMethodLayout(Activity activity) {
        decorView = activity == null ? null : activity.getWindow().getDecorView();
    }

    public void setKeyboardStateListener(KeyboardsChangeListener listener) {
        this.listener = listener;
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (listener == null || decorView == null) {
            return;
        }
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decorView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        // Anything under a quarter of the screen is a navigation or status bar, not a keyboard.
        int state = keyboardHeight > screenHeight / 4 ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE;
        if (state == lastState) {
            return;
        }
        lastState = state;
        listener.onKeyBoardStateChange(state, state == KEYBOARD_STATE_SHOW ? keyboardHeight : 0, visible.bottom);
    }

    /**
     * Stops watching; the listener hears nothing after this.
     */
    public void onDestroy() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        listener = null;
    }
}
