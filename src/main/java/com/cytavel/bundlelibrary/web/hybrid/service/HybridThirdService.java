/*
 * Exposes native features to web pages as hybrid methods under the service name "Third": opening a
 * web page, reading location and device data, starting a payment, requesting runtime permissions,
 * driving the navigation and status bars, saving an image, and returning login and authorization
 * data. Most methods parse the page's JSON model from JsCallProto. Where a method answers, it
 * passes a JSONObject back through the callback handler, keyed by the call's callbackId. The
 * activity cached in onCreate is used by the location, payment and notification methods; the other
 * methods call getActivity() when they run. The title, back and nav-bar methods use the host
 * object when it implements HybridNavBarBehavior and fall back to the web view otherwise.
 */
package com.cytavel.bundlelibrary.web.hybrid.service;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.Utils;
import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.dalbelio.hybrid.host.HybridHost;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.gyf.barlibrary.ImmersionBar;
import com.hello.pet.R;
import com.cytavel.allpay.HelloAllPayConfig;
import com.cytavel.allpay.hybirdPay.HBHybirdPayManager;
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.bundlelibrary.permission.PermissionGrantPopHelper;
import com.cytavel.bundlelibrary.permission.PermissionRationaleHelper;
import com.cytavel.bundlelibrary.util.AppUtils;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.bundlelibrary.web.WebThirdHttpActivity;
import com.cytavel.bundlelibrary.web.behavior.HybridNavBarBehavior;
import com.cytavel.bundlelibrary.web.util.WebBitmapUtils;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.mapbundle.LocationListener;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.SystemUtils;
import com.cytavel.router.HelloRouter;
import com.cytavel.user.service.services.account.IUserAccountService;
import com.cytavel.user.service.services.account.userinfo.listener.OnUserAuthCodeListener;
import com.cytavel.user.service.services.account.userinfo.model.entity.UserAuthCodeInfo;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * 与第三方相关的hybrid
 */
@HybridService(name = "Third")
public class HybridThirdService extends BaseHybridService {

    /**
     * Set in onCreate, so it stays null until the framework has called onCreate;
     * isOpenNotification falls back to the application context when it is null.
     */
    private Activity activity;

    /**
     * 第三方打开
     */
    private static final int REQUEST_OPEN_THIRD_WEB = 41001;

    /**
     * super.onCreate runs first so the base class holds the host before getActivity() is read.
     */
    @Override
    protected void onCreate(HybridHost host) {
        super.onCreate(host);
        activity = getActivity();
    }

    /**
     * Reads "url" from the model, using an empty string when it is absent, and starts
     * WebThirdHttpActivity with the top bar shown, for a result under REQUEST_OPEN_THIRD_WEB. No
     * JS callback is sent, and a model that is not valid JSON is ignored.
     */
    @HybridMethod
    public void openThirdWeb(JsCallProto proto) {
        try {
            JSONObject joCallback = new JSONObject(proto.getModel());
            String url = joCallback.optString("url", "");
            Intent intent = new Intent(getActivity(), WebThirdHttpActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("showTopbar", true);
            startActivityForResult(intent, REQUEST_OPEN_THIRD_WEB);
        } catch (Exception e) {
        }
    }

    /**
     * With a cached location it answers at once. Otherwise it requests one location fix and
     * answers from both the success and the failure listener, so the page gets callbackOk either
     * way, with whatever getCityJson builds. callbackFail is sent only when the calls made before
     * the listener throw.
     */
    @HybridMethod
    public void getCityInfo(JsCallProto proto) {
        try {
            if (LocationManager.getInstance().getCurrentLocation() != null) {
                getJsCallbackHandler().callbackOk(getCityJson(), proto.getCallbackId());
            } else {
                LocationManager.getInstance().getOnceLocation(activity, new LocationListener() {
                    @Override
                    public void onLocationSuccess(AMapLocation aMapLocation) {
                        getJsCallbackHandler().callbackOk(getCityJson(), proto.getCallbackId());
                    }

                    @Override
                    public void onLocationFail(int errorCode, String errorMsg) {
                        getJsCallbackHandler().callbackOk(getCityJson(), proto.getCallbackId());
                    }
                });
            }

        } catch (Exception e) {
            getJsCallbackHandler().callbackFail(proto.getCallbackId());
        }
    }

    /**
     * Reads each field from the LocationManager singleton at call time. Any exception, such as
     * getCurrentLatLng() returning null, makes the whole result null rather than a partial object.
     */
    private JSONObject getCityJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            //获取到当前城市的cityCode
            jsonObject.put("cityCode", LocationManager.getInstance().getCityCode());
            //获取到当前城市cityName
            jsonObject.put("cityName", LocationManager.getInstance().getCity());
            //获取到当前城市 adCode
            jsonObject.put("adCode", LocationManager.getInstance().getAdCode());
            //获取到当前位置 latitude
            jsonObject.put("lat", LocationManager.getInstance().getCurrentLatLng().latitude);
            //获取到当前位置 longitude
            jsonObject.put("lng", LocationManager.getInstance().getCurrentLatLng().longitude);
            //获取到当前城市 district
            jsonObject.put("district", LocationManager.getInstance().getDistrict());
            //获取到当前城市 street
            jsonObject.put("street", LocationManager.getInstance().getStreet());
            //获取到当前城市 streetNumber
            jsonObject.put("streetNumber", LocationManager.getInstance().getStreetNumber());
            return jsonObject;
        } catch (Exception e) {
            return null;
        }
    }

    @HybridMethod
    public void arouseThirdPayModule(JsCallProto proto) {
        try {
            // An empty token means no logged-in user. The login route is opened and the method
            // returns without a callback, so the page gets no answer to this call.
            String accessToken = DBAccessor.getInstance().getUserAccessor().getToken();
            if (TextUtils.isEmpty(accessToken)) {
                HelloRouter.open(activity, "cytavel://cytavel.com/user/login");
                return;
            }
            // The raw model string is handed to the pay manager as the order JSON; it is not
            // parsed here.
            String orderStr = proto.getModel();
            final String callbackId = proto.getCallbackId();
            HBHybirdPayManager hbHybirdPayManager = new HBHybirdPayManager(activity);
            //设置第三方订单信息
            hbHybirdPayManager.setOrderJson(orderStr);
            hbHybirdPayManager.setResultListener(new AggregateResultListener() {
                @Override
                public void onSuccess() {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Success is reported as payResult 0 with a fixed message.
                        jsonObject.put("payResult", 0);
                        jsonObject.put("msg", "支付成功");
                        getJsCallbackHandler().callbackOk(jsonObject, callbackId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int resultCode, String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Failure is reported as payResult -1 with the payment message through
                        // callbackFail; resultCode is not passed on.
                        jsonObject.put("payResult", -1);
                        jsonObject.put("msg", msg);
                        getJsCallbackHandler().callbackFail(jsonObject, msg, callbackId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            //开始支付
            hbHybirdPayManager.startPay();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 申请权限类型
     */
    private final static int IMAGE_PICK = 1;
    /**
     * Values for the model's "type" field in checkPermission, mapped by applyPermissions.
     */
    private final static int IMAGE_CAMERA = 2;
    private final static int VIDEO_CAMERA = 3;

    /**
     * 为了在读取外部存储或者照相时候给到权限
     */
    private String[] applyPermissions(int type) {
        // Type 1 asks for storage read and write; types 2 and 3 both ask for camera plus storage
        // read and write. Any other value, including 0 when checkPermission finds no "type",
        // returns null.
        switch (type) {
            case IMAGE_PICK: {
                return new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
            }
            case IMAGE_CAMERA: {
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            case VIDEO_CAMERA: {
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            default: {
                break;
            }
        }
        return null;
    }

    /**
     * 权限申请
     * {"type": "1"} type对应applyPermissions
     * {"status": true}
     */
    @HybridMethod
    public void checkPermission(final JsCallProto proto) {
        try {
            JSONObject joModel = new JSONObject(proto.getModel());
            int type = joModel.optInt("type", 0);
            final String[] permissions = applyPermissions(type);
            // An unknown type ends the call without any callback.
            if (permissions == null) return;
            // When every permission is already granted, no popup is shown and status true is sent
            // at once.
            final boolean isAllPermission = AndPermission.hasPermissions(getActivity(), permissions);
            if (!isAllPermission) {
                // A popup using the camera title and message strings comes first for every type.
                // Confirming starts the runtime request; cancelling reports false.
                PermissionGrantPopHelper.showPermissionPopup(getActivity(),
                        getActivity().getString(R.string.premission_camrea_title),
                        getActivity().getString(R.string.premission_camrea_msg),
                        new PermissionGrantPopHelper.OnPermissionPopCallback() {
                            @Override
                            public void onConfirm() {
                                AndPermission.with(getActivity())
                                        .runtime().permission(permissions)
                                        .onGranted(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> data) {
                                                callbackPermissionStatus(proto, true);
                                            }
                                        })
                                        .onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> data) {
                                                // For a permission denied for good, the settings
                                                // dialog opens. On return the permissions are
                                                // checked again, so the status reflects any change
                                                // made in settings. An ordinary denial reports
                                                // false.
                                                if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                                                    PermissionRationaleHelper.showSettingDialog(getActivity(), data, new Setting.Action() {
                                                        @Override
                                                        public void onAction() {
                                                            callbackPermissionStatus(proto,
                                                                    AndPermission.hasPermissions(getActivity(), permissions));
                                                        }
                                                    });
                                                } else {
                                                    callbackPermissionStatus(proto, false);
                                                }
                                            }
                                        }).start();
                            }

                            @Override
                            public void onCancel() {
                                callbackPermissionStatus(proto, false);
                            }
                        });
            } else {
                callbackPermissionStatus(proto, true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Always answers through callbackOk with {"status": true|false}; a denial is a false status,
     * not callbackFail.
     */
    private void callbackPermissionStatus(JsCallProto proto, boolean status) {
        try {
            JSONObject joResult = new JSONObject();
            joResult.put("status", status);
            getJsCallbackHandler().callbackOk(joResult, proto.getCallbackId());
        } catch (JSONException e) {
        }
    }

    /**
     * 返回上一页
     * {}
     */
    @HybridMethod
    public void goBack() {
        try {
            // A HybridNavBarBehavior host handles back as a click on its left nav button; any
            // other host steps the web view back. Exceptions are traced.
            if (getHost().getHostObject() instanceof HybridNavBarBehavior) {
                ((HybridNavBarBehavior) (getHost().getHostObject())).onPerformLeftClick();
            } else
                getWebView().goBack();
        } catch (Exception e) {
            traceException(e, "HybridMethod:GoBack");
        }
    }

    /**
     * 设置标题栏
     * { title: "标题" }
     */
    @HybridMethod
    public void setPageTitle(JsCallProto proto) {
        try {
            // getString throws when "title" is missing, so nothing changes and the error is
            // traced.
            String title = new JSONObject(proto.getModel()).getString("title");
            if (getHost().getHostObject() instanceof HybridNavBarBehavior) {
                ((HybridNavBarBehavior) (getHost().getHostObject())).setNavBarTitle(title);
            } else
                getWebView().setTitle(title);
        } catch (Exception e) {
            traceException(e, "HybridMethod:setPageTitle");
        }
    }

    /**
     * 关掉当前webview
     * {}
     */
    @HybridMethod
    public void closeWebView() {
        try {
            // Finishes the whole host activity, not only the web view; there is no callback.
            if (getActivity() != null)
                getActivity().finish();
        } catch (Exception e) {

        }
    }

    /**
     * 显示导航栏/标题栏
     * { isShow: true }
     */
    @HybridMethod
    public void showNaviBar(JsCallProto proto) {
        try {
            // getBoolean needs an "isShow" boolean; when it is missing or of the wrong type,
            // nothing changes and the error is traced.
            boolean isShow = new JSONObject(proto.getModel()).getBoolean("isShow");
            if (getHost().getHostObject() instanceof HybridNavBarBehavior) {
                ((HybridNavBarBehavior) (getHost().getHostObject())).setNaviBarVisible(isShow);
            } else
                getWebView().showTitleView(isShow);
        } catch (Exception e) {
            traceException(e, "HybridMethod:showNaviBar");
        }
    }

    /**
     * 设置状态栏
     * {"colorCode":"#ffffff","isShowStatusBar":true,"isDarkFont":true}
     * isShowStatusBar  不传默认为 true  是否显示状态栏
     * colorCode  为空时默认为 白色  #ffffff
     * isDarkFont 不传默认为 true  用于指示状态栏颜色，true 深颜色（适用浅背景）；  false 浅颜色（适用深背景）；
     */
    @HybridMethod
    public void setStatusBar(JsCallProto proto) {
        // Delegates to setStatusBarColor with the same model, so both method names behave the
        // same.
        setStatusBarColor(proto);
    }

    @HybridMethod
    public void setStatusBarColor(JsCallProto proto) {
        try {
            JSONObject joCallback = new JSONObject(proto.getModel());
            // optString returns "" when colorCode is absent, which leads to the white default
            // below.
            String statusBarColor = joCallback.optString("colorCode");
            if (TextUtils.isEmpty(statusBarColor)) {
                statusBarColor = "#ffffff";
            }
            boolean isShowStatusBar = joCallback.optBoolean("isShowStatusBar", true);
            boolean isDarkFont = joCallback.optBoolean("isDarkFont", true);
            ImmersionBar immersionBar = ImmersionBar.with(getActivity());
            // Shown: content fits below the bar, which takes the color. Hidden: the bar goes
            // transparent, content draws under it, and colorCode has no effect.
            if (isShowStatusBar) {
                //显示状态栏
                immersionBar.fitsSystemWindows(true)
                        .statusBarColor(statusBarColor);
            } else {
                //不显示状态栏
                immersionBar.transparentStatusBar()
                        .fitsSystemWindows(false);
            }
            // Dark font and keyboard handling apply in both branches; init() applies the whole
            // configuration.
            immersionBar.statusBarDarkFont(isDarkFont)
                    .keyboardEnable(true)
                    .init();
        } catch (Exception ignored) {
        }
    }

    /**
     * 查询设备通知是否开启
     * {"open":true}
     */
    @HybridMethod
    public void isOpenNotification(JsCallProto proto) {

        try {
            JSONObject joCallback = new JSONObject();
            // Uses the cached activity, else the application context; if both are null, "open" is
            // false.
            ContextWrapper context = this.activity;
            if (context == null) {
                context = Utils.getApp();
            }
            joCallback.put("open", context != null ? NotificationManagerCompat.from(context).areNotificationsEnabled() : false);
            getJsCallbackHandler().callbackOk(joCallback, proto.getCallbackId());
        } catch (Exception e) {
        }
    }

    /**
     * 获取微信支付AppId
     * {"payWXAppId":""}
     */
    @HybridMethod
    public void getWXPayAppId(JsCallProto proto) {
        try {
            JSONObject result = new JSONObject();
            // Answers with the value from the pay configuration under "payWXAppId"; there is no
            // failure callback.
            result.put("payWXAppId", HelloAllPayConfig.getConfigValue());
            getJsCallbackHandler().callbackOk(result, proto.getCallbackId());
        } catch (JSONException e) {

        }
    }

    @HybridMethod
    public void savePicture(final JsCallProto proto) {
        FileOutputStream fos = null;
        try {
            // "base64Data" is required. If it does not decode to a bitmap, nothing is saved and no
            // toast is shown. No JS callback is sent on any path.
            JSONObject joModel = new JSONObject(proto.getModel());
            String base64 = joModel.getString("base64Data");
            Bitmap bitmap = WebBitmapUtils.decodeBase64Bitmap(base64);
            if (bitmap != null) {
                // mkdir creates only the last folder, DCIM/Camera, when it is missing.
                File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                if (!appDir.exists()) {
                    appDir.mkdir();
                }
                // The file name is the current time in milliseconds plus ".jpg".
                String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(appDir, fileName);
                fos = new FileOutputStream(file);
                // Written as a JPEG at quality 100, the highest setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                // The media-scan broadcast is sent after the file is written, so the gallery picks
                // it up, and then the success toast is shown.
                Activity activity = getActivity();
                // 最后通知图库更新
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                MidToast.makeText(activity,
                        activity.getResources().getString(R.string.bl_string_save_success),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        } finally {
            // The stream is closed whether or not writing succeeded; errors from close are
            // ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * 设备唯一标识符
     * 本地没有时生成一个并保存
     * {"identifier":""}
     */
    @HybridMethod
    public void getDeviceInfo(JsCallProto proto) {
        try {
            JSONObject result = new JSONObject();
            Activity activity = getActivity();
            // The identifier is kept under "sp_app_ssid". When it is empty, a random UUID without
            // dashes (32 hex characters) is created and stored, so later calls return the same
            // value.
            String digitalIdentifier = SPHandle.getInstance(activity).getString("sp_app_ssid");
            if (TextUtils.isEmpty(digitalIdentifier)) {
                digitalIdentifier = UUID.randomUUID().toString().replace("-", "");
                SPHandle.getInstance(activity).putString2("sp_app_ssid", digitalIdentifier);
            }
            result.put("identifier", digitalIdentifier);
            getJsCallbackHandler().callbackOk(result, proto.getCallbackId());
        } catch (Exception e) {
            getJsCallbackHandler().callbackFail(proto.getCallbackId());
        }
    }

    /**
     * 用户登录信息
     * {
     * 'token':'xxx',
     * 'key':'xxx',
     * 'userGuid':'xxx',
     * 'mobile':'xxx',
     * 'ticket':'xxx'
     * }
     * 未登录且needLogin为true时打开登录页
     */
    @HybridMethod
    public void getTokenAndKey(JsCallProto proto) {
        // The stored login info is read before the try block; an empty value means no user is
        // logged in.
        String json = proto.getModel();
        String userInfo = DBAccessor.getInstance().getUserAccessor().getLoginInfo();
        try {
            if (TextUtils.isEmpty(userInfo)) {
                JSONObject joCallback = new JSONObject(json);
                // getBoolean throws when "needLogin" is missing. The catch block then answers with
                // an empty object instead of the five empty fields.
                if (joCallback.getBoolean("needLogin")) {
                    Intent intent = new Intent();
                    intent.putExtra("isFromTokenInValid", true);
                    intent.setClassName(getActivity(), "com.cytavel.userbundle.business.login.LoginActivity");
                    getActivity().startActivity(intent);
                }
                // With no login, the page still gets callbackOk, with all five keys set to empty
                // strings, whether or not the login page was opened.
                JSONObject jo = new JSONObject();
                jo.put("token", "");
                jo.put("mobile", "");
                jo.put("userGuid", "");
                jo.put("key", "");
                jo.put("ticket", "");
                getJsCallbackHandler().callbackOk(jo, proto.getCallbackId());
            } else {
                String mobile  = DBAccessor.getInstance().getUserAccessor().getAccount();
                // Keeps every field of the stored login JSON and adds the names the page expects.
                // "guid" is copied to "userGuid", and key, token and ticket are written back so a
                // missing one becomes "".
                JSONObject jo = new JSONObject(userInfo);
                jo.put("userGuid", jo.optString("guid"));
                jo.put("key", jo.optString("key"));
                jo.put("token", jo.optString("token"));
                jo.put("ticket", jo.optString("ticket"));
                //mobile为空时从userInfo中取mobile
                jo.put("mobile", mobile == null? jo.optString("mobile"): mobile);
                getJsCallbackHandler().callbackOk(jo, proto.getCallbackId());
            }
        } catch (JSONException exception) {
            // Any JSON failure still answers with callbackOk and an empty object, then traces the
            // exception.
            getJsCallbackHandler().callbackOk(new JSONObject(), proto.getCallbackId());
            traceException(exception, "HybridMethod:getTokenAndKey");
        }
    }

    /**
     * 拨打电话
     * {"tel":""}
     */
    @HybridMethod
    public void call(JsCallProto proto) {
        try {
            JSONObject joModel = new JSONObject(proto.getModel());
            // "tel" is required. When it is missing, no call is made and no callback is sent.
            String phoneNum = joModel.getString("tel");
            SystemUtils.dialPhone(getActivity(), phoneNum);
        } catch (Exception e) {
        }
    }

    /**
     * 判断用户是否已经登录车包网
     */
    @HybridMethod
    public void fz_isLogin(JsCallProto proto) {
        try {
            // When the router returns no account service, no callback is sent. Otherwise "isLogin"
            // carries the service's hasAliBcAuth() result.
            IUserAccountService userAccountService = HelloRouter.getService(IUserAccountService.class);
            if (userAccountService != null) {
                JSONObject result = new JSONObject();
                result.put("isLogin", userAccountService.hasAliBcAuth());
                getJsCallbackHandler().callbackOk(result, proto.getCallbackId());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取车包网code
     * 以 type=1 请求授权信息，回传 {"resultCode":0,"openId":""}
     */
    @HybridMethod
    public void fz_getAuthCode(JsCallProto proto) {
        try {
            final JSONObject jsonObject = new JSONObject();
            IUserAccountService userAccountService = HelloRouter.getService(IUserAccountService.class);
            if (userAccountService != null) {
                // Asks for authorization with an empty secret and type 1. Success puts the access
                // token under "openId". An error puts the error code under "resultCode" with an
                // empty "openId". Both answer through callbackOk.
                userAccountService.getUserAuthInfo(getActivity(), "", 1, new OnUserAuthCodeListener() {
                    @Override
                    public void onUserAuthCodeSuccess(UserAuthCodeInfo userAuthCodeInfo) {
                        try {
                            jsonObject.put("resultCode", 0);
                            jsonObject.put("openId", userAuthCodeInfo.getAccessToken());
                            getJsCallbackHandler().callbackOk(jsonObject, proto.getCallbackId());
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onUserAuthCodeError(int errorCode, String errorMessage) {
                        try {
                            jsonObject.put("resultCode", errorCode);
                            jsonObject.put("openId", "");
                            getJsCallbackHandler().callbackOk(jsonObject, proto.getCallbackId());
                        } catch (Exception e) {

                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取车包网code
     * 参数 type，只处理 type=0
     * <p>
     * {"type":"",
     * "secretId":""}
     */
    @HybridMethod
    public void getAuthCode(JsCallProto proto) {
        try {
            //{"type":"","secretId":""};
            JSONObject joModel = new JSONObject(proto.getModel());
            // optInt returns 0 when "type" is missing, so a missing type is handled as type 0. Any
            // other type ends without a callback.
            final int type = joModel.optInt("type");
            if (type == 0) {
                String secretId = joModel.optString("secretId");
                IUserAccountService userAccountService = HelloRouter.getService(IUserAccountService.class);
                if (userAccountService != null) {
                    userAccountService.getUserAuthInfo(getActivity(), secretId, type, new OnUserAuthCodeListener() {
                        @Override
                        public void onUserAuthCodeSuccess(UserAuthCodeInfo userAuthCodeInfo) {
                            try {
                                //{"result":0,"accessToken":""};
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("result", 0);
                                jsonObject.put("accessToken", userAuthCodeInfo.getAccessToken());
                                getJsCallbackHandler().callbackOk(jsonObject, proto.getCallbackId());
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                        }

                        @Override
                        public void onUserAuthCodeError(int errorCode, String errorMessage) {
                            try {
                                // result 1001原样返回,其他失败统一为1002
                                JSONObject jsonObject = new JSONObject();
                                // Example: errorCode 1001 is sent as 1001, while errorCode 500 or
                                // -1 is sent as 1002. The original message goes in "msg".
                                jsonObject.put("result", errorCode != 1001 ? 1002 : 1001);
                                jsonObject.put("msg", errorMessage);
                                getJsCallbackHandler().callbackOk(jsonObject, proto.getCallbackId());
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * 打开指定url的网页
     * {"url":""}
     */
    @HybridMethod
    public void fz_openUrl(JsCallProto proto) {
        try {
            // An empty or missing url is ignored. Otherwise the page opens through WebStarter as a
            // URL type; there is no callback.
            String model = new JSONObject(proto.getModel()).optString("url");
            if (!TextUtils.isEmpty(model)) {
                WebStarter.with(getActivity())
                        .setType(WebStarter.TYPE_OPEN_URL)
                        .setUrl(model)
                        .start();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Answers with the app's version name under "appVersion".
     */
    @HybridMethod
    public void getAppVersion(JsCallProto proto) {
        try {
            JSONObject jo = new JSONObject();
            String version = AppUtils.getVersionName(getActivity());
            jo.put("appVersion", version);
            getJsCallbackHandler().callbackOk(jo, proto.getCallbackId());
        } catch (JSONException exception) {
        }
    }

}
