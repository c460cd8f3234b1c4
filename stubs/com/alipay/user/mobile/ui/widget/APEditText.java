// Stand-in for the account SDK's edit text (not served): a platform EditText of the SDK's widget set.
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class APEditText extends EditText implements APViewInterface {

    public APEditText(Context context) {
        super(context);
    }

    public APEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
