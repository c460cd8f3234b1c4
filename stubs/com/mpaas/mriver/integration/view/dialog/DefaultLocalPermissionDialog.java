// Stand-in for the Mriver local permission dialog (not served): the container's own dialog asking
// the user to let a mini-program use a device ability.
package com.mpaas.mriver.integration.view.dialog;

import android.content.Context;

import com.alibaba.ariver.permission.view.LocalPermissionDialog;

public class DefaultLocalPermissionDialog implements LocalPermissionDialog {
    private final Context context;

    public DefaultLocalPermissionDialog(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
