/*
 * Shows and hides mini-app toasts, choosing between an icon toast and a fallback depending on
 * whether the app may post notifications. showToast sets either the toast field or the
 * popup-window field, and hideToast cancels whichever of the two is held, so both must stay
 * instance state. Notification permission is probed by reflection, and a failed probe counts as
 * allowed.
 */
package com.mpaas.mriver.integration.extensions;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.point.view.ToastPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.basic.AUToastPopupWindow;
import com.mpaas.mriver.integration.MriverResourceIds;

public class NebulaToastExtension
  implements ToastPoint
{
  private Toast toast;
  private AUToastPopupWindow superToastWindow = null;
  
  /**
   * Maps the three known icon types to drawables. Any other value, null included, gives 0, which
   * is passed on unchanged as the icon resource.
   */
  private static int getToastIconRes(String iconType)
  {
    if (TextUtils.equals(iconType, "success")) {
      return MriverResourceIds.drawable.mriver_toast_ok;
    }
    if (TextUtils.equals(iconType, "fail")) {
      return MriverResourceIds.drawable.mriver_toast_false;
    }
    if (TextUtils.equals(iconType, "exception")) {
      return MriverResourceIds.drawable.mriver_toast_exception;
    }
    return 0;
  }
  
  private static boolean isNotificationAllowed(Context context)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      Object notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE);
      Class serviceClass = notificationService.getClass();
      int importance;
      try
      {
        // On Android O and later, a reflected importance of 0 (IMPORTANCE_NONE) counts as
        // notifications blocked, and a reflection error counts as allowed.
        importance = ((Integer)serviceClass.getDeclaredMethod("getImportance", new Class[0]).invoke(notificationService, new Object[0])).intValue();
      }
      catch (Throwable throwable)
      {
        RVLogger.e("AUToast", "isNotifyChangedAllowed" + throwable.getMessage());
        return true;
      }
      return importance != 0;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      // From API 18 up to O, an app-ops result of 1 means blocked, while the -1 returned on
      // failure counts as allowed.
      return 1 != checkAppOpsResult(context);
    }
    return true;
  }
  
  // Reflectively asks AppOpsManager for op 11 of the calling uid
  private static int checkAppOpsResult(Context context)
  {
    Object appOpsService = context.getSystemService(Context.APP_OPS_SERVICE);
    Class serviceClass = appOpsService.getClass();
    try
    {
      return ((Integer)serviceClass.getDeclaredMethod("checkOp", new Class[] { Integer.TYPE, Integer.TYPE, String.class }).invoke(appOpsService, new Object[] { Integer.valueOf(11), Integer.valueOf(Binder.getCallingUid()), context.getPackageName() })).intValue();
    }
    catch (Throwable throwable)
    {
      RVLogger.e("SimpleToast", throwable.getMessage());
    }
    return -1;
  }
  
  @Override
  public void hideToast()
  {
    if (this.toast != null) {
      try
      {
        this.toast.cancel();
      }
      catch (Throwable throwable)
      {
        RVLogger.e("NebulaToastPoint", throwable);
      }
    }
    if (this.superToastWindow != null) {
      this.superToastWindow.dismiss();
    }
  }
  
  @Override
  public void onFinalized() {}
  
  @Override
  public void onInitialized() {}
  
  @Override
  public void showToast(Context context, String message, int duration, String iconType, int xOffset, int yOffset)
  {
    try
    {
      if ("yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("mr_toast_fix_leak", ""))) {
        // With the leak-fix switch on, the application context replaces the caller's. The Activity
        // branch below is then never taken, and the plain Toast path is used.
        context = context.getApplicationContext();
      }
      int iconRes = getToastIconRes(iconType);
      if (!isNotificationAllowed(context))
      {
        RVLogger.d("NebulaToastPoint", "toast not have permission use showSuperToast");
        if ((context instanceof Activity))
        {
          this.superToastWindow = AUToast.showSuperToast((Activity)context, iconRes, message);
          return;
        }
        // The plain toast is made once and reused on later calls, which update its text and force
        // long duration instead of the caller's.
        if (this.toast == null)
        {
          this.toast = Toast.makeText(context, message, duration);
          this.toast.show();
          return;
        }
        this.toast.setText(message);
        this.toast.setDuration(1);
        this.toast.show();
        return;
      }
      // In the allowed case, a new icon toast replaces the field on each call. It is centered
      // (gravity 17), shifted by the given offsets, and always uses long duration.
      this.toast = AUToast.makeToast(context, iconRes, message, 1);
      this.toast.setGravity(17, xOffset, yOffset);
      this.toast.show();
      return;
    }
    catch (Exception exception)
    {
      // Any failure while showing is only logged, so a toast problem never reaches the caller.
      RVLogger.e("", exception);
    }
  }
}
