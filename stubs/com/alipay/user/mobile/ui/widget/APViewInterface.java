// Stand-in for the account SDK's widget marker type (com.alipay.user.mobile.ui.widget), not served
// here: the SDK's own views implement it.
package com.alipay.user.mobile.ui.widget;

public interface APViewInterface {
}
