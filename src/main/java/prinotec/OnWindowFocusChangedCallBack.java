/*
 * Receives a window's focus change together with the wrapper that observed it.
 */
package prinotec;

public interface OnWindowFocusChangedCallBack {

    void onWindowFocusChanged(boolean hasFocus,WindowCallbackWrapper windowCallbackWrapper);

}
