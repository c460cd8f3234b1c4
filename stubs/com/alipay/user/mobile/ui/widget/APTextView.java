// Stand-in for the account SDK's text view (not served): a platform TextView of the SDK's widget set.
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class APTextView extends TextView implements APViewInterface {

    public APTextView(Context context) {
        super(context);
    }

    public APTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
