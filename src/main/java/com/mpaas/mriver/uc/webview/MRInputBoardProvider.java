package com.mpaas.mriver.uc.webview;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mpaas.mriver.uc.api.UcResourceIds;

/**
 * The number keyboard shown at the bottom of the page's Activity in place of the system one. Its
 * keys type into the focused input of the web view; the extra key types "." for a digit keyboard and
 * "X" for an id card one, the enter key confirms and closes the keyboard.
 */
class MRInputBoardProvider implements KeyboardView.OnKeyboardActionListener {
    /** Code of the extra key in mriveruc_input_num. */
    private static final int KEY_EXTRA = -10;

    private UCWebView mWebView;
    private Activity mActivity;
    private View mKeyboardLayout;
    private KeyboardView mKeyboardView;
    private Keyboard mKeyboard;
    private H5InputOperator mOperator;
    private String mKeyboardType;

    void init(Context context, UCWebView webView) {
        mWebView = webView;
        if (!(context instanceof Activity)) {
            return;
        }
        mActivity = (Activity) context;
        mKeyboardLayout = LayoutInflater.from(context).inflate(UcResourceIds.layout.mp_mriveruc_h5_keyboard, null);
        mKeyboardView = (KeyboardView) mKeyboardLayout.findViewById(UcResourceIds.id.keyboard_view);
        mKeyboard = new Keyboard(context, UcResourceIds.xml.mriveruc_input_num);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(this);
    }

    void setOperateListener(H5InputOperator operator) {
        mOperator = operator;
    }

    View getKeyboard() {
        return mKeyboardLayout;
    }

    boolean isKeyboardShown() {
        return mKeyboardLayout != null && mKeyboardLayout.getParent() != null
                && mKeyboardLayout.getVisibility() == View.VISIBLE;
    }

    /** "digit" and "idcard" label the extra key; any other type (null: plain numbers) leaves it blank. */
    void setKeyboardType(String type) {
        mKeyboardType = type;
        if (mKeyboard == null) {
            return;
        }
        for (Keyboard.Key key : mKeyboard.getKeys()) {
            if (key.codes[0] == KEY_EXTRA) {
                key.label = extraText();
            }
        }
        mKeyboardView.invalidateAllKeys();
    }

    private String extraText() {
        if ("digit".equalsIgnoreCase(mKeyboardType)) {
            return ".";
        }
        if ("idcard".equalsIgnoreCase(mKeyboardType)) {
            return "X";
        }
        return "";
    }

    void showKeyboard() {
        if (mKeyboardLayout == null) {
            return;
        }
        if (mKeyboardLayout.getParent() == null) {
            ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
            content.addView(mKeyboardLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        mKeyboardLayout.setVisibility(View.VISIBLE);
    }

    void hideKeyboard() {
        if (mKeyboardLayout != null) {
            mKeyboardLayout.setVisibility(View.GONE);
        }
    }

    void onRelease() {
        if (mKeyboardLayout != null && mKeyboardLayout.getParent() != null) {
            ((ViewGroup) mKeyboardLayout.getParent()).removeView(mKeyboardLayout);
        }
        mOperator = null;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            sendKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            sendKey(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            if (mOperator != null) {
                mOperator.onKeyboardConfirm();
                mOperator.resizeAndHideKeyboard();
            }
        } else if (primaryCode == KEY_EXTRA) {
            onText(extraText());
        } else {
            onText(String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toString().toCharArray());
        if (events != null) {
            for (KeyEvent event : events) {
                sendKey(event);
            }
        }
    }

    private void sendKey(KeyEvent event) {
        mWebView.dispatchKeyEvent(event);
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
