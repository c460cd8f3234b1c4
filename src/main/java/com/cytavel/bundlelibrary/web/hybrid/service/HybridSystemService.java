/*
 * Gives web pages access to device and app functions: dialing, saving a base64 image to the shared
 * Pictures folder, city and location info, device identifiers, a persisted random id, location
 * permission checks with a settings prompt, closing the page, going home and downloading an APK.
 * Each callable method reads its arguments from the call's JSON model and usually answers through
 * getJsCallbackHandler. Several methods return early or swallow exceptions without any callback,
 * so the page cannot always expect a reply. Image saving and location answers may come later from
 * permission or location callbacks, and downloads share one throttle timestamp kept in a field.
 */
package com.cytavel.bundlelibrary.web.hybrid.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.bundlelibrary.permission.AppSettingsDialog;
import com.cytavel.bundlelibrary.util.AppUtils;
import com.cytavel.bundlelibrary.util.MTPermissionUtil;
import com.cytavel.userbundle.business.versionupdate.command.DownloadFileCommandImpl;
import com.cytavel.bundlelibrary.web.util.WebBitmapUtils;
import com.cytavel.devicefingerprint.ServerFingerprint;
import com.cytavel.mapbundle.LocationListener;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.networking.crypto.utils.Prefs;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.publicbundle.utils.SystemUtils;
import com.cytavel.transactorlibrary.modulebridge.kernal.ModuleManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

@HybridService(name = "SystemUtil")
public class HybridSystemService extends BaseHybridService {
    private static final String TAG = "HybridSystemService";
    /**
     * Epoch milliseconds of the last accepted download request, kept per service instance;
     * starting at 0 lets the first request through.
     */
    private long lastDownloadTime = 0L;

    /**
     * Dials the number in the model's tel field; a missing field or any failure is only logged,
     * and the page gets no callback either way.
     */
    @HybridMethod
    public void call(JsCallProto proto) {
        try {
            JSONObject jsonObject = new JSONObject(proto.getModel());
            String telPhone = jsonObject.getString("tel");
            SystemUtils.dialPhone(getActivity(), telPhone);
        } catch (Exception e) {
            Logger.warnTaggedWithThrowable(TAG, "h5 call phone error", e);
        }
    }

    /**
     * Saves the picture at once when both storage permissions are held, otherwise asks for storage
     * permission first; no callback is sent to the page in any case.
     */
    @HybridMethod
    public void savePicture(JsCallProto proto) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            Context context = activity.getBaseContext();
            if (context == null) {
                return;
            }
            // Runs after the permission request; it checks write permission itself and saves only
            // if that permission is granted, so a refusal ends silently.
            final Action toAccountSettingAction = new Action() {
                @Override
                public void onAction(Object data) {
                    List<String> deniedPermissions = (List) data;
                    int hasWriteStoragePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    savePictureToGallery(proto);
                }
            };
            //判断权限
            if (AndPermission.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                savePictureToGallery(proto);
            } else {
                MTPermissionUtil.INSTANCE.requestStoragePermission(activity, toAccountSettingAction);
            }
        } catch (Exception e) {
            Logger.warnTaggedWithThrowable(TAG, "h5 savePicture error", e);
        }
    }

    /**
     * Answers at once when a location is already known, otherwise requests a single fix and
     * answers from the location callback. Success and failure both reply with callbackOk and
     * whatever LocationManager then holds as read by buildCityInfo, so a failed fix still gets an
     * ok reply.
     */
    @HybridMethod
    public void getCityInfo(final JsCallProto proto) {
        try {
            if (LocationManager.getInstance().getCurrentLocation() != null) {
                // 已经有定位信息，无需再次定位
                getJsCallbackHandler().callbackOk(buildCityInfo(), proto.getCallbackId());
            } else {
                LocationManager.getInstance().getOnceLocation(getActivity(), new LocationListener() {
                    @Override
                    public void onLocationFail(int code, String msg) {
                        getJsCallbackHandler().callbackOk(buildCityInfo(), proto.getCallbackId());
                    }

                    @Override
                    public void onLocationSuccess(AMapLocation loc) {
                        getJsCallbackHandler().callbackOk(buildCityInfo(), proto.getCallbackId());
                    }
                });
            }
        } catch (Exception e) {
            getJsCallbackHandler().callbackFail(proto.getCallbackId());
            Logger.warnTaggedWithThrowable(TAG, "h5 getCityInfo error", e);
        }
    }

    @HybridMethod
    public void getDeviceId(JsCallProto proto) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imei", EmptyUtils.orEmpty(SystemUtils.getImei(getActivity())));
            getJsCallbackHandler().callbackOk(jsonObject, proto.getCallbackId());
        } catch (Exception e) {
        }
    }

    @HybridMethod
    public void getDeviceFingerprintHash(JsCallProto proto) {
        try {
            Prefs prefs = new Prefs(getActivity());
            String fingerprintHash = prefs.getFingerprintHash();
            JSONObject jsonObject = new JSONObject();
            // If the stored hash is null, org.json's put removes the key instead of storing null,
            // so the reply may lack fingerprint-hash.
            jsonObject.put("fingerprint-hash", fingerprintHash);
            String helloToken = ServerFingerprint.INSTANCE.getHelloToken();
            if (helloToken != null && !TextUtils.isEmpty(helloToken)) {
                jsonObject.put("hello_token", helloToken);
            }
            getJsCallbackHandler().callbackOk(jsonObject, proto.getCallbackId());
        } catch (Exception e) {
        }
    }

    @HybridMethod
    public void getSSID(final JsCallProto proto) {
        try {
            JSONObject jsonObject = new JSONObject();
            Activity activity = getActivity();
            // The id is generated once and persisted, so later calls and later app sessions return
            // the same value until the stored preference is cleared.
            String ssid = SPHandle.getInstance(activity).getString("sp_app_ssid");
            if (TextUtils.isEmpty(ssid)) {
                // A random UUID with its four dashes removed gives 32 hexadecimal characters.
                ssid = UUID.randomUUID().toString().replace("-", "");
                SPHandle.getInstance(activity).putString2("sp_app_ssid", ssid);
            }
            jsonObject.put("ssid", ssid);
            getJsCallbackHandler().callbackOk(jsonObject, proto.getCallbackId());
        } catch (Exception e) {
            getJsCallbackHandler().callbackFail(proto.getCallbackId());
            Logger.warnTaggedWithThrowable(TAG, "h5 getSSID error", e);
        }
    }

    /**
     * Closes the page by finishing the hosting activity; no callback is sent.
     */
    @HybridMethod
    public void closeWebView() {
        try {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (Exception e) {
        }
    }

    @HybridMethod
    public void jumpToHome() {
        ModuleManager.start(getActivity().getBaseContext(), "module.action.app.home", null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @HybridMethod
    public void downloadApk(JsCallProto proto) {
        downloadApkFile(proto);
    }

    /**
     * Reports only whether coarse location is granted, as isOpen true or false; fine location is
     * not checked.
     */
    @HybridMethod
    public void isOpenLocationPermission(final JsCallProto proto) {
        try {
            Activity activity = getActivity();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isOpen", AndPermission.hasPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION));
            getJsCallbackHandler().callbackOk(jsonObject, proto.getCallbackId());
        } catch (Exception e) {
        }
    }

    /**
     * Shows a settings prompt whose text is the model's content, or the default location hint when
     * content is empty.
     */
    @HybridMethod
    public void showLocationAlert(final JsCallProto proto) {
        try {
            final Activity activity = getActivity();
            JSONObject jsonObject = new JSONObject(proto.getModel());
            final String content = jsonObject.optString("content");
            AppSettingsDialog dialog = new AppSettingsDialog.Builder(activity)
                    .setRationale(TextUtils.isEmpty(content) ? activity.getString(R.string.permission_dialog_fine_location_hint) : content)
                    .setTitle(R.string.permission_dialog_title)
                    .setPositiveButton(R.string.permission_dialog_ok)
                    .setNegativeButton(R.string.permission_dialog_cancel)
                    .build();
            dialog.showDialog(new DialogInterface.OnClickListener() {
                private final DoubleTapCheck tapCheck = new DoubleTapCheck();

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each listener owns its DoubleTapCheck, so a repeated tap that the check
                    // rejects is ignored and settings are opened only once.
                    if (!tapCheck.checkNotDoubleTap()) {
                        return;
                    }

                    dialog.dismiss();
                    AndPermission
                            .with(activity)
                            .runtime()
                            .setting()
                            .onComeback(new Setting.Action() {
                                @Override
                                public void onAction() {
                                    getJsCallbackHandler().callbackOk("", proto.getCallbackId());
                                }
                            })
                            .start();
                }
            }, new DialogInterface.OnClickListener() {
                private final DoubleTapCheck tapCheck = new DoubleTapCheck();

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!tapCheck.checkNotDoubleTap()) {
                        return;
                    }

                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Decodes the base64Data field. When a bitmap results, it writes that bitmap as a quality-100
     * JPEG named by the current epoch milliseconds into the public Pictures folder, asks the media
     * scanner to index it and shows a success toast. A bitmap that fails to decode, or any
     * exception, ends without a message.
     */
    private void savePictureToGallery(JsCallProto proto) {
        FileOutputStream fos = null;
        try {
            JSONObject jsonObject = new JSONObject(proto.getModel());
            String encodedBase64Content = jsonObject.getString("base64Data");
            Bitmap bitmap = WebBitmapUtils.decodeBase64Bitmap(encodedBase64Content);
            if (bitmap != null) {
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                if (!folder.exists()) {
                    // mkdir creates only this last folder level, not any missing parents.
                    folder.mkdir();
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                final File absoluteFile = new File(folder, fileName);
                fos = new FileOutputStream(absoluteFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                Activity activity = getActivity();
                // Without this broadcast the new file would not show up in gallery apps until a
                // later media scan.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(absoluteFile));
                activity.sendBroadcast(intent);
                MidToast.makeText(activity, activity.getResources().getString(R.string.bl_string_save_success), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the file handle even when compressing or broadcasting
            // throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads each field from the LocationManager singleton; any exception while reading is logged
     * and makes this return null, which callers pass straight to callbackOk.
     */
    private JSONObject buildCityInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cityCode", LocationManager.getInstance().getCityCode());
            jsonObject.put("cityName", LocationManager.getInstance().getCity());
            jsonObject.put("adCode", LocationManager.getInstance().getAdCode());
            jsonObject.put("lat", LocationManager.getInstance().getCurrentLatLng().latitude);
            jsonObject.put("lng", LocationManager.getInstance().getCurrentLatLng().longitude);
            jsonObject.put("district", LocationManager.getInstance().getDistrict());
            jsonObject.put("street", LocationManager.getInstance().getStreet());
            jsonObject.put("streetNumber", LocationManager.getInstance().getStreetNumber());
            return jsonObject;
        } catch (Exception e) {
            Logger.warnTaggedWithThrowable(TAG, "h5 getCityInfo error", e);
            return null;
        }
    }

    private void downloadApkFile(JsCallProto proto) {
        try {
            long currentMillis = Calendar.getInstance().getTimeInMillis();
            // Requests within one second of the last accepted one are dropped. With the last at
            // 5000 ms, a call at 5800 gives 800 and returns, while one at 6001 gives 1001 and
            // proceeds.
            if (currentMillis - lastDownloadTime <= 1000) {
                return;
            }
            // The timestamp is updated before the URL is validated, so even a request without
            // downloadUrl starts a new one-second window.
            lastDownloadTime = currentMillis;

            JSONObject jsonObject = new JSONObject(proto.getModel());
            String title = jsonObject.optString("noticeTitle");
            String url = jsonObject.optString("downloadUrl");
            String fileName = jsonObject.optString("fileName");

            if (!EmptyUtils.isNotEmpty(url)) {
                return;
            }

            Activity activity = getActivity();
            Context context = activity.getApplicationContext();

            // A missing noticeTitle falls back to the app's label.
            if (!EmptyUtils.isNotEmpty(title)) {
                title = AppUtils.getAppLabel(activity);
            }

            String message = activity.getString(R.string.msg_downloading);

            // Only the last path segment of fileName is kept and .apk is appended, so a/b/update
            // becomes update.apk and update.apk becomes update.apk.apk. With no name, a fixed
            // prefix plus the current milliseconds is used.
            String baseFileName = EmptyUtils.isNotEmpty(fileName) ? new File(fileName).getName() : "";

            String saveFileName;
            if (EmptyUtils.isNotEmpty(baseFileName)) {
                saveFileName = baseFileName + ".apk";
            } else {
                saveFileName = "Hello_extra_download" + System.currentTimeMillis() + ".apk";
            }

            new DownloadFileCommandImpl(context, title, message, saveFileName, url).execute();
        } catch (Exception e) {
        }
    }
}
