/*
 * Decides, for each soft keyboard request from the UC kernel, whether to leave the system keyboard
 * or show a custom board run by a lazily created MRInputBoardProvider. displaySoftKeyboard checks
 * the input type and any keyboard type stored earlier by setKeyboardType. On the custom path it
 * hides the system input method and shows the board. Shows and hides report a keyboard rectangle
 * and a CustomKeyBoard flag as JSON through the kernel's ValueCallback. Board actions return
 * through mH5InputOperator, which either blurs the page and hides the board or sends
 * keyboardConfirm to the active render. destroy releases the provider and clears the app.
 */
package com.mpaas.mriver.uc.webview;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.uc.webview.export.extension.UCExtension;

import org.json.JSONObject;

public class UCNumberInputKeyboard implements UCExtension.OnSoftKeyboardListener{
    private UCWebView mUCWebView;
    private static final String TAG = "UCNumberInputKeyboard";
    private MRInputBoardProvider mInputBoardProvider;
    /**
     * Callback from the latest displaySoftKeyboard call; later show and hide results are delivered
     * to it.
     */
    private ValueCallback<String> mKeyboardCallback;
    /**
     * Type requested by the page through setKeyboardType. Null or empty means no custom type, and
     * hideCustomKeyboard resets it to null.
     */
    private String mWebViewKeyBoardType;
    /**
     * Set by setKeyboardType and used only to find the render for keyboardConfirm; destroy clears
     * it.
     */
    private App mApp;
    /**
     * Time of the last custom keyboard show, used to ignore repeat requests within 200 ms. It
     * starts at 0.
     */
    private long mLastDisplayKeyboardTime;

    private H5InputOperator mH5InputOperator = new H5InputOperator() {
        // The blur and hide run 200 ms later, posted on the web view, rather than inside the
        // board's callback.
        @Override
        public void resizeAndHideKeyboard() {
            // 点击键盘完成，隐藏键盘
            mUCWebView.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUCWebView.sendBlurToFocusElement();
                    hideCustomKeyboard();
                }
            }, 200);
        }

        @Override
        public void onKeyboardConfirm() {
            // Nothing is sent when no app has been set through setKeyboardType or the app has no
            // active render.
            if (mApp != null && mApp.getActivePage() != null && mApp.getActivePage().getRender() != null) {
                EngineUtils.sendToRender(mApp.getActivePage().getRender(), "keyboardConfirm", null, null);
            }
        }
    };



    public UCNumberInputKeyboard(UCWebView webView) {
        mUCWebView = webView;
    }

    /**
     * Closes the custom board if it is open, and returns false in every case.
     */
    @Override
    public boolean hideSoftKeyboard() {
        hideCustomKeyboard();
        return false;
    }

    /**
     * The name argument is unused. The kernel receives displayKeyboard's result, which is false on
     * the path logged as showing the system keyboard.
     */
    @Override
    public boolean displaySoftKeyboard(String name, int inputType, ValueCallback<String> callback) {
        RVLogger.d(TAG, "inputType: " + inputType);
        return displayKeyboard(inputType, callback);
    }

    @Override
    public boolean onFinishComposingText() {
        return false;
    }

    private boolean displayKeyboard(int inputType, ValueCallback<String> callback) {
        RVLogger.d(TAG, "displayKeyboard: " + inputType);
        long now = System.currentTimeMillis();
        // A request within 200 ms of the last custom show counts as fast. For example, a show at
        // 1000 followed by one at 1150 gives 150 < 200, so the second call returns true without
        // redrawing.
        boolean fastDisplay = mLastDisplayKeyboardTime != -1 && now - mLastDisplayKeyboardTime < 200;
        // The callback is replaced before any branch, so even a system keyboard request redirects
        // later results to the new callback.
        mKeyboardCallback = callback;
        boolean isNumberType = isNumberInputType(inputType);
        // A stored type counts as custom only when the custom_keyboard config equals YES and the
        // type is non-empty.
        boolean isCustomType = isCustomKeyboardEnabled() && !TextUtils.isEmpty(mWebViewKeyBoardType);
        // Neither a number nor a custom type: close any custom board still open and return false.
        if (!isNumberType && !isCustomType) {
            RVLogger.d(TAG, "show system keyboard");
            //如果之前有正在显示的数字键盘，收起数字键盘
            if (getInputBoardProvider() != null && getInputBoardProvider().isKeyboardShown()) {
                hideCustomKeyboard();
            }
            return false;
        }
        if (fastDisplay) {
            RVLogger.debug(TAG, "fast display keyboard return true");
            return true;
        }
        // Only custom shows update the timestamp, so system keyboard requests never start the 200
        // ms window.
        mLastDisplayKeyboardTime = now;
        hideSoftInputFromWindow(mUCWebView.getView());
        if (isCustomType) {
            RVLogger.d(TAG, "setKeyboardType: " + mWebViewKeyBoardType);
        }
        // When both checks pass, the custom type wins, so a number input on a page with a stored
        // type gets that type instead of null.
        getInputBoardProvider().setKeyboardType(isCustomType ? mWebViewKeyBoardType : null);
        return showCustomKeyboard();
    }

    private void hideSoftInputFromWindow(View view) {
        if (view == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Created on first use and bound to the web view's context and to mH5InputOperator. Every
     * later call returns the same instance.
     */
    private MRInputBoardProvider getInputBoardProvider() {
        if (mInputBoardProvider == null) {
            mInputBoardProvider = new MRInputBoardProvider();
            mInputBoardProvider.init(mUCWebView.getView().getContext(), mUCWebView);
            mInputBoardProvider.setOperateListener(mH5InputOperator);
        }
        return mInputBoardProvider;
    }

    /**
     * True when inputType shares any bit with the mask 0x3002. For example, 0x0002 passes and
     * 0x0001 does not.
     */
    private boolean isNumberInputType(int inputType) {
        return (inputType & 0x3002) != 0;
    }

    /**
     * If showKeyboard throws or leaves no keyboard view, the system input method is toggled and
     * the method returns false. With no keyboard view, showCustomKeyboardCallback returns early,
     * so no callback fires.
     */
    private boolean showCustomKeyboard() {
        RVLogger.d(TAG, "showCustomKeyboard");
        try {
            getInputBoardProvider().showKeyboard();
            if (getInputBoardProvider().getKeyboard() == null) {
                toggleSoftInput();
                showCustomKeyboardCallback(false);
                return false;
            }
            showCustomKeyboardCallback(true);
            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, e);
            toggleSoftInput();
            showCustomKeyboardCallback(false);
            return false;
        }
    }

    /**
     * Returns 220 dip converted to pixels when no keyboard view exists or its measured height is
     * 0. Otherwise it returns the measured height.
     */
    private int getKeyboardHeight() {
        int keyboardHeight;
        if (getInputBoardProvider() == null || getInputBoardProvider().getKeyboard() == null) {
            keyboardHeight = DimensionUtil.dip2px(mUCWebView.getView().getContext(), 220);
        } else {
            keyboardHeight = getInputBoardProvider().getKeyboard().getHeight() == 0 ? DimensionUtil.dip2px(mUCWebView.getView().getContext(), 220) : getInputBoardProvider().getKeyboard().getHeight();
        }
        return keyboardHeight;
    }

    /**
     * If the board's local visible rect is empty, the result is 0,0 to 1080 by the keyboard
     * height. Otherwise the visible rect is moved to the board's window position: a visible
     * 0,0,1080,600 at window position 0,1200 becomes 0,1200,1080,1800.
     */
    private Rect getKeyboardScreenRect() {
        int[] position = new int[2];
        Rect screenRect = new Rect();
        Rect windowRect = new Rect();
        if (getInputBoardProvider() != null && getInputBoardProvider().getKeyboard() != null) {
            getInputBoardProvider().getKeyboard().getLocationInWindow(position);
            getInputBoardProvider().getKeyboard().getLocalVisibleRect(screenRect);
            getInputBoardProvider().getKeyboard().getWindowVisibleDisplayFrame(windowRect);
        }
        // 键盘不可见时使用默认宽高
        if (screenRect.isEmpty()) {
            screenRect.right = 1080;
            screenRect.bottom = getKeyboardHeight();
        } else {
            screenRect.offsetTo(position[0], position[1]);
        }
        return screenRect;
    }

    /**
     * Returns whether the custom board was open. The system input method is hidden either way.
     */
    public boolean hideAllkeyboard(){
        boolean isSuccess = hideCustomKeyboard();
        hideSoftInputFromWindow(mUCWebView.getView());
        return isSuccess;
    }

    private boolean hideCustomKeyboard() {
        // Cleared first, so the next displaySoftKeyboard treats input as custom only if a new type
        // is set.
        mWebViewKeyBoardType = null;
        RVLogger.d(TAG, "hideCustomKeyboard");
        //如果正在显示准备隐藏
        if (getInputBoardProvider().isKeyboardShown()) {
            try {
                RVLogger.e(TAG,"getInputBoardProvider().hideKeyboard()");
                // A failure here is logged, and the callback below still fires.
                getInputBoardProvider().hideKeyboard();
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
            try {
                if (mKeyboardCallback != null) {
                    // The hide report uses a fresh Rect, so all four coordinates are 0, with
                    // CustomKeyBoard 0.
                    JSONObject result = new JSONObject();
                    Rect keyboardScreenRect = new Rect();
                    result.put("keyboard-screen-rect-left", keyboardScreenRect.left);
                    result.put("keyboard-screen-rect-top", keyboardScreenRect.top);
                    result.put("keyboard-screen-rect-right", keyboardScreenRect.right);
                    result.put("keyboard-screen-rect-bottom", keyboardScreenRect.bottom);
                    result.put("CustomKeyBoard", 0);
                    RVLogger.d(TAG, "rect ltrb = " + keyboardScreenRect.left + " " + keyboardScreenRect.top + " " + keyboardScreenRect.right + " " + keyboardScreenRect.bottom + ", CustomKeyBoard: 0");
                    mKeyboardCallback.onReceiveValue(result.toString());
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "hideCustomKeyboard", e);
            }
            // True whenever the board was open at entry, even if hiding or reporting threw.
            return true;
        } else {
            RVLogger.e(TAG, "!getInputBoardProvider().isKeyboardShown()");
            return false;
        }
    }

    private void showCustomKeyboardCallback(final boolean showCustom) {
        RVLogger.d(TAG, "showCustomKeyboardCallback: " + showCustom);
        if (getInputBoardProvider() == null || getInputBoardProvider().getKeyboard() == null) {
            return;
        }
        // The rect is measured inside a runnable posted to the keyboard view, not at call time.
        getInputBoardProvider().getKeyboard().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject();
                    Rect keyboardScreenRect = getKeyboardScreenRect();
                    result.put("keyboard-screen-rect-left", keyboardScreenRect.left);
                    result.put("keyboard-screen-rect-top", keyboardScreenRect.top);
                    result.put("keyboard-screen-rect-right", keyboardScreenRect.right);
                    result.put("keyboard-screen-rect-bottom", keyboardScreenRect.bottom);
                    result.put("CustomKeyBoard", showCustom ? 1 : 0);
                    if (mKeyboardCallback != null) {
                        mKeyboardCallback.onReceiveValue(result.toString());
                    }
                    RVLogger.d(TAG, "rect ltrb = " + keyboardScreenRect.left + " " + keyboardScreenRect.top + " " + keyboardScreenRect.right + " " + keyboardScreenRect.bottom + ", CustomKeyBoard: " + showCustom);
                } catch (Exception e) {
                    RVLogger.e(TAG, "onReceiveValue exception", e);
                }
            }
        });
    }

    /**
     * Toggles the system soft input only when the web view is not the input method's active view.
     * It is used when the custom board could not show.
     */
    private void toggleSoftInput() {
        if (mUCWebView == null) return;
        RVLogger.d(TAG, "toggleSoftInput");
        InputMethodManager inputMethodManager = (InputMethodManager) mUCWebView.getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        if (!inputMethodManager.isActive(mUCWebView.getView())) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Read from RVConfigService on every call. Only the exact, case-sensitive string YES enables
     * custom types.
     */
    private static boolean isCustomKeyboardEnabled() {
        String enableCustomKeyboard = RVProxy.get(RVConfigService.class).getConfig("custom_keyboard", "");
        return TextUtils.equals(enableCustomKeyboard, "YES");
    }

    /**
     * The provider field is kept after onRelease, so getInputBoardProvider returns that same
     * instance afterwards.
     */
    public void destroy() {
        mApp = null;
        if (mInputBoardProvider != null) {
            mInputBoardProvider.onRelease();
        }
    }

    /**
     * A null type is stored as empty. digit, idcard or number, in any case, at once hide the
     * system input and show the custom board with that type, without the custom_keyboard check.
     * text closes the board. Any other value is only stored for the next displaySoftKeyboard.
     */
    public void setKeyboardType(String type, App app) {
        mApp = app;
        mWebViewKeyBoardType =  type == null ? "" : type;
        if ("digit".equalsIgnoreCase(mWebViewKeyBoardType) || "idcard".equalsIgnoreCase(
                mWebViewKeyBoardType) || "number".equalsIgnoreCase(mWebViewKeyBoardType)) {
            RVLogger.d(TAG, "setKeyboardType reset keyboard for custom type");
            hideSoftInputFromWindow(mUCWebView.getView());
            getInputBoardProvider().setKeyboardType(mWebViewKeyBoardType);
            showCustomKeyboard();
        }
        if ("text".equalsIgnoreCase(mWebViewKeyBoardType)) {
            hideCustomKeyboard();
        }
    }
}
