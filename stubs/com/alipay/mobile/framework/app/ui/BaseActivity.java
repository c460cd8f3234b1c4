// Stand-in for the mPaaS framework activity base (not served): a FragmentActivity that shows and hides
// a progress dialog for the code it hosts.
package com.alipay.mobile.framework.app.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity implements ActivityResponsable {
    private ProgressDialog mProgressDialog;

    @Override
    public void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        dismissProgressDialog();
        mProgressDialog = ProgressDialog.show(this, null, msg, true, cancelable, cancelListener);
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
