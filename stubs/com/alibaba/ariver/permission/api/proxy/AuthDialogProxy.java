// Stand-in for the Ariver authorisation dialog proxy type (not served): the host's dialogs for the
// permission layer; the app's NebulaAuthDialogProxy implements it.
package com.alibaba.ariver.permission.api.proxy;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.permission.view.IOpenAuthDialog;
import com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;

import java.util.List;

public interface AuthDialogProxy extends Proxiable {
    boolean forceCheckPermission(String appId, String action, String scope);

    IOpenAuthNoticeDialog getAuthNoticeDialog(Context context);

    LocalPermissionDialog getLocalPermissionDialog(Context context);

    IOpenAuthDialog getOpenAuthDialog(Context context);

    boolean interceptPermission(String appId, String action, String scope, String extra, List<String> permissions);

    void showErrorTipDialog(Context context, String title, String message);

    void showErrorTipDialog(Context context, String title, String message, DialogInterface.OnCancelListener cancelListener,
                            DialogInterface.OnClickListener positiveClickListener, View.OnClickListener viewClickListener);
}
