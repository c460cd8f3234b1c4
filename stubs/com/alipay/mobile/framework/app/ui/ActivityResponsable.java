// Stand-in for the mPaaS framework (not served): an activity that can show and hide a progress dialog
// on behalf of the code it hosts.
package com.alipay.mobile.framework.app.ui;

import android.content.DialogInterface;

public interface ActivityResponsable {

    void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener);

    void dismissProgressDialog();
}
