/*
 * Handles the chooseImage bridge call: it lets the page pick an image from the album or take one
 * with the camera and answers through a BridgeCallback with a JSON object. chooseImage fills in
 * defaults, stores the front-camera and beauty options on the instance, and then shows a two-item
 * source dialog or goes straight to PhotoService or CaptureService. Failures go through
 * sendFailure. Successes are built by buildResultObject, which adds the raw paths, local URLs
 * converted through RVFileAbilityProxy, and per-file size entries. Each picker listener is kept in
 * a field while pending and cleared when its callback runs.
 */
package com.mpaas.mriver.jsapi.media;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.file.H5ResourceHandlerUtil;
import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.NativePermissionRequire;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.beehive.capture.modle.MediaInfo;
import com.alipay.mobile.beehive.capture.service.CaptureListener;
import com.alipay.mobile.beehive.capture.service.CaptureService;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.mriver.jsapi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChooseImageBridgeExtension extends SimpleBridgeExtension {
    private static final String TAG = "ChooseImageBridgeExtens";

    /**
     * Used when the request omits the parameter; two source types lead to the chooser dialog, and
     * two size types mean no compression.
     */
    private static final String[] defaultSourceTypes = {"album", "camera"};
    private static final String[] defaultSizeTypes = {"original", "compressed"};

    /**
     * Keys for converted local URLs: the first holds a JSON string, the V2 key holds a JSON array.
     */
    public static final String AL_MEDIA_FILES = "apFilePaths";
    public static final String AL_MEDIA_FILES_V2 = "apFilePathsV2";

    /**
     * Written into errorCode of failure responses; ERROR_INTERNAL covers a missing service or an
     * empty or invalid picker result.
     */
    public static final int ERROR_USER_CANCEL = 10;
    public static final int ERROR_INTERNAL = 40;
    /**
     * Set on each chooseImage call and read later when the camera or album is opened, so a newer
     * call overwrites the values a pending one will see.
     */
    private boolean useFrontCamera;
    private float beautyLevel;

    private PhotoSelectListener photoSelectListener;
    private CaptureListener captureListener;

    /**
     * tempFilePaths holds the raw paths as a JSON string; for example, one path /x/a.jpg with a
     * known local id also yields apFilePaths, apFilePathsV2 and tempFiles [{path: url, size}].
     */
    private static JSONObject buildResultObject(List<String> tempPaths, List<PhotoInfo> origPhotoInfos) {
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("tempFilePaths", JSONArray.toJSONString(tempPaths));

        Map<String, String> localUrlMap = convertLocalPaths(result, tempPaths);
        fillTempFiles(origPhotoInfos, result, localUrlMap);
        return result;
    }

    /**
     * Each path is looked up for a local id, and found ids become image URLs; paths without an id
     * are logged and skipped, so the lists may be shorter than the input, and both apFilePaths
     * keys are omitted when nothing converts. The returned map from raw path to URL lets
     * fillTempFiles match PhotoInfo entries.
     */
    private static Map<String, String> convertLocalPaths(JSONObject result, List<String> tempPaths) {
        List<String> localPaths = new ArrayList<>();
        Map<String, String> result2LocalPathMap = new HashMap<>();
        for (String path : tempPaths) {
            String localId = RVProxy.get(RVFileAbilityProxy.class).queryLocalIdByPath(path);
            if (!TextUtils.isEmpty(localId)) {
                String url = H5ResourceHandlerUtil.localIdToUrl(localId, "image");
                localPaths.add(url);
                result2LocalPathMap.put(path, url);
            } else {
                RVLogger.d(TAG, path + "convert failed.");
            }
        }

        if (!localPaths.isEmpty()) {
            result.put(AL_MEDIA_FILES, JSONArray.toJSONString(localPaths));
            result.put(AL_MEDIA_FILES_V2, JSONArray.toJSON(localPaths));
        }

        return result2LocalPathMap;
    }

    private void captureImage(final BridgeCallback callback) {
        captureListener = new CaptureListener() {
            @Override
            public void onAction(boolean cancel, MediaInfo mediaInfo) {
                if (!cancel) {
                    // Only a non-cancelled result is checked; a null mediaInfo or an empty path
                    // counts as an internal error.
                    if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.path)) {
                        sendFailure(callback, ERROR_INTERNAL, "CaptureService return invalid mediaInfo!");
                        return;
                    } else {
                        List<String> tempFiles = new LinkedList<>();
                        tempFiles.add(mediaInfo.path);
                        List<PhotoInfo> photoInfos = new LinkedList<>();
                        PhotoInfo photoInfo = new PhotoInfo(mediaInfo.path);
                        photoInfo.setPhotoSize(mediaInfo.mediaFileSize);
                        // A 90 or 270 degree rotation swaps the size in place before it is copied,
                        // so a 4000x3000 capture at rotation 90 is reported as 3000 wide and 4000
                        // high.
                        if(mediaInfo.rotation == 90 || mediaInfo.rotation == 270) {
                            //修正jsapi图片宽高。
                            int temp = mediaInfo.widthPx;
                            mediaInfo.widthPx = mediaInfo.heightPx;
                            mediaInfo.heightPx = temp;
                        }
                        photoInfo.setPhotoHeight(mediaInfo.heightPx);
                        photoInfo.setPhotoWidth(mediaInfo.widthPx);
                        photoInfos.add(photoInfo);
                        // Reports whether the photo was actually taken with the front camera, as
                        // returned by the service, not the requested useFrontCamera.
                        sendCameraResult(callback, tempFiles, mediaInfo.isTakenByFrontCamera, photoInfos);
                    }
                } else {
                    // A cancelled capture is reported with code 11.
                    sendFailure(callback, 11, "User cancel take picture.");
                }

                // Cleared after every outcome, including the invalid-result failure.
                captureListener = null;
            }
        };

        Bundle extra = new Bundle();
        extra.putBoolean("orientationBySensor", true);
        extra.putInt("CAPTURE_MODE", 2);
        // The camera facing is 1 when the front camera was requested, else 0.
        extra.putInt("cameraFacing", useFrontCamera ? 1 : 0);

        CaptureService captureService = (CaptureService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(CaptureService.class.getName());
        if (captureService == null) {
            sendFailure(callback, ERROR_INTERNAL, "Get CaptureService failed!");
            return;
        }

        captureService.capture(null, captureListener, "PHOTO_SELECT_PLUGIN_BUSINESS_ID", extra);
    }

    /**
     * Every failure response has success false plus the code and reason; the reason is also
     * written to the debug log.
     */
    protected static void sendFailure(BridgeCallback callback, int code, String reason) {
        RVLogger.debug(TAG, "fail reason: " + reason);
        JSONObject output = new JSONObject();
        output.put("success", false);
        output.put("errorCode", code);
        output.put("errorDesc", reason);
        callback.sendJSONResponse(output);
    }

    private static void sendAssetsResult(BridgeCallback callback, List<String> assets, List<PhotoInfo> origPhotoInfos) {
        JSONObject output = buildResultObject(assets, origPhotoInfos);
        output.put("scene", "assets");
        callback.sendJSONResponse(output);
    }

    /**
     * Item order decides the action: position 0 opens the album and position 1 the camera;
     * cancelling the dialog sends failure code 11.
     */
    private void showSourceChooser(final ApiContext context, final BridgeCallback callback, final int count, final boolean useCompress) {
        ArrayList<PopMenuItem> items = new ArrayList<>();
        Resources res = context.getActivity().getResources();
        String fromAlbum = res.getString(R.string.h5p_select_photo_from_album);
        String fromCamera = res.getString(R.string.h5p_take_picture);
        items.add(new PopMenuItem(fromAlbum));
        items.add(new PopMenuItem(fromCamera));
        AUListDialog dialog = new AUListDialog(items, context.getActivity());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sendFailure(callback, 11, "User cancel select action.");
            }
        });
        dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    choosePhotoFromAlbum(context, callback, count, useCompress);
                } else if (position == 1) {
                    captureImage(callback);
                }
            }
        });
        dialog.show();
    }

    /**
     * Nothing is added unless there are both photo infos and converted URLs; a photo whose path
     * did not convert gets a null path entry.
     */
    private static void fillTempFiles(List<PhotoInfo> origPhotoInfos, JSONObject result, Map<String, String> localUrlMap) {
        if (origPhotoInfos == null || origPhotoInfos.isEmpty() || localUrlMap == null || localUrlMap.isEmpty()) {
            return;
        }
        JSONArray tempFiles = new JSONArray();
        for (PhotoInfo info : origPhotoInfos) {
            JSONObject tempFileInfo = new JSONObject();
            tempFileInfo.put("path", localUrlMap.get(info.getPhotoPath()));
            tempFileInfo.put("size", info.getPhotoSize());
            tempFiles.add(tempFileInfo);
        }
        result.put("tempFiles", tempFiles);
    }

    /**
     * Marks the result with scene camera and the front-camera flag on top of the common result
     * fields.
     */
    private static void sendCameraResult(BridgeCallback callback, List<String> temporaryImagePaths, boolean useFrontCamera,
                                         List<PhotoInfo> origPhotoInfos) {
        JSONObject output = buildResultObject(temporaryImagePaths, origPhotoInfos);
        output.put("useFrontCamera", useFrontCamera);
        output.put("scene", "camera");
        callback.sendJSONResponse(output);
    }

    /**
     * maxSelect takes count as given; compressImageQuality is set to 0 only when compression was
     * requested, and otherwise the key is absent.
     */
    private void choosePhotoFromAlbum(final ApiContext context, final BridgeCallback callback, int count, final boolean useCompress) {
        photoSelectListener = new PhotoSelectListener() {
            @Override
            public void onPhotoSelected(List<PhotoInfo> photoInfoList, Bundle extensionInfo) {
                photoSelectListener = null;
                // An empty or null selection is treated as an internal error, not a cancel;
                // cancelling goes through onSelectCanceled with code 11.
                if (photoInfoList == null || photoInfoList.isEmpty()) {
                    sendFailure(callback, ERROR_INTERNAL, "PhotoService selected return invalid!");
                } else {
                    sendAlbumResult(photoInfoList, callback);
                }
            }

            @Override
            public void onSelectCanceled() {
                photoSelectListener = null;
                sendFailure(callback, 11, "User cancel select video.");
            }
        };

        Bundle ext1 = new Bundle();
        ext1.putInt("maxSelect", count);
        ext1.putBoolean("enableSelectOrigin", false);
        ext1.putBoolean("enableCamera", false);
        ext1.putString("businessId", "PHOTO_SELECT_PLUGIN_BUSINESS_ID");

        if (useCompress) {
            ext1.putInt("compressImageQuality", 0);
        }

        // If the finish-button text cannot be loaded, it is logged and finishText is left unset
        // rather than aborting selection.
        try {
            String finish = context.getActivity().getString(R.string.str_default_choose_img);
            ext1.putString("finishText", finish);
        } catch (Throwable e1) {
            RVLogger.w(TAG, "Get string res exception." + e1.getMessage());
        }
        ext1.putFloat("beautyImageLevel", beautyLevel);
        // Without PhotoService the call fails at once; otherwise selection runs against the
        // current top application.
        PhotoService photoService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName());
        if (photoService == null) {
            sendFailure(callback, ERROR_INTERNAL, "Can't get PhotoService.");
            return;
        }
        photoService.selectPhoto(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopApplication(), ext1
                , photoSelectListener);
    }

    /**
     * Paths are collected in selection order, so tempFilePaths matches the order of the tempFiles
     * entries.
     */
    private static void sendAlbumResult(List<PhotoInfo> photoInfoList, BridgeCallback callback) {
        List<String> temporaryImagePaths = new LinkedList<>();

        for (PhotoInfo item : photoInfoList) {
            temporaryImagePaths.add(item.getPhotoPath());
        }

        sendAssetsResult(callback, temporaryImagePaths, photoInfoList);
    }

    /**
     * Runs on the UI thread and needs the storage permissions listed before the body is entered.
     */
    @ActionFilter
    @NativePermissionRequire({"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"})
    @ThreadType(ExecutorType.UI)
    public void chooseImage(@BindingParam(value = {"sourceType"}) String[] sourceTypes,
                            @BindingParam(value = {"sizeType"}) String[] sizeTypes,
                            @BindingParam(value = {"count"}) int maxCount,
                            @BindingCallback BridgeCallback callback,
                            @BindingRequest JSONObject param,
                            @BindingApiContext ApiContext context) {
        if (sourceTypes == null) {
            sourceTypes = defaultSourceTypes;
        }

        if (sizeTypes == null) {
            sizeTypes = defaultSizeTypes;
        }
        // Compression applies only when sizeTypes is exactly one entry equal to "compressed",
        // ignoring case; ["original","compressed"] gives false.
        boolean useCompress = (sizeTypes.length == 1 && sizeTypes[0].equalsIgnoreCase("compressed"));
        useFrontCamera = JSONUtils.getBoolean(param, "useFrontCamera", false);
        beautyLevel = JSONUtils.getFloat(param, "beautyLevel");
        // Any source array of length two or more shows the dialog without checking its values; a
        // single entry must be "album" or "camera", and anything else fails with code 2.
        if (sourceTypes.length > 1) {
            showSourceChooser(context, callback, maxCount, useCompress);
        } else {
            if (TextUtils.equals("album", sourceTypes[0])) {
                choosePhotoFromAlbum(context, callback, maxCount, useCompress);
            } else if (TextUtils.equals("camera", sourceTypes[0])) {
                captureImage(callback);
            } else {
                sendFailure(callback, 2, "Invalid  param : sourceType = " + sourceTypes[0]);
            }
        }
    }
}
