/*
 * Saves an image, given as an http URL or as base64 data, to device storage when a page calls one
 * of two bridge actions. Both actions go through showSaveOptions, which either saves at once or
 * first shows a one-item list dialog. doSaveImage then checks the storage write permission,
 * requesting it at most once per extension instance, and hands the work to ImageSaveRunner on the
 * urgent executor. The runner reads the image from the app's resources, the network or decoded
 * base64, writes it under the file provider root or the public DCIM folder, and has the media
 * scanner index it. It then returns to the main thread to answer the callback and optionally show
 * a toast.
 */
package com.mpaas.mriver.jsapi.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.PermissionUtil;
import com.alibaba.ariver.app.api.permission.IPermissionRequestCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.ImageUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.file.FileProviderUtil;
import com.alipay.mobile.file.IFileProvider;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.jsapi.R;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class SaveImageBridgeExtension implements BridgeExtension, NodeAware<App> {
    // Set by setNode. While it is null, doSaveImage answers UNKNOWN_ERROR instead of saving.
    private App app;
    private static String LOG_TAG = ":SaveImageBridgeExtension";
    // Set before the first permission request and never cleared. After one request has been made,
    // a later save that still lacks permission gets error 5 instead of a second prompt.
    private boolean permissionRequested = false;

    @Override
    public Permission permit() {
        // Returning null means this extension declares no permission of its own.
        return null;
    }

    /**
     * Invoked when a JSAPI call is sent.
     *
     * @param src       url or base64 data
     * @param callback  Called back after call is finished.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void saveImage(@BindingParam("src") String src, @BindingParam(value = "showActionSheet", booleanDefault = true) boolean showActionSheet,
                          @BindingParam("cusHandleResult") boolean cusHandleResult, @BindingCallback BridgeCallback callback, @BindingApiContext ApiContext context) {
        if (TextUtils.isEmpty(src)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(2, "save src is null"));
            //不break
        }
        showSaveOptions(callback, context, src, showActionSheet, cusHandleResult);
    }

    // Follows the same flow as saveImage for a page long press, with the action sheet always shown
    // and the toast never suppressed.
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void h5PageLongClick(@BindingParam("imgUrl") String src, @BindingCallback BridgeCallback callback, @BindingApiContext ApiContext context) {
        if (TextUtils.isEmpty(src)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(2, "save src is null"));
            //不break
        }
        showSaveOptions(callback, context, src, true, false);
    }

    // With showActionSheet false the save starts immediately. Otherwise it starts only when the
    // user picks the single dialog entry.
    private void showSaveOptions(final BridgeCallback callback, final ApiContext apiContext, final String src, final boolean showActionSheet, final boolean cusHandleResult) {
        if (!showActionSheet) {
            doSaveImage(callback, apiContext, src, cusHandleResult);
            return ;
        }
        String saveToPhone = apiContext.getActivity().getResources().getString(R.string.h5_save_to_phone);
        // The list holds exactly one entry, so position 0 is the only choice that saves.
        final ArrayList<String> cons = new ArrayList<>(1);
        cons.add(saveToPhone);
        final AUListDialog dialog = new AUListDialog(apiContext.getActivity(), cons);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // Taps that checkNotDoubleTap rejects are ignored, so quick repeated taps on the
                // open dialog do not start several saves.
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                if (position == 0) {
                    doSaveImage(callback, apiContext, src, cusHandleResult);
                }
                // The dialog is dismissed only while the activity is alive and not finishing. Any
                // exception from dismiss is logged and swallowed.
                if (apiContext.getActivity() != null && !apiContext.getActivity().isFinishing()) {
                    try {
                        dialog.dismiss();
                    } catch (Throwable e) {
                        RVLogger.e(LOG_TAG, "dismiss exception.");
                    }
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // The same liveness check guards show, so no dialog is attached to a finishing activity.
        if (apiContext.getActivity() != null && !apiContext.getActivity().isFinishing()) {
            dialog.show();
        }
    }

    // Without the permission and with an Activity context, the first call requests it and
    // re-enters this method whatever the user answers. On re-entry it either finds the permission
    // granted and saves, or sees permissionRequested already true and answers error 5. For
    // example, if the user denies, the second pass sends "no storage permission".
    private void doSaveImage(final BridgeCallback callback, final ApiContext apiContext, final String src, final boolean cusHandleResult) {
        if (app == null || app.getAppContext() == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        final Context context = app.getAppContext().getContext();
        if (context == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                RVLogger.d(LOG_TAG, "saveImage no permission, already checked: " + permissionRequested);
                if (permissionRequested) {
                    callback.sendBridgeResponse(BridgeResponse.newError(5, "no storage permission"));
                    return;
                }
                permissionRequested = true;
                PermissionUtil.requestPermissions((Activity)context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new IPermissionRequestCallback() {
                            @Override
                            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                                doSaveImage(callback, apiContext, src, cusHandleResult);
                            }
                        });
            }
        } else {
            RVLogger.d(LOG_TAG, "saveImage have permission!");
            ExecutorUtils.execute(ExecutorType.URGENT, new ImageSaveRunner(callback, apiContext, src, cusHandleResult));
        }
    }

    @Override
    public void setNode(WeakReference<App> nodeWeakReference) {
        // The weak reference is read only once. If the App is already gone, app stays null.
        this.app = nodeWeakReference.get();
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    // Carries one save request from doSaveImage to a background thread. saveImageToFile fills in
    // filePath and saveDir, and saveDir is read afterwards for the success toast.
    static class ImageSaveRunner implements Runnable {
        BridgeCallback callback;
        ApiContext apiContext;
        String src;
        String filePath;
        boolean cusHandleResult;
        String saveDir;

        public ImageSaveRunner(BridgeCallback callback, ApiContext apiContext, String src, boolean cusHandleResult) {
            this.src = src;
            this.cusHandleResult = cusHandleResult;
            this.callback = callback;
            this.apiContext = apiContext;
        }

        /**
         * Tries the app's own resources through ApiContext.getContent first, and opens a network
         * connection only if nothing is found there. It returns null on any network failure, and
         * the caller then reports failure.
         */
        private InputStream openImageStream(String originSrc) {
            FileUtils.getFileExtensionFromUrl(originSrc);

            ApiContext context = this.apiContext;
            //get from apic directly
            Resource content = context.getContent(originSrc);
            if (content != null) {
                RVLogger.d(LOG_TAG, "get from H5pkg " + originSrc);
                return content.getStream();
            }

            try {
                RVLogger.d(LOG_TAG, "load response from net");
                URL url = new URL(originSrc);
                URLConnection connection = url.openConnection();
                // Connect and read each time out after 10000 ms, so a stalled server makes the
                // save fail instead of holding the executor thread.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                RVLogger.d(LOG_TAG, "load response length " + connection.getContentLength());
                return connection.getInputStream();
            } catch (Throwable e) {
                RVLogger.e(LOG_TAG, "load response exception", e);
            }
            return null;
        }

        /**
         * Returns true only after the whole stream has been copied, flushed and handed to the
         * scanner. Every exception is logged and turned into false, and the finally block closes
         * both streams whether or not they were opened.
         */
        private boolean saveImageToFile() {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                // Any src starting with "http", https included, is fetched. Anything else is
                // treated as base64 image data.
                if (src.startsWith("http")) {
                    inputStream = openImageStream(src);
                } else {
                    //base64 image
                    inputStream = ImageUtil.base64ToInputStream(src);
                }

                if (inputStream == null) {
                    return false;
                }
                // Base64 input always gets jpg. An http source gets FileUtils.getExtension only
                // when H5ImageUtil.isImage accepts it, and jpg otherwise. An empty result also
                // falls back to jpg.
                String extension = "";
                if (!src.startsWith("http"))
                    extension = "jpg";
                else if (H5ImageUtil.isImage(src))
                    extension = FileUtils.getExtension(src);
                else
                    extension = "jpg";
                if (TextUtils.isEmpty(extension)) {
                    extension = "jpg";
                }
                IFileProvider provider = FileProviderUtil.getFileProvider();

                String filePathStr = null;
                // The provider root is used only if the provider exists and its root file exists.
                // Otherwise filePathStr stays null and the public DCIM directory is used instead.
                if (provider == null || provider.getRootFile() == null
                        || !provider.getRootFile().exists()) {
                } else {
                    File destFile = provider.getRootFile();
                    filePathStr = destFile.getAbsolutePath();
                }
                if (filePathStr == null) {
                    File destFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    filePathStr = destFile.getAbsolutePath();
                }
                saveDir = filePathStr;

                // The file is named after the current time in milliseconds, so a save gives a path
                // of the form directory, slash, millis, dot, extension.
                filePath = filePathStr + "/" + System.currentTimeMillis() + "." + extension;
                RVLogger.d(LOG_TAG, "filePath " + filePath);

                // If FileUtils.create cannot make the file, the save ends with false before any
                // bytes are written.
                if (!FileUtils.create(filePath)) {
                    RVLogger.w(LOG_TAG, "failed to create file " + filePath);
                    return false;
                }
                File decodeImagePath = new File(filePath);
                outputStream = new FileOutputStream(decodeImagePath);

                // A 1024-byte buffer is taken from IOUtils and copied through until read returns 0
                // or -1. It is given back once the copy finishes.
                byte[] buf = IOUtils.getBuf(1024);
                for (int len = 0; (len = inputStream.read(buf)) > 0; ) {
                    outputStream.write(buf, 0, len);
                }
                IOUtils.returnBuf(buf);
                outputStream.flush();
                MediaScannerConnection.scanFile(MRAppUtil.getAppContext(), new String[]{filePath}, new String[]{"image/*"}, null);
                return true;
            } catch (Exception e) {
                RVLogger.e(LOG_TAG, "save image exception", e);
                return false;
            } finally {
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(outputStream);
            }
        }

        @Override
        public void run() {
            // The save runs on this background thread. The result then moves to the main thread,
            // because Toast needs a looper thread.
            final boolean success = saveImageToFile();
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    String toast;
                    if (success) {
                        // The success toast names saveDir, the directory, not the full file path.
                        toast = apiContext.getAppContext().getResources().getString(R.string.h5_save_image_to, saveDir);
                        callback.sendBridgeResponse(new BridgeResponse.NamedValue("success", "true"));
                    } else {
                        toast = apiContext.getAppContext().getResources().getString(R.string.h5_save_image_failed);
                        // Every kind of failure maps to error 17, and the callback is answered
                        // before the toast decision.
                        callback.sendBridgeResponse(new BridgeResponse.Error(17, "error"));
                    }
                    // cusHandleResult only suppresses the toast. The bridge response has already
                    // been sent either way.
                    if (cusHandleResult) {
                        RVLogger.d(LOG_TAG, "cusHandleResult true not show toast");
                        return;
                    }

                    Toast.makeText(apiContext.getAppContext(), toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
