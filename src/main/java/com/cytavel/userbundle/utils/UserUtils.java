/*
 * Static helpers for the user screens: dp, sp and px conversion, status-bar setup and teardown
 * through ImmersionBar, analytics events for login failures and user actions, password-field
 * toggling, and small checks on phone numbers, URLs, digit strings and login results. The methods
 * keep no shared state. Each works from its arguments, Context resources or, in trackLoginFailure,
 * a login begin time that other code must already have written to shared preferences. Status-bar
 * failures are caught and logged or sent as analytics events, so callers need no try blocks around
 * them.
 */
package com.cytavel.userbundle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.MD5Utils;
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.DateTimeUtils;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.publicbundle.utils.VersionUtils;
import com.cytavel.userbundle.account.model.entity.FundsInfo;
import com.cytavel.userbundle.business.login.model.entity.LoginInfo;
import com.cytavel.userbundle.config.UserGlobalConfig;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUtils {

    /**
     * Gender code 0 maps to the male head image and 1 to the female one; any other value,
     * negatives included, gets the neutral image.
     */
    public static int getHeadImageByGender(int genderType) {
        if (genderType == 0) {
            return R.drawable.user_headimg_man;
        }
        if (genderType == 1) {
            return R.drawable.user_headimg_woman;
        }
        return R.drawable.user_headimg_nuetral;
    }

    /**
     * Converts through TypedValue with the display metrics and then truncates toward zero. For
     * example, 10 dp at density 2.75 gives 27.5 and returns 27, unlike px2dip, which rounds.
     */
    public static int dip2px(Context context, float dpValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, metrics);
    }

    @Deprecated
    public static Uri pickImage(Context context, int requestCode) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File filesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Uri fileUri = null;
        try {
            // createTempFile adds a random part after the timestamp prefix, so two calls in the
            // same millisecond still get distinct files.
            File imgFaceFile = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", filesDir); //这里打开相机保存的图片
            fileUri = Uri.fromFile(imgFaceFile);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        } catch (Exception e) {
            Logger.debugWithThrowable("create image file error!", e);
        }

        try {
            Intent chooserIntent = Intent.createChooser(photoPickerIntent, context.getString(R.string.title_select_image));
            chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePhotoIntent});
            if (context instanceof Activity)
                ((Activity) context).startActivityForResult(chooserIntent, requestCode);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return fileUri;
    }

    /**
     * 获取当前应用版本名称
     */
    public static String getAppVersionName(Context context) {
        String ver = VersionUtils.getVersionName(context);
        // Strips the environment suffixes _dev, _uat, _vuat and _fat wherever they occur, so
        // 5.2.0_uat becomes 5.2.0; a null name is returned as null.
        return ver != null ? ver.replace("_dev", "").replace("_uat", "").replace("_vuat", "").replace("_fat", "") : ver;
    }

    /**
     * 获取渠道号，读取不到时使用默认渠道
     */
    public static String getChannel(Context context) {
        // Prefers the channel that Walle reads from the APK and falls back to VersionUtils when
        // that value is null or empty.
        String channel = WalleChannelReader.getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            return VersionUtils.getChannelName(context);
        }
        return channel;
    }

    /**
     * 隐藏手机号中间4位
     */
    public static String maskPhone(String phone) {
        // Only input of exactly 11 characters is masked; null, empty or other lengths come back
        // unchanged.
        if (EmptyUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }

        // Keeps the first three and last four digits, so 13812345678 becomes 138****5678; an
        // 11-character string containing any non-digit fails the pattern and is returned as is.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String formatDateTime(Date date) {
        return DateTimeUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss.SSS");
    }

    public static void initStatusBar(Activity activity) {
        try {
            // On API 23 and above the bar is white with dark font. Below that the font colour is
            // not changed, so the fallback colour color_B1 is used instead.
            ImmersionBar immersionBar = Build.VERSION.SDK_INT >= 23 ?
                    ImmersionBar.with(activity).statusBarColor(R.color.color_white_bg).statusBarDarkFont(true).fitsSystemWindows(true) :
                    ImmersionBar.with(activity).statusBarColor(R.color.color_B1).fitsSystemWindows(true); //android6.0以后可以对状态栏文字颜色和素进行修改
            immersionBar.init();
        } catch (Exception e) {
            Logger.debugWithThrowable("resetNavigation error!", e);
        }
    }

    /**
     * Works like initStatusBar with a colour and font chosen by the caller; below API 23 both
     * arguments are ignored and color_B1 is applied.
     */
    public static void setStatusBar(Activity activity, int barColor, boolean isDarkFont) {
        try {
            ImmersionBar immersionBar = Build.VERSION.SDK_INT >= 23 ?
                    ImmersionBar.with(activity).statusBarColor(barColor).statusBarDarkFont(isDarkFont).fitsSystemWindows(true) :
                    ImmersionBar.with(activity).statusBarColor(R.color.color_B1).fitsSystemWindows(true); //android6.0以后可以对状态栏文字颜色和素进行修改
            immersionBar.init();
        } catch (Exception e) {
            Logger.debugWithThrowable("setStatusBar error!", e);
        }
    }

    /**
     * Lets content draw under a transparent bar with dark font. Because fitsSystemWindows is
     * false, the layout must leave room for the bar itself. A failure is reported as an analytics
     * event tagged with the page name.
     */
    public static void initTransparentStatusBar(Activity activity, String simpleName) {
        try {
            ImmersionBar.with(activity)
                    .transparentStatusBar()//透明状态栏，不写默认透明色
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
                    .init();
        } catch (Exception e) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("msg", e.getMessage());
            maps.put("page", simpleName);
            UbtUtil.addPlatformCustomEvent("user_login_init_bar_failed", maps);
        }
    }

    /**
     * Starts an AndPermission install request for the given file; the granted callback is empty,
     * so nothing more runs on that path.
     */
    public static void requestFileAccess(Context context, File file) {
        AndPermission.with(context)
                .install()
                .file(file)
                .onGranted(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                    }
                })
                .start();
    }

    /**
     * Sends a login_Process event carrying the failing stage, the login type, the current time and
     * a JSON detail of code and msg. loginTime comes from shared preferences, so the begin-time
     * write must happen earlier in the login flow.
     */
    public static void trackLoginFailure(Context context, Object code, String msg, int loginType, String loginFail) {
        String loginFailDetail = "";
        // If building the JSON throws, loginFailDetail stays an empty string and the event is
        // still sent.
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            object.put("msg", msg);
            loginFailDetail = object.toString();
        } catch (JSONException e) {
        }
        String loginTime = SPHandle.getInstance(context, "sp_user_login_action_begin_time_config").getString("user_login_action_begin_time");
        HashMap<String, String> maps = new HashMap<>();
        maps.put("loginTime", loginTime);
        maps.put("loginType", String.valueOf(loginType));
        maps.put("loginResult", "节点失败");
        maps.put("loginFail", loginFail);
        maps.put("loginFailTime", formatDateTime(new Date()));
        maps.put("loginFailDetail", loginFailDetail);
        UbtUtil.addPlatformCustomEvent("login_Process", maps);
    }

    public static void initNothing(Context pageName) {
    }

    /**
     * Sends a Umeng event whose userid attribute is the hash from getEncryptedUserId, so a null or
     * empty id goes out as an empty string.
     */
    public static void trackUserEvent(Context context, String userId, String event) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("userid", getEncryptedUserId(userId));
        MobclickAgent.onEvent(context, event, attributes);
    }

    /**
     * Releases the ImmersionBar state set by the init calls above; a failure is reported as an
     * analytics event instead of being thrown.
     */
    public static void destroyStatusBar(Activity activity, String simpleName) {
        try {
            ImmersionBar.with(activity).destroy();
        } catch (Exception e) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("msg", e.getMessage());
            maps.put("page", simpleName);
            UbtUtil.addPlatformCustomEvent("user_login_destroy_bar_failed", maps);
        }
    }

    /**
     * Counts an activity as gone as soon as it starts finishing, not only after it is destroyed.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity.isDestroyed() || activity.isFinishing();
    }

    /**
     * Divides by density and rounds half away from zero. For example, 100 px at density 3 gives
     * 33.33 + 0.5 and returns 33, while -100 px returns -33.
     */
    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + (pxValue >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Uses the scaled density, so the result follows the user's font-size setting; the value is
     * not rounded.
     */
    public static float sp2px(Context context, int spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /*
     * 给hint设置文字大小
     * size 文字大小
     */
    public static void setHintWithSize(EditText editText, int fontSize, String hintStr) {
        // 新建一个可以添加属性的文本对象
        SpannableString ss = new SpannableString(hintStr);
        // 新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize, true);
        // 附加属性到文本
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置hint
        editText.setHint(ss);
    }

    /**
     * The ImageView tag holds the state, and the tag ischeck means the password is shown. Any
     * other tag, including null or empty, switches to shown; otherwise the field goes back to
     * masked. The cursor is then moved to the end, because changing the transformation method
     * resets the selection.
     */
    public static void togglePasswordVisibility(ImageView passwordSwitch, EditText passwordEdit, int normalIcon, int highlightedIcon) {
        if (passwordSwitch.getTag() == null || passwordSwitch.getTag().equals("") || !passwordSwitch.getTag().equals("ischeck")) {
            passwordSwitch.setImageResource(highlightedIcon);//显示文本
            passwordSwitch.setTag("ischeck");
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordSwitch.setImageResource(normalIcon);//隐藏文本
            passwordSwitch.setTag("");
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    /**
     * Returns the MD5 of the MD5 of the id with a fixed suffix appended; a null or empty id
     * returns an empty string without hashing.
     */
    public static String getEncryptedUserId(String userId) {
        if (TextUtils.isEmpty(userId))
            return "";
        return MD5Utils.md5(MD5Utils.md5(userId + "SALT_PLACEHOLDER"));
    }

    /**
     * 判断手机是否安装了微信
     */
    public static boolean isWeChatInstalled(Context context) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Scans every installed package for one exact package name; a null list gives false.
        if (packageInfos != null) {
            for (PackageInfo one : packageInfos) {
                if (one.packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the file into a single buffer sized by available() and returns its Base64 text,
     * wrapped into lines per Base64.DEFAULT. It returns null for an empty path or when any
     * exception is thrown, and the stream is closed in every case.
     */
    public static String fileToBase64(String path) {
        String base64 = null;
        InputStream in = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            in = new FileInputStream(path);
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    /**
     * True only when the query parameter hiddenNavBar is exactly 1; a missing parameter, any other
     * value, or an exception while parsing a null or malformed url gives false.
     */
    public static boolean isNavBarHidden(String url) {
        try {
            Uri uri = Uri.parse(url);
            String value = uri.getQueryParameter("hiddenNavBar");
            return !TextUtils.isEmpty(value) && value.equals("1");
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Matches zero or more ASCII digits over the whole string, so an empty string returns true,
     * and a null input throws.
     */
    public static boolean isDigitsOnly(String input) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(input);
        return isNum.matches();
    }

    /**
     * These four checks compare an account's or funds record's privilege toast type with the two
     * legacy levels in UserGlobalConfig; a null argument throws.
     */
    @Deprecated
    public static boolean isAccountPrivilegeToastC(UserAccountInfo accountInfo) {
        return accountInfo.getPrivilegeToastType() == UserGlobalConfig.LEGACY_LEVEL_1;
    }

    @Deprecated
    public static boolean isAccountPrivilegeToastD(UserAccountInfo accountInfo) {
        return accountInfo.getPrivilegeToastType() == UserGlobalConfig.LEGACY_LEVEL_2;
    }

    @Deprecated
    public static boolean isFundsPrivilegeToastC(FundsInfo fundsInfo) {
        return fundsInfo.getPrivilegeToastType() == UserGlobalConfig.LEGACY_LEVEL_1;
    }

    @Deprecated
    public static boolean isFundsPrivilegeToastD(FundsInfo fundsInfo) {
        return fundsInfo.getPrivilegeToastType() == UserGlobalConfig.LEGACY_LEVEL_2;
    }

    /**
     * This method and hasFundsPrivilege return false whatever their input is.
     */
    @Deprecated
    public static boolean isFundsToastShown(Context context, FundsInfo fundsInfo) {
        return false;
    }

    @Deprecated
    public static boolean hasFundsPrivilege(FundsInfo fundsInfo) {
        return false;
    }

    /**
     * A non-empty result returns true on a first login, or when the result is -1 or 1 on any
     * login. For example, a first login with result 0 gives true, while a later login with 0 gives
     * false.
     */
    public static boolean isZmxyFreeAvailable(LoginInfo loginInfo) {
        if (loginInfo == null) {
            return false;
        } else {
            String message = loginInfo.getZmxyFreeResult();
            return EmptyUtils.isNotEmpty(message) && (loginInfo.getFirstLogin() == 1 || "-1".equals(message) || "1".equals(message));
        }
    }

    /**
     * 判断Context是否已经finish
     */
    public static boolean isContextActivityFinished(Context context) {
        // Contexts that are not Activities, such as the application context, always count as not
        // finished.
        boolean isFinished = false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (UserUtils.isActivityDestroyed(activity)) {
                isFinished = true;
            }
        }

        return isFinished;
    }
}
