// Stand-in for the account SDK's layout marker type (com.alipay.user.mobile.ui.widget), not served here:
// the SDK's own layouts implement it and hand out their view.
package com.alipay.user.mobile.ui.widget;

import android.view.View;

public interface APViewGroupInterface {
    View getView();
}
