/*
 * Collects device and system helpers: device identifiers, settings and app launches, hardware
 * state checks, clipboard and permissions. The identifier getters share static caches and attempt
 * counters. A lookup runs only when READ_PHONE_STATE is granted and the stored privacy flag is
 * true. Each counter allows two attempts before the getters return "". Foreground and top-activity
 * queries read the AppState singleton. Several older overloads are kept as deprecated wrappers
 * that ignore their Context.
 */
package com.cytavel.publicbundle.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.observer.model.AppState;
import com.yanzhenjie.permission.AndPermission;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <br>Description : 获取与系统有关的信息的工具类
 */
public class SystemUtils {

  //保存用户是否同意用户协议与隐私政策的SharedPreferences键值
  public static final String PREFS_NAME = "sp_hello_bike_app";
  public static final String KEY_AGREE_PRIVACY = "sp_is_user_agree_privacy";
  /**
   * Loaded lazily from the first non-null context passed to isPrivacyAgreed and reused by every
   * later call.
   */
  private static SharedPreferences preferences;

  /**
   * A whole value prints as an int, so 3.0 gives "3". Other values keep one decimal, so 3.14 gives
   * "3.1". With the "#.0" pattern, 0.5 prints as ".5". Any formatting exception yields "".
   */
  public static String toSimpleString(double v) {
    try {
      if (Math.round(v) - v == 0) {
        return String.valueOf((int) v);
      }
      return new DecimalFormat("#.0").format(v);
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
   */
  public static void dialPhone(Context context, String number) {
    Uri uri = Uri.parse("tel:" + number);
    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
    context.startActivity(intent);
  }

  /**
   * Shares cacheIemi and attemptsIEMI with getDeviceIdentifier, so whichever succeeds first fills
   * the value both return.
   */
  @Deprecated
  public static String getImei(Context context) {

    if (!TextUtils.isEmpty(cacheIemi)) {
      return cacheIemi;
    }

    boolean hasPermission = hasPhonePermission(context);

    // Because of short-circuiting, the attempt counter moves only when context and permission
    // pass. With MAX_ATTEMPS at 2, the third such call returns "" until resetImeiAttempts runs.
    if (context == null || !hasPermission || attemptsIEMI.getAndIncrement() >= MAX_ATTEMPS) {
      return "";
    }

    try {
      TelephonyManager telephonyManager = ((TelephonyManager) context
              .getSystemService(Context.TELEPHONY_SERVICE));
      if (telephonyManager != null) {
        // API 26 and later use getImei; earlier versions use getDeviceId.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
          cacheIemi = telephonyManager.getImei();
        } else {
          cacheIemi = telephonyManager.getDeviceId();
        }
      }

      Logger.debugTagged("SystemUtils", "敏感函数调用 getImei getDeviceId : " + cacheIemi);
    } catch (Exception e) {

    }
    // Returns null, not "", when no telephony service exists or the lookup threw, because only the
    // guard paths return an empty string.
    return cacheIemi;
  }

  /**
   * Device IMEI
   */
  private static String cacheIemi = null;

  /**
   * On API 29 and later this stores ANDROID_ID into the same IMEI cache; older versions take the
   * telephony path used by getImei.
   */
  public static String getDeviceIdentifier(Context context) {

    if (!TextUtils.isEmpty(cacheIemi)) {
      return cacheIemi;
    }

    boolean hasPermission = hasPhonePermission(context);

    if (context == null || !hasPermission || attemptsIEMI.getAndIncrement() >= MAX_ATTEMPS) {
      return "";
    }

    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        cacheIemi = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      } else {
        TelephonyManager telephonyManager = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            cacheIemi = telephonyManager.getImei();
          } else {
            cacheIemi = telephonyManager.getDeviceId();
          }
        }
      }

      Logger.debugTagged("SystemUtils", "敏感函数调用 getImei getDeviceId : " + cacheIemi);
    } catch (Exception e) {

    }
    return cacheIemi;
  }

  /**
   * Applies to both attemptsIEMI and attempSubscriberId.
   */
  private static final int MAX_ATTEMPS = 2;

  /**
   * A separate counter, so subscriber lookups do not use up the IMEI attempts.
   */
  private static final AtomicInteger attempSubscriberId = new AtomicInteger();

  /**
   * SubscriberId
   */
  private static String cacheSubscriberId = null;

  /**
   * Follows the same cache, permission and attempt-limit pattern as getImei, but for the
   * subscriber ID.
   */
  public static String getSubscriberId2(Context context){
    if (!TextUtils.isEmpty(cacheSubscriberId)) {
      return cacheSubscriberId;
    }

    boolean hasPermission = hasPhonePermission(context);
    if (context == null || !hasPermission || attempSubscriberId.getAndIncrement() >= MAX_ATTEMPS) {
      return "";
    }

    try {
      TelephonyManager telephonyManager = ((TelephonyManager) context
              .getSystemService(Context.TELEPHONY_SERVICE));
      cacheSubscriberId = telephonyManager.getSubscriberId();
      Logger.debugTagged("SystemUtils", "敏感函数调用 getSubscriberId: " + cacheSubscriberId);
    } catch (Exception e) {

    }

    return cacheSubscriberId;
  }

  /**
   * Shared by getImei and getDeviceIdentifier and incremented on every attempt that passes the
   * context and permission checks.
   */
  private static final AtomicInteger attemptsIEMI = new AtomicInteger();

  /**
   * Allows two more lookups; it does not clear cacheIemi, so a cached value still returns at once.
   */
  public static void resetImeiAttempts() {
    attemptsIEMI.set(0);
  }

  /**
   * 拉起APP
   */
  public static void launchApp(Context context, String packageName, Bundle bundle) {
    try {
      final PackageManager packageManager = context.getPackageManager();
      // Null when the package is not installed or has no launcher activity; nothing is started in
      // that case.
      Intent intent = packageManager.getLaunchIntentForPackage(packageName);
      if (intent != null) {
        if (bundle != null) {
          intent.putExtras(bundle);
        }
        context.startActivity(intent);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void openSettings(Context context) {
    try {
      context.startActivity(new Intent(Settings.ACTION_SETTINGS));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. The data URI is "package:"
   * plus this app's package name, which opens its details page.
   */
  public static void openAppSettings(Context context) {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
    intent.setData(uri);
    context.startActivity(intent);
  }

  /**
   * Falls back to 0 when the app's own package info is missing, which checkPermission treats as
   * below 23.
   */
  public static int getTargetSdkVersion(Context context) {
    int target;
    try {
      final PackageManager packageManager = context.getPackageManager();
      PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
      target = info.applicationInfo.targetSdkVersion;
    } catch (PackageManager.NameNotFoundException e) {
      target = 0;
      e.printStackTrace();
    }
    return target;
  }

  /**
   * True only when both the runtime READ_PHONE_STATE grant and the privacy agreement hold.
   */
  private static Boolean hasPhonePermission(Context context) {
    if (null == context) {
      return false;
    }
    boolean agreePrivacy = isPrivacyAgreed(context);
    return AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)
        && agreePrivacy;
  }

  /**
   * 判断用户是否已经同意隐私协议
   *
   * @return 是否同意开关
   */
  public static boolean isPrivacyAgreed(Context context) {
    if (null == context) {
      return false;
    }
    // The key defaults to false, so a user who has never agreed is treated as not agreeing.
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    return preferences.getBoolean(KEY_AGREE_PRIVACY, false);
  }

  /**
   * Any failure while querying the provider is logged and reported as disabled.
   */
  public static boolean isGpsEnabled(Context context) {
    try {
      LocationManager locationManager = (LocationManager) context
          .getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
      if (locationManager != null) {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      }
    } catch (Exception e) {
      Logger.debugWithThrowable("get gps enable error!", e);
    }
    return false;
  }

  public static boolean isWifiEnabled(Context context) {
    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    return wifiManager != null && wifiManager.isWifiEnabled();
  }

  public static boolean isBluetoothEnabled(Context context) {
    BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
    return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
  }

  /**
   * API 17 and earlier use the static default adapter; later versions ask BluetoothManager. The
   * adapter is null on devices without Bluetooth, and isBluetoothEnabled then returns false.
   */
  public static BluetoothAdapter getBluetoothAdapter(Context context) {
    return Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 ? BluetoothAdapter.getDefaultAdapter()
        : ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
  }

  /**
   * Camera.open claims the first back-facing camera and releases it at once. The result is false
   * when no such camera exists or it is in use.
   */
  public static boolean isCameraAvailable(Context context) {
    try {
      Camera camera = Camera.open();
      if (camera != null) {
        camera.release();
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Collects the package names of every installed package visible to this app and checks the list
   * for pkgName.
   */
  public static boolean isAppInstalled(Context context, String pkgName) {
    PackageManager pi = context.getPackageManager();
    List<PackageInfo> installedPackages = pi.getInstalledPackages(0);
    List<String> appPkgs = new ArrayList<>();
    if (installedPackages != null) {
      for (int i = 0; i < installedPackages.size(); i++) {
        PackageInfo packageInfo = installedPackages.get(i);
        appPkgs.add(packageInfo.packageName);
      }
    }
    return appPkgs.contains(pkgName);
  }

  @Deprecated
  public static boolean isAppInBackground(Context context) {
    return isInBackground();
  }

  /**
   * Reflects only whatever AppState last recorded; it does not query the system.
   */
  public static boolean isInBackground() {
    return AppState.getInstance().isBackGround();
  }

  @Deprecated
  public static boolean isTopActivity(Context context,String activityName) {
    return isTopActivity(activityName);
  }

  /**
   * Compares ignoring case, so "mainactivity" matches "MainActivity". A null top activity yields
   * false.
   */
  public static boolean isTopActivity(String activityName) {
    String topActivity = getTopActivity2();
    if (topActivity == null) {
      return false;
    }else if (topActivity.equalsIgnoreCase(activityName)) {
      return true;
    }
    return false;
  }

  public static String getTopActivity2() {
    return AppState.getInstance().getTopActivity();
  }

  /**
   * isActualName and context are ignored; the result is the same as getTopActivity2.
   */
  @Deprecated
  public static String getTopActivityName(Context context,boolean isActualName) {
    return getTopActivity2();
  }

  /**
   * Reports true even when the clipboard service is null and nothing was copied; it returns false
   * only when an exception is thrown.
   */
  public static boolean copyToClipboard(Context context,String copyText) {
    try {
      ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("Label",copyText);
      if (clipboard != null) {
        clipboard.setPrimaryClip(clip);
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Below API 23 every permission counts as granted. For apps targeting 23 or later,
   * Context.checkSelfPermission decides. Otherwise PermissionChecker decides, which also consults
   * app-ops for legacy targets.
   */
  @Deprecated
  public static boolean checkPermission(Context context, String permission) {
    if (Build.VERSION.SDK_INT < 23) {
      return true;
    }
    if (getTargetSdkVersion(context) >= 23) {
      return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }

}
