// Stand-in for the account SDK's safe-keyboard field (a security input, not served): no safe keyboard
// is packaged, so the field takes input from the system input method; a field whose input type is a
// password counts as a password field.
package com.alipay.user.mobile.ui.widget.keyboard;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import com.alipay.user.mobile.ui.widget.APEditText;

public class APSafeEditText extends APEditText {

    public APSafeEditText(Context context) {
        super(context);
    }

    public APSafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPasswordType() {
        int variation = getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public void showSafeKeyboard() {
        requestFocus();
        inputMethod().showSoftInput(this, 0);
    }

    public void closeSafeKeyboard() {
        inputMethod().hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private InputMethodManager inputMethod() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
