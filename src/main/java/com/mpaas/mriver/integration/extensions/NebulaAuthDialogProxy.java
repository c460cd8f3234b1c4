/*
 * Supplies the permission UI for the container: forced-check decisions and auth dialogs are
 * delegated to proxies fetched through RVProxy on every call, while error tips are built directly
 * as AlertDialogs. Nothing is cached between calls, so each method uses whatever proxy and config
 * are registered at that moment. The local permission dialog falls back to a built-in default when
 * the registered proxy yields none.
 */
package com.mpaas.mriver.integration.extensions;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.permission.api.proxy.AuthDialogProxy;
import com.alibaba.ariver.permission.view.IOpenAuthDialog;
import com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.mpaas.mriver.base.proxy.AlipayOpenAuthViewProxy;
import com.mpaas.mriver.base.proxy.LocalPermissionDialogProxy;
import com.mpaas.mriver.integration.view.dialog.DefaultLocalPermissionDialog;

import java.util.List;

public class NebulaAuthDialogProxy implements AuthDialogProxy
{
  @Override
  public boolean forceCheckPermission(String appId, String action, String scope)
  {
    // The arguments are ignored and the result comes only from the config value. The match is
    // case-sensitive, so "YES" forces checks, while "yes" or a missing key (default "") does not.
    return TextUtils.equals(RVProxy.get(RVConfigService.class).getConfig("mriver_force_perm_check", ""), "YES");
  }
  
  @Override
  public IOpenAuthNoticeDialog getAuthNoticeDialog(Context context)
  {
    return RVProxy.get(AlipayOpenAuthViewProxy.class).getAuthNoticeDialog(context);
  }
  
  @Override
  public LocalPermissionDialog getLocalPermissionDialog(Context context)
  {
    LocalPermissionDialog permissionDialog = RVProxy.get(LocalPermissionDialogProxy.class).create(context);
    // A null from the proxy means it provides no custom dialog, and the default keeps callers from
    // ever receiving null.
    if (permissionDialog == null) {
      return new DefaultLocalPermissionDialog(context);
    }
    return permissionDialog;
  }
  
  @Override
  public IOpenAuthDialog getOpenAuthDialog(Context context)
  {
    return RVProxy.get(AlipayOpenAuthViewProxy.class).getOpenAuthDialog(context);
  }
  
  @Override
  public boolean interceptPermission(String appId, String action, String scope, String extra, List<String> permissions)
  {
    return RVProxy.get(LocalPermissionDialogProxy.class).interceptPermission(appId, action, scope, extra, permissions);
  }
  
  @Override
  public void showErrorTipDialog(Context context, String title, String message)
  {
    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
    alertDialog.setTitle(title);
    alertDialog.setMessage(message);
    // -1 is the positive-button slot. The listener only dismisses, and its own DoubleTapCheck
    // makes a second tap that comes too soon return without acting.
    alertDialog.setButton(-1, "确定", new DialogInterface.OnClickListener()
    {
      private final DoubleTapCheck doubleTap = new DoubleTapCheck();
      
      @Override
      public final void onClick(DialogInterface dialogInterface, int which)
      {
        if (!this.doubleTap.checkNotDoubleTap()) {
          return;
        }
        dialogInterface.dismiss();
      }
    });
    alertDialog.show();
  }
  
  @Override
  public void showErrorTipDialog(Context context, String title, String message, DialogInterface.OnCancelListener cancelListener, DialogInterface.OnClickListener positiveClickListener, View.OnClickListener viewClickListener)
  {
    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
    alertDialog.setTitle(title);
    alertDialog.setMessage(message);
    alertDialog.setOnCancelListener(cancelListener);
    // Button handling here rests entirely on the caller's listener, with no double-tap guard. A
    // back-press cancel goes to cancelListener.
    alertDialog.setButton(-1, "确定", positiveClickListener);
    alertDialog.show();
  }
}
