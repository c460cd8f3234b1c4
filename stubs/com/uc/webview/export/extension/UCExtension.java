// Stand-in for the UC WebView extension (outside code, not served): what a U4 web view adds to the
// platform one: the UC client (embed views, first paint, ...), the keyboard listener that may show
// its own keyboard for an input, and page snapshots.
package com.uc.webview.export.extension;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

public class UCExtension {
    private final WebView mWebView;
    private UCClient mClient;
    private OnSoftKeyboardListener mSoftKeyboardListener;

    public UCExtension(WebView webView) {
        mWebView = webView;
    }

    public void setClient(UCClient client) {
        mClient = client;
    }

    public UCClient getClient() {
        return mClient;
    }

    public void setSoftKeyboardListener(OnSoftKeyboardListener listener) {
        mSoftKeyboardListener = listener;
    }

    public OnSoftKeyboardListener getSoftKeyboardListener() {
        return mSoftKeyboardListener;
    }

    /** Draws the part src of the page into dest of the bitmap; false without a bitmap. */
    public boolean getCurrentPageSnapshot(Rect src, Rect dest, Bitmap bitmap, boolean flag, int type) {
        if (bitmap == null) {
            return false;
        }
        Canvas canvas = new Canvas(bitmap);
        if (dest != null) {
            canvas.translate(dest.left, dest.top);
            if (src != null && src.width() > 0 && src.height() > 0) {
                canvas.scale((float) dest.width() / src.width(), (float) dest.height() / src.height());
            }
        }
        if (src != null) {
            canvas.translate(-src.left, -src.top);
        }
        mWebView.getCoreView().draw(canvas);
        return true;
    }

    /** Told when an input of the page wants a keyboard; true when the listener shows its own. */
    public interface OnSoftKeyboardListener {
        boolean displaySoftKeyboard(String name, int inputType, ValueCallback<String> callback);

        boolean hideSoftKeyboard();

        boolean onFinishComposingText();
    }
}
