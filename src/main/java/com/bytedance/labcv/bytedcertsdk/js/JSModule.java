/*
 * Links a WebView page to native ID-card photo capture, two-sided OCR, theme configuration and the
 * start of face liveness, with results sent back as JSON. The constructor applies a configuration
 * built with a_2.a and c_2.a, installs a WebViewClient that diverts some URLs to a_2.a, and passes
 * this object and the WebView to a_2.a. The page then reaches the handlers annotated with the
 * "bytedcert.*" method names. The photo flow spans two calls: selectPhoto stores the reply context
 * and starts an activity, and the host must forward onActivityResult so that onTakePhoto can
 * answer. ocrIdentifyFinish stores the OCR outcome that startCertified later reads, and isFinish
 * decides whether onDestroy still has to report PAGE_CLOSED.
 */
package com.bytedance.labcv.bytedcertsdk.js;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.labcv.bytedcertsdk.activities.OCRTakePhotoActivity;
import com.bytedance.labcv.bytedcertsdk.callback.H5CallBack;
import com.bytedance.labcv.bytedcertsdk.callback.PermissionCallback;
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.config.ThemeConfigAdapter;
import com.bytedance.labcv.bytedcertsdk.constants.ApiEndpoints;
import com.bytedance.labcv.bytedcertsdk.constants.ErrorCodes;
import com.bytedance.labcv.bytedcertsdk.dialog.ICertLoadingDialog;
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager;
import com.bytedance.labcv.bytedcertsdk.manager.CertApiClient;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;
import com.bytedance.labcv.bytedcertsdk.utils.BitmapUtils;
import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils;
import com.bytedance.labcv.bytedcertsdk.utils.PermissionUtils;
import com.bytedance.labcv.bytedcertsdk.utils.RealPathFromUriUtils;
import com.bytedance.labcv.bytedcertsdk.view.camera.CameraHolder;
import com.bytedance.sdk.bridge.a.c;
import com.bytedance.sdk.bridge.a_2;
import com.bytedance.sdk.bridge.module.a;
import com.bytedance.sdk.bridge.c_2;
import com.bytedance.sdk.bridge.model.b;
import com.bytedance.sdk.bridge.model.d;
import com.bytedance.sdk.bridge.js.spec.e;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSModule extends a {

    private static final String METHOD_CLOSEPAGE = "bytedcert.closePage";
    private static final String METHOD_SELECTPHOTO = "bytedcert.selectPhoto";
    private static final String METHOD_DO_OCR = "bytedcert.doOCR";
    private static final String METHOD_GETUSERPROTOCOL = "bytedcert.getUserProtocol";
    private static final String METHOD_GETCONFIG = "bytedcert.getConfig";
    private static final String METHOD_STARTCERTIFIED = "bytedcert.startCertified";
    private static final String METHOD_OCRIdentifyFinish = "bytedcert.ocrIdentifyFinish";
    private static final String METHOD_WEB_EVENT = "bytedcert.webEvent";
    private static final String EVENT_ON_BACK_PRESSED = "bytedcert.onBackPressed";
    private static final String METHOD_FETCH = "fetch";

    /**
     * Set by selectPhoto only after the type check passes, and used by onTakePhoto for every photo
     * reply. An invalid type therefore answers the context saved by an earlier call, or nothing if
     * none was saved.
     */
    private d mTakePhotoJsCtx = null;
    /**
     * Held weakly so this module does not keep the activity alive. getContext returns null once
     * the activity is collected or after onDestroy clears the reference.
     */
    private WeakReference<Activity> mContextRef = null;

    /**
     * Written only by transparentMsgToJs from the response's detail code and message, and read by
     * onAuthVerifyEndEvent.
     */
    private int errorCode = -1;
    private String errorMsg = "";
    //终端用户主动关闭 web 页面
    private boolean isCloseFromWeb = false;

    /**
     * Set by closePage and by the finish callback in startCertified, so that onDestroy does not
     * send a second PAGE_CLOSED result.
     */
    private boolean isFinish = false;

    private static final String TAG = "JSModule";

    private WebView mWebView;

    /**
     * Filled by ocrIdentifyFinish and read only by the non-debug branch of startCertified.
     * ocrStatusCode starts at 0 and the other three start empty.
     */
    private int ocrStatusCode = 0;
    private String ocrMessage = "";
    private String mIdentityCode = "";
    private String mIdentityName = "";
    /**
     * True from the start of selectPhoto until onTakePhoto sends its reply. This includes replies
     * for invalid parameters and failed photos.
     */
    public boolean isStartSelectImage = false;
    /**
     * Holds the "type" argument (front or back), not select_type, and is echoed back to the page
     * as select_type in a successful photo reply.
     */
    public String mTakePhotoType = "";


    public JSModule(WebView webView, Activity activity) {
        // With a null WebView nothing is set up and mWebView stays null. sendWebEvent and
        // onDestroy both check for that case.
        if (webView == null) {
            return;
        }
        this.mWebView = webView;
        if (activity != null) {
            this.mContextRef = new WeakReference<>(activity);
        }

        // JSB初始化
        a_2.a builder = new a_2.a();
        // The configuration is built and applied through c_2.a before the WebView is passed to
        // a_2.a.
        builder.a = Boolean.TRUE;
        builder.b = Boolean.FALSE;
        a_2 bridgeConfig = builder.a();
        c_2.a(bridgeConfig);
        com.bytedance.sdk.bridge.js.a_2.a(mWebView);



        // Replaces any WebViewClient already on the view. URLs that a_2.a(url) accepts go to
        // a_2.a(view, url), and returning true stops the WebView from loading them. All other URLs
        // get the default handling.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && com.bytedance.sdk.bridge.js.a_2.a(url)) {
                    //拦截 jssdk 约定请求, 防止网页跳转
                    if (view != null) {
                        com.bytedance.sdk.bridge.js.a_2.a(view, url);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 绑定 JS 和 Java
        com.bytedance.sdk.bridge.js.a_2.a(this, mWebView);
    }



    /**
     * Sends PAGE_CLOSED to the manager with no finish callback, answers the page with status_code
     * 0, marks the module finished and then finishes the activity. If building the reply throws,
     * the page gets no answer, but the activity still closes.
     */
    @c(a = METHOD_CLOSEPAGE, b = "public", c = "SYNC")
    public void closePage(@com.bytedance.sdk.bridge.a.b d context,
                          @com.bytedance.sdk.bridge.a.d(a = "data") JSONObject data) {
        BytedFaceLiveManager.getInstance().onH5ResultCallback(getJsonObject(ErrorCodes.ErrorCode.PAGE_CLOSED.first, ErrorCodes.ErrorCode.PAGE_CLOSED.second), null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status_code", 0);
            context.a(b.d.a(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        isFinish = true;

        final Activity activity = getContext();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Valid type values are "front" and "back". Valid select_type values are "camera", which
     * starts OCRTakePhotoActivity with request code 1, and "album", which starts the system image
     * picker with request code 2. Anything else answers INVALID_PARAM at once. For valid input the
     * answer comes later, from onActivityResult through onTakePhoto.
     */
    @c(a = METHOD_SELECTPHOTO, b = "public", c = "ASYNC")
    public void selectPhoto(@com.bytedance.sdk.bridge.a.b d context,
                            @com.bytedance.sdk.bridge.a.d(a = "type") String type,
                            @com.bytedance.sdk.bridge.a.d(a = "select_type") String select_type) {
        isStartSelectImage = true;
        mTakePhotoType = type;
        // Checked before the context is saved. An error here is therefore sent to the previous
        // mTakePhotoJsCtx, if there is one.
        if (!type.equals("front") && !type.equals("back")) {
            onTakePhoto(ErrorCodes.ErrorCode.INVALID_PARAM, "");
            return;
        }
        mTakePhotoJsCtx = context;

        if (select_type.equals("camera")) {
            // The activity is started from a Runnable run through executeInMainThread, not on the
            // calling thread.
            BytedFaceLiveManager.getInstance().executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), OCRTakePhotoActivity.class);
                    intent.putExtra("type", type);
                    //每次调起ocr拍照，重置标记
                    CameraHolder.captureState = 0;
                    getContext().startActivityForResult(intent, 1);
                }
            });
        } else if (select_type.equals("album")) {
            BytedFaceLiveManager.getInstance().executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    getContext().startActivityForResult(i, 2);
                }
            });
        } else {
            onTakePhoto(ErrorCodes.ErrorCode.INVALID_PARAM, "");
        }

    }

    /**
     * Runs the front image through ocrIdCard first and starts the back image only after the front
     * succeeds, logging an ocr_result event for each side. A front failure answers with is_front 1
     * and empty data. A back success answers with the front's JSON, which has is_front 1 and the
     * front identity_code and identity_name. A back failure answers is_front 0 with no data key.
     */
    @c(a = METHOD_DO_OCR, b = "public", c = "ASYNC")
    public void doOCR(@com.bytedance.sdk.bridge.a.b final d context,
                      @com.bytedance.sdk.bridge.a.d(a = "portrait_image") final String portrait_image,
                      @com.bytedance.sdk.bridge.a.d(a = "nationalEmblem_image") final String nationalEmblem_image) {
        CertApiClient.Companion.getInstance().ocrIdCard(true, portrait_image, new SDKCallBack.OcrCallback() {
            @Override
            public void onOcrFinish(int statusCode, String message, String identity_code, String identity_name) {
                onOCRResultEvent(statusCode, message, true);
                final JSONObject resultJSON = new JSONObject();
                try {
                    resultJSON.put("status_code", statusCode);
                    resultJSON.put("message", message);
                    resultJSON.put("is_front", 1);

                    if (statusCode != 0) {
                        resultJSON.put("data", "");
                        context.a(b.d.a(resultJSON));
                        return;
                    }

                    JSONObject data = new JSONObject();
                    data.put("identity_code", identity_code);
                    data.put("identity_name", identity_name);
                    resultJSON.put("data", data);

                    // Blocks the callback's thread for 500 ms before the back-side request starts.
                    Thread.sleep(500);

                    // The identity_code and identity_name passed to this inner callback are not
                    // put into the reply; only the front values are kept.
                    CertApiClient.Companion.getInstance().ocrIdCard(false, nationalEmblem_image, new SDKCallBack.OcrCallback() {
                        @Override
                        public void onOcrFinish(int statusCode, String message, String identity_code, String identity_name) {
                            onOCRResultEvent(statusCode, message, false);
                            if (statusCode == 0) {
                                context.a(b.d.a(resultJSON));
                            } else {
                                final JSONObject errorResultJSON = new JSONObject();
                                try {
                                    errorResultJSON.put("status_code", statusCode);
                                    errorResultJSON.put("message", message);
                                    errorResultJSON.put("is_front", 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                context.a(b.d.a(errorResultJSON));
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Reports one OCR attempt. For example, statusCode 0 with isFront true logs result "true",
     * submit_result "1", error_code_str "0" and is_front "1". A statusCode of 3 would log "false",
     * "0" and "3" instead.
     */
    private void onOCRResultEvent(int statusCode, String message, boolean isFront) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("result", statusCode == 0 ? "true" : "false");
        params.put("submit_result", statusCode == 0 ? "1" : "0");
        params.put("error_code_str", String.valueOf(statusCode));
        params.put("fail_reason", message);
        params.put("is_front", isFront ? "1" : "0");
        EventLogUtils.onEvent("ocr_result", params);
    }

    /**
     * Answers with the OCR page link and title as protocolLink and title. If the theme config is
     * not a ThemeConfigAdapter, the cast throws, the exception is caught and the page gets no
     * answer.
     */
    @c(a = METHOD_GETUSERPROTOCOL, b = "public", c = "SYNC")
    public void getUserProtocol(@com.bytedance.sdk.bridge.a.b d context) {
        if (context == null) return;
        JSONObject resultJSON = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            ThemeConfigAdapter config = (ThemeConfigAdapter) BytedFaceLiveManager.getInstance().getThemeConfig();
            data.put("protocolLink", config.mOcrPageLinker);
            data.put("title", config.mOcrPageTitle);
            resultJSON.put("status_code", 0);
            resultJSON.put("message", "");
            resultJSON.put("data", data);
            context.a(b.d.a(resultJSON));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Booleans are sent as 1 or 0, because the page receives numbers for ocrProtocolNav,
     * guideProtocolNav, guidePage and jumpOverOCR. jumpOverOCR follows ApiEndpoints.isDebug. The
     * cast failure handling matches getUserProtocol.
     */
    @c(a = METHOD_GETCONFIG, b = "public", c = "SYNC")
    public void getConfig(@com.bytedance.sdk.bridge.a.b d context) {
        if (context == null) return;
        JSONObject resultJSON = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            ThemeConfigAdapter config = (ThemeConfigAdapter) BytedFaceLiveManager.getInstance().getThemeConfig();
            data.put("ocrProtocolLink", config.mOcrPageLinker);
            data.put("ocrProtocolTitle", config.mOcrPageTitle);
            data.put("ocrProtocolNav", config.mOcrPageNav ? 1 : 0);
            data.put("ocrProtocolNavTitle", config.mOcrPageNavTitle);

            data.put("guideProtocolLink", config.mGuidePageLinker);
            data.put("guideProtocolTitle", config.mGuidePageTitle);
            data.put("guideProtocolNav", config.mGuidePageNav ? 1 : 0);
            data.put("guideProtocolNavTitle", config.mGuidePageNavTitle);

            data.put("guidePage", config.isUseGuidePage() ? 1 : 0);

            data.put("jumpOverOCR", ApiEndpoints.isDebug ? 1 : 0);

            Map<String, String> h5style = config.h5PageStyle();
            if (h5style != null) {
                // Builds a JSONObject from the entries of the style map. The style key is left out
                // when h5PageStyle returns null.
                JSONObject style = new JSONObject(h5style);
                data.put("style", style);
            }

            resultJSON.put("status_code", 0);
            resultJSON.put("message", "");
            resultJSON.put("data", data);
            context.a(b.d.a(resultJSON));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @c(a = METHOD_STARTCERTIFIED, b = "public", c = "ASYNC")
    public void startCertified(@com.bytedance.sdk.bridge.a.b final d context,
                               @com.bytedance.sdk.bridge.a.d(a = "status_code") int status_code,
                               @com.bytedance.sdk.bridge.a.d(a = "message") String message,
                               @com.bytedance.sdk.bridge.a.d(a = "data") JSONObject data) {
        final ICertLoadingDialog loadingDialog = BytedFaceLiveManager.getInstance().getLoadingDialog(getContext());
        // When the manager calls onFinish, the module is marked finished, the loading dialog is
        // dismissed and the activity is closed if it still exists.
        final H5CallBack.Finish h5CallBack = new H5CallBack.Finish() {
            @Override
            public void onFinish() {
                isFinish = true;
                loadingDialog.dismiss();
                final Activity activity = getContext();
                if (activity != null) {
                    activity.finish();
                }
            }
        };

        // Outside debug, the dialog is shown and the manager gets the stored OCR outcome. For
        // example, after ocrIdentifyFinish(0, "", data) it receives error_code 0 and errorMessage
        // "", plus that call's identity_code and identity_name.
        if (!ApiEndpoints.isDebug) {
            loadingDialog.show();
            JSONObject customerData = getJsonObject(ocrStatusCode, ocrMessage);
            try {
                customerData.put("identity_code", mIdentityCode);
                customerData.put("identity_name", mIdentityName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BytedFaceLiveManager.getInstance().onH5ResultCallback(customerData, h5CallBack);
        } else {
            if (BytedFaceLiveManager.getInstance().getRequestPermissionsCallback() != null) {
                BytedFaceLiveManager.getInstance().getRequestPermissionsCallback().requestPermissions(getContext(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new SDKCallBack.RequestPermissionsResultCallback() {
                    @Override
                    public void allow() {
                        BytedFaceLiveManager.getInstance().onH5ResultCallback(null, h5CallBack);
                    }

                    @Override
                    public void deny() {
                        JSONObject resultJSON = new JSONObject();
                        try {
                            resultJSON.put("status_code", 0);
                            context.a(b.d.a(resultJSON));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                PermissionUtils.checkPermissionAndStartFaceLive(getContext(), new PermissionCallback() {
                    @Override
                    public void allow() {
                        BytedFaceLiveManager.getInstance().onH5ResultCallback(null, h5CallBack);
                    }

                    @Override
                    public void deny() {
                        JSONObject resultJSON = new JSONObject();
                        try {
                            resultJSON.put("status_code", 0);
                            context.a(b.d.a(resultJSON));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears the stored identity on every call, so a failure or missing field never leaves values
     * from an earlier call. Both values are set only when status_code is 0 and data has non-null
     * identity_code and identity_name. optString turns non-string values into their string form.
     */
    @c(a = METHOD_OCRIdentifyFinish, b = "public", c = "ASYNC")
    public void ocrIdentifyFinish(@com.bytedance.sdk.bridge.a.b d callback,
                                  @com.bytedance.sdk.bridge.a.d(a = "status_code") int status_code,
                                  @com.bytedance.sdk.bridge.a.d(a = "message") String message,
                                  @com.bytedance.sdk.bridge.a.d(a = "data") JSONObject data) {
        mIdentityCode = "";
        mIdentityName = "";

        this.ocrStatusCode = status_code;
        this.ocrMessage = message;
        if (status_code == 0) {
            if (!data.isNull("identity_code") && !data.isNull("identity_name")) {
                mIdentityCode = data.optString("identity_code", "");
                mIdentityName = data.optString("identity_name", "");
            }
        }
    }

    @c(a = METHOD_WEB_EVENT, b = "public", c = "ASYNC")
    public void receiveWebEvent(@com.bytedance.sdk.bridge.a.b d context,
                                @com.bytedance.sdk.bridge.a.d(a = "event") String event,
                                @com.bytedance.sdk.bridge.a.d(a = "data") JSONObject data) {
        //web -> native 模板
    }

    @c(a = EVENT_ON_BACK_PRESSED, b = "public")
    public void onBackPressed(@com.bytedance.sdk.bridge.a.b d context) {
        //native -> web 模板
    }

    /**
     * Sends the back-pressed event name with null data.
     */
    public void sendBackPressedEvent() {
        sendWebEvent(EVENT_ON_BACK_PRESSED, null);
    }

    /**
     * Does nothing when the module was built with a null WebView or after onDestroy.
     */
    public void sendWebEvent(String event, JSONObject data) {
        if (mWebView != null) {
            e.a(event, data, mWebView);
        }
    }

    /**
     * Must be called by the host activity. Request codes 1 and 2 are the ones selectPhoto uses,
     * and other codes are ignored. For code 1, an extras status of 0 passes imageBase64 on.
     * Missing extras or any other status gives TAKE_PHOTO_FAILED.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (data == null || data.getExtras() == null) {
                onTakePhoto(ErrorCodes.ErrorCode.TAKE_PHOTO_FAILED, "");
                return;
            }

            if (data.getExtras().getInt("status") == 0) {
                onTakePhoto(null, data.getExtras().getString("imageBase64"));
            } else {
                onTakePhoto(ErrorCodes.ErrorCode.TAKE_PHOTO_FAILED, "");
            }
        } else if (requestCode == 2) {
            // For the album case, the picked URI is turned into a file path and decoded with the
            // bounds 1280 and 720, then converted by OCRTakePhotoActivity.toDataUri. A missing
            // intent, URI, activity or path, or a failed decode, gives SELECT_PHOTO_FAILED.
            final Activity context = getContext();
            if (data != null && data.getData() != null && context != null) {
                String path = RealPathFromUriUtils.getRealPathFromUri(context, data.getData());
                if (!TextUtils.isEmpty(path)) {
                    Bitmap image = BitmapUtils.decodeBitmapFromFile(path, 1280, 720);
                    if (image != null) {
                        onTakePhoto(null, OCRTakePhotoActivity.toDataUri(image));
                    } else {
                        onTakePhoto(ErrorCodes.ErrorCode.SELECT_PHOTO_FAILED, "");
                    }
                } else {
                    onTakePhoto(ErrorCodes.ErrorCode.SELECT_PHOTO_FAILED, "");
                }
            } else {
                onTakePhoto(ErrorCodes.ErrorCode.SELECT_PHOTO_FAILED, "");
            }
        }
    }

    /**
     * Builds the result shape that the manager receives, using the keys error_code and
     * errorMessage. For example, the PAGE_CLOSED pair's first and second values become those two
     * fields.
     */
    public JSONObject getJsonObject(int errorCode, String errorMsg) {
        JSONObject res = new JSONObject();
        try {
            res.put("error_code", errorCode);
            res.put("errorMessage", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Adds status_code, description, detail_error_code and detail_error_message to the response
     * body. Because res.jsonBody is used directly, that same object is changed in place. A new
     * object is made only when the body is null. The detail code and message are stored only if
     * the reply is sent without an exception.
     */
    void transparentMsgToJs(final d callback, final BDResponse res) {
        if (callback == null) return;
        JSONObject jsonObject = res.jsonBody;
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put("status_code", res.errorCode);
            jsonObject.put("description", res.errorMsg);
            jsonObject.put("detail_error_code", res.detailErrorCode);
            jsonObject.put("detail_error_message", res.detailErrorMsg);

            callback.a(b.d.a(jsonObject));

            errorCode = res.detailErrorCode;
            errorMsg = res.detailErrorMsg;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null message means success. For example, (null, "abc") answers status_code 0 with data
     * holding image_base64 "abc" and select_type set to mTakePhotoType. An error pair puts its
     * first value in status_code and its second in message, and sends an empty data object.
     */
    public void onTakePhoto(Pair<Integer, String> message, String url) {
        final JSONObject callBackJsonObject = new JSONObject();
        final JSONObject data = new JSONObject();

        int status_code = 0;
        String message_str = "";
        if (message != null) {
            status_code = message.first;
            message_str = message.second;
        }

        try {
            callBackJsonObject.put("status_code", status_code);
            callBackJsonObject.put("message", message_str);
            if (status_code == 0) {
                data.put("image_base64", url);
                data.put("select_type", mTakePhotoType);
            }
            callBackJsonObject.put("data", data);
            if (mTakePhotoJsCtx != null) {
                mTakePhotoJsCtx.a(b.d.a(callBackJsonObject));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared even when there was no stored context to answer.
        isStartSelectImage = false;

    }

    public boolean isCloseFromWeb() {
        return isCloseFromWeb;
    }

    /**
     * Must be forwarded by the host so that PermissionUtils can finish a pending request started
     * from startCertified.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(getContext(), requestCode, permissions, grantResults);
    }

    private void onAuthVerifyEndEvent(JSONObject h5Results) {
        if (h5Results == null) return;
        try {
            JSONObject paramsMap = new JSONObject();
            paramsMap.put("all_module", h5Results.optString("all_module"));
            paramsMap.put("is_finish", h5Results.opt("is_finish"));
            String result = errorCode == 0 ? "success" : "fail";
            paramsMap.put("result", result);

            paramsMap.put("fail_reason", errorMsg);
            paramsMap.put("error_code", String.valueOf(errorCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if no activity was given, if onDestroy has run, or if the activity has been
     * collected.
     */
    public Activity getContext() {
        if (mContextRef == null || mContextRef.get() == null) {
            return null;
        }

        return mContextRef.get();
    }

    @Override
    public void alert(d bridgeContext, String s, String s1, String s2, String s3, JSONObject jsonObject) {

    }

    @Override
    public void toast(d bridgeContext, String s, String s1, JSONObject jsonObject) {

    }

    @Override
    public b checkLoginSatusSync(d bridgeContext) {
        return null;
    }

    @Override
    public void login(d bridgeContext) {

    }

    /**
     * Sends PAGE_CLOSED only when neither closePage nor the finish callback has already delivered
     * a result. It then drops the activity reference and, when a WebView was set, passes this
     * object and the WebView to a_2.b before releasing the WebView.
     */
    public void onDestroy() {
        if (!isFinish) {
            BytedFaceLiveManager.getInstance().onH5ResultCallback(getJsonObject(ErrorCodes.ErrorCode.PAGE_CLOSED.first, ErrorCodes.ErrorCode.PAGE_CLOSED.second), null);
        }

        mContextRef = null;

        if (mWebView != null) {
            com.bytedance.sdk.bridge.js.a_2.b(this, mWebView);
        }
        mWebView = null;
    }
}
