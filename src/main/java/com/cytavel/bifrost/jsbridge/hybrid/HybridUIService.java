/*
 * Handles the page's "ui" calls: each method reads the JSON model of a JsCallProto, works on the
 * web view, a dialog, a toast or the host activity, and answers by calling callbackOk or
 * callbackFail with the call's callback id. Picking media spans two steps that share one field.
 * platformPick stores the callback id and starts the gallery activity, and onActivityResult later
 * sends the picked media to that id, so a second pick before the first returns replaces the first
 * id. platformGetThumbnail and platformUploadFile read only files that isPickedFile accepts.
 * Thumbnails go out as Base64 JPEG, and uploads are posted as a multipart form whose answer is
 * handed back on the UI thread.
 */
package com.cytavel.bifrost.jsbridge.hybrid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.talrelia.cknetworking.http.OkHttpFactory;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bifrost.jsbridge.bean.LocalMediaResult;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.HMUILoadingDialog;
import com.cytavel.ui.app.dialog.IDialogContentProvider;
import com.cytavel.ui.widget.HMUIToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

@HybridService(name = "ui")
public class HybridUIService extends BaseHybridService {

    /**
     * Request code that ties the gallery launch in platformPick to the result handled in
     * onActivityResult; any other code is left to the superclass.
     */
    private static final int PICK_REQUEST_CODE = 100;

    /**
     * Callback id of the latest platformPick call; empty means no pick was started, so
     * onActivityResult ignores the result. It is not reset after a callback.
     */
    private String platformPickCallbackId = "";

    //-----------------------ui-----------------------

    /**
     * Whether the file lies inside the app's cache, where the gallery puts the picks it hands the
     * page: no other local file is read for the page.
     */
    private boolean isPickedFile(File file) throws IOException {
        // Canonical paths resolve ".." and symlinks, so "cache/../other/x" is compared as
        // "other/x" and fails. The separator appended to the cache path keeps a sibling directory
        // such as "cacheX" and the cache directory itself from matching. An empty path resolves to
        // the working directory and is refused.
        return file.getCanonicalPath().startsWith(getActivity().getCacheDir().getCanonicalPath() + File.separator);
    }

    /**
     * Compresses the bitmap into memory in the format named by compressFormat, which must match a
     * Bitmap.CompressFormat constant such as "JPEG", and returns the bytes as Base64 text. It
     * returns null for a null bitmap, for an unknown format name, or for any other failure, which
     * is only printed.
     */
    private String bitmapToBase64(Bitmap bitmap, String compressFormat, int qulity) {

        String result = null;

        ByteArrayOutputStream baos = null;

        try {

            if (bitmap != null) {

                baos = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.valueOf(compressFormat), qulity, baos);

                baos.flush();

                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // still returns every byte written above.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();

                // Base64.DEFAULT breaks the output into lines, so the page receives text with
                // newlines in it.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            try {

                if (baos != null) {

                    baos.flush();

                    baos.close();

                }

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        return result;

    }

    /**
     * Answers the pending platformPick call. resultCode is not checked, so a cancelled gallery
     * also goes through conversion. Whatever it yields, or a failure if it throws, is sent to the
     * stored id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_REQUEST_CODE && !TextUtils.isEmpty(platformPickCallbackId)) {

            try {

                // Converts the selector's media list to LocalMediaResult objects and serialises
                // them to a JSON array for the page.
                List<LocalMediaResult> results = LocalMediaResult.convert(PictureSelector.obtainMultipleResult(data));

                getJsCallbackHandler().callbackOk(GsonUtils.toJson(results), platformPickCallbackId);

            } catch (Exception e) {

                getJsCallbackHandler().callbackFail(platformPickCallbackId);

            }

        }

    }

    /**
     * Shows a one-button dialog with the model's title, message and button text, each empty if
     * absent. The callback reports success as soon as the dialog is shown, not when the button is
     * pressed.
     */
    @HybridMethod
    public void platformAlert(JsCallProto jsCallProto) {
        try {
            JSONObject jsonObject = new JSONObject(jsCallProto.getModel());
            String title = jsonObject.optString("title", "");
            String message = jsonObject.optString("message", "");
            String button = jsonObject.optString("button", "");
            HMUIDialogHelper.Builder02 builder = new HMUIDialogHelper.Builder02(getHost().getContext())
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(true);

            IDialogContentProvider.ButtonParams params = new IDialogContentProvider.ButtonParams();
            params.setText(button);
            params.setClickListener(new View.OnClickListener() {
                // Each dialog's listener has its own DoubleTapCheck, so taps that come too close
                // together are ignored and a quick double tap cannot dismiss twice.
                private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                @Override
                public void onClick(View v) {
                    if (!doubleTap.checkNotDoubleTap()) {
                        return;
                    }
                    HMUIDialogHelper.dismissDialog(v);

                }
            });
            builder.setButton(params);

            builder.create().show();

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());
        } catch (Exception e) {
            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());
            traceException(e, "HybridMethod:platformToast");
        }
    }

    /**
     * Finishes the hosting activity when there is one. Success is reported even when there is no
     * activity, because the callback follows the null check rather than sitting inside it.
     */
    @HybridMethod
    public void platformCloseWebView(JsCallProto jsCallProto) {

        try {

            if (null != getActivity()) {

                getActivity().finish();

            }

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformFinish");

        }

    }

    /**
     * Builds a thumbnail of a picked file. The defaults are 100 by 100, crop 0 and quality 0.8;
     * for example, quality 0.75 becomes JPEG quality 75. The reply is sent later from Glide's
     * target as {"imageBase64": ...}, and any error before the load starts fails the call at once.
     */
    @HybridMethod
    public void platformGetThumbnail(final JsCallProto jsCallProto) {

        try {

            JSONObject jsonObject = new JSONObject(jsCallProto.getModel());

            String path = jsonObject.optString("path", "");

            int width = jsonObject.optInt("width", 100);

            int height = jsonObject.optInt("height", 100);

            int isLimitRatio = jsonObject.optInt("crop", 0);

            final double quality = jsonObject.optDouble("quality", 0.8);

            // Only a file under the app cache may be read; any other path fails the call through
            // the catch below.
            if (!isPickedFile(new File(path))) {
                throw new IOException("not a picked file: " + path);
            }

            BitmapRequestBuilder<File, Bitmap> builder = Glide.with(getActivity())
                    .load(new File(path))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT);

            // crop 0 fits the whole image inside width by height, keeping its ratio; any other
            // value fills the box and cuts off the overflow.
            if (isLimitRatio == 0) {

                builder.fitCenter();

            } else {

                builder.centerCrop();

            }

            // override fixes the decode size to the requested width and height. The target's
            // callback runs once the bitmap is ready and encodes it there, after this method has
            // returned.
            builder.override(width, height).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                    try {

                        // Multiplies by 100 and casts, which truncates: 0.8 becomes 80 and 0.999
                        // becomes 99. A value above 1 gives more than 100, and bitmapToBase64 then
                        // turns any failed compress into null.
                        String base64 = bitmapToBase64(resource, "JPEG", ((int) (quality * 100)));

                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("imageBase64", base64);

                        getJsCallbackHandler().callbackOk(jsonObject, jsCallProto.getCallbackId());

                    } catch (Exception e) {

                        getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

                    }

                }
            });

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

        }

    }

    /**
     * Replies with {"title": ...} holding the web view's current title.
     */
    @HybridMethod
    public void platformGetTitle(JsCallProto jsCallProto) {

        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("title", getWebView().getTitle());

            getJsCallbackHandler().callbackOk(jsonObject, jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformGetTitle");

        }

    }

    @HybridMethod
    public void platformGoBack(JsCallProto jsCallProto) {

        try {

            // Navigates the web view back in its history; the call reports success whatever
            // getWebView does with it.
            getWebView().goBack();

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformGoBack");

        }

    }

    @HybridMethod
    public void platformGoForward(JsCallProto jsCallProto) {

        try {

            // Moves the web view forward in its history and reports success unless the call
            // throws.
            getWebView().goForward();

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformGoForward");

        }

    }

    @HybridMethod
    public void platformHiddenBackButton(JsCallProto jsCallProto) {

        try {

            // Hides the back button through the web view wrapper; platformShowBackButton passes
            // true to the same method.
            getWebView().showBackButton(false);

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformHiddenBackButton");

        }

    }

    @HybridMethod
    public void platformHiddenLoading(JsCallProto jsCallProto) {

        try {

            // Passes false and an empty text to showLoadingView. This does not touch the dialog
            // that platformShowLoading builds.
            getWebView().showLoadingView(false, "");

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformHiddenLoading");

        }

    }

    @HybridMethod
    public void platformHiddenOptionMenu(JsCallProto jsCallProto) {

        try {

            // Hides the option menu; platformShowOptionMenu is the matching call with true.
            getWebView().showOptionMenu(false);

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformHiddenOptionMenu");

        }

    }

    @HybridMethod
    public void platformHiddenTitleBar(JsCallProto jsCallProto) {

        try {

            // Hides the title bar through showTitleView(false); platformShowTitleBar reverses it.
            getWebView().showTitleView(false);

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformHiddenTitleBar");

        }

    }

    /**
     * Opens jumpUrl in a new web page through WebStarter. A missing or empty jumpUrl, or no
     * activity, fails the call without throwing.
     */
    @HybridMethod
    public void platformOpenUrl(JsCallProto jsCallProto) {

        try {

            JSONObject jsonObject = new JSONObject(jsCallProto.getModel());

            String jumpUrl = jsonObject.optString("jumpUrl");

            if (!TextUtils.isEmpty(jumpUrl) && null != getActivity()) {

                WebStarter.from(getActivity()).setUrl(jumpUrl).start();

                getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

            } else {

                getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            }

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformOpenUrl");

        }

    }

    /**
     * Opens the gallery. The defaults are mimeType 1, at most 9 items and videos of up to 30
     * seconds. The result does not come back here; it arrives in onActivityResult, which answers
     * using the id stored below.
     */
    @HybridMethod
    public void platformPick(JsCallProto jsCallProto) {

        try {

            JSONObject jsonObject = new JSONObject(jsCallProto.getModel());

            int mimeType = jsonObject.optInt("mimeType", 1);

            int maxSelectNum = jsonObject.optInt("maxSelectNum", 9);

            int videoMaxSecond = jsonObject.optInt("videoMaxSecond", 30);

            if (null != getActivity()) {

                // Stored before the activity starts, so the id is already set when the result
                // comes back.
                platformPickCallbackId = jsCallProto.getCallbackId();

                // Sets the selector's options before the activity launch below; the builder chain
                // itself is not kept.
                PictureSelector.create(getActivity())
                        .openGallery(mimeType)
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                        .videoMaxSecond(videoMaxSecond)
                        .glideOverride(100, 100);

                Intent intent = new Intent(getActivity(), PictureSelectorActivity.class);

                // Started through this service with PICK_REQUEST_CODE, so the result reaches this
                // service's onActivityResult.
                startActivityForResult(intent, PICK_REQUEST_CODE);

            } else {

                throw new Exception("getActivity is null");

            }

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

        }

    }

    @HybridMethod
    public void platformSetBackgroundColor(JsCallProto jsCallProto) {

        try {

            JSONObject jsonObject = new JSONObject(jsCallProto.getModel());

            // White is used when the model has no color; the string goes unchanged to the web view
            // wrapper.
            String color = jsonObject.optString("color", "#ffffff");

            getWebView().setBackgroundColor(color);

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformSetBackgroundColor");

        }

    }

    @HybridMethod
    public void platformSetOptionMenu(JsCallProto jsCallProto) {

        try {

            // Parsed with fastjson instead of org.json because setOptionMenu takes a fastjson
            // object; the whole model is passed through unchanged.
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(jsCallProto.getModel());

            getWebView().setOptionMenu(jsonObject);

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformSetOptionMenu");

        }

    }

    /**
     * Applies the status bar color, visibility and font shade only when the web view reports
     * isAPWebView. The defaults are white, shown and dark font. No callback is sent on any path;
     * errors are only traced.
     */
    @HybridMethod
    public void platformSetStatusBar(JsCallProto jsCallProto) {

        try {

            JSONObject jsonObject = new JSONObject(jsCallProto.getModel());

            String color = jsonObject.optString("colorCode", "#ffffff");

            boolean isShowStatusBar = jsonObject.optBoolean("isShowStatusBar", true);

            boolean isDarkFont = jsonObject.optBoolean("isDarkFont", true);

            if (getWebView().isAPWebView()) {

                getWebView().setStatusBar(color, isShowStatusBar, isDarkFont);

            }

        } catch (Exception e) {

            traceException(e, "HybridMethod:platformSetStatusBar");

        }

    }

    @HybridMethod
    public void platformSetTitle(JsCallProto jsCallProto) {

        try {

            // getString throws when "title" is missing, which fails the call. An empty title keeps
            // the current one but still reports success.
            String title = new JSONObject(jsCallProto.getModel()).getString("title");

            if (!TextUtils.isEmpty(title)) {

                getWebView().setTitle(title);

            }

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformSetTitle");

        }

    }

    @HybridMethod
    public void platformShowBackButton(JsCallProto jsCallProto) {

        try {

            getWebView().showBackButton(true);

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformShowBackButton");

        }

    }

    /**
     * Shows a loading dialog, using the model's "text" as its tip when that text is non-empty. A
     * new dialog is built on each call and no reference to it is kept. When the host has no
     * context, nothing is shown and no callback is sent.
     */
    @HybridMethod
    public void platformShowLoading(JsCallProto jsCallProto) {

        try {

            String tipWord = null;

            if (!TextUtils.isEmpty(jsCallProto.getModel())) {

                JSONObject jsonObject = new JSONObject(jsCallProto.getModel());

                tipWord = jsonObject.optString("text", "");

            }

            if (null != getHost().getContext()) {

                HMUILoadingDialog.Builder builder = new HMUILoadingDialog.Builder(getHost().getContext());

                if (!TextUtils.isEmpty(tipWord)) {

                    builder.withTipWord(tipWord);

                }

                HMUILoadingDialog dialog = builder.build();

                // Cancelable by the back key but not by touches outside, so the user can still
                // leave a stuck loading state.
                dialog.setCancelable(true);

                dialog.setCanceledOnTouchOutside(false);

                // The dialog was just built, so this check finds it hidden and show always runs.
                if (!dialog.isShowing()) {

                    dialog.show();

                }

                getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

            }

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformShowLoading");

        }

    }

    @HybridMethod
    public void platformShowOptionMenu(JsCallProto jsCallProto) {

        try {

            getWebView().showOptionMenu(true);

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformShowOptionMenu");

        }

    }

    @HybridMethod
    public void platformShowTitleBar(JsCallProto jsCallProto) {

        try {

            getWebView().showTitleView(true);

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformShowTitleBar");

        }

    }

    /**
     * Starts another H5 app by appId, passing the optional "param" object as a Bundle of strings.
     */
    @HybridMethod
    public void platformStartH5App(JsCallProto jsCallProto) {

        try {

            JSONObject jsonObject = new JSONObject(jsCallProto.getModel());

            String appId = jsonObject.optString("appId");

            JSONObject param = jsonObject.optJSONObject("param");

            Bundle bundle = new Bundle();

            if (null != param) {

                Iterator keys = param.keys();

                while (keys.hasNext()) {

                    String key = (String) keys.next();

                    // optString turns every value into text: {"id":5,"vip":true} becomes "5" and
                    // "true", a nested object becomes its JSON text, and JSON null becomes "null".
                    bundle.putString(key, param.optString(key));

                }

            }

            getWebView().startH5App(appId, bundle);

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());


        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformStartH5App");

        }

    }

    /**
     * Opens url in an H5 page with the same string-only Bundle built from "param" as
     * platformStartH5App.
     */
    @HybridMethod
    public void platformStartH5Url(JsCallProto jsCallProto) {

        try {

            JSONObject jsonObject = new JSONObject(jsCallProto.getModel());

            String url = jsonObject.optString("url");

            JSONObject param = jsonObject.optJSONObject("param");

            Bundle bundle = new Bundle();

            if (null != param) {

                Iterator keys = param.keys();

                while (keys.hasNext()) {

                    String key = (String) keys.next();

                    // Every value is stored as a string, as in platformStartH5App, so numbers and
                    // booleans arrive as text.
                    bundle.putString(key, param.optString(key));

                }

            }

            getWebView().startH5Url(url, bundle);

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            traceException(e, "HybridMethod:platformStartH5Url");

        }

    }

    @HybridMethod
    public void platformToast(JsCallProto jsCallProto) {
        try {
            JSONObject jsonObject = new JSONObject(jsCallProto.getModel());
            // Both "message" and "type" are required: getString throws when either is missing, and
            // the call then fails.
            String message = jsonObject.getString("message");
            String type = jsonObject.getString("type");

            // The type is matched ignoring case, so "Success" shows the success toast; any unknown
            // type falls back to a plain long toast.
            if (type.equalsIgnoreCase("success")) {
                HMUIToast.toastSuccess(getHost().getContext(), message);

            } else if (type.equalsIgnoreCase("warning")) {
                HMUIToast.toastWarning(getHost().getContext(), message);

            } else if (type.equalsIgnoreCase("fail")) {
                HMUIToast.toastFail(getHost().getContext(), message);

            } else {
                HMUIToast.toastLong(getHost().getContext(), message);
            }

            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());
        } catch (Exception e) {
            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());
            traceException(e, "HybridMethod:platformToast");
        }
    }

    /**
     * Uploads a picked file as a multipart form. uploadServerUrl, path and pictureType must all be
     * non-empty, or the call fails at once. timeout, 30 by default, is passed as given to
     * OkHttpFactory.createClient. On a successful response the raw body text is handed to the
     * page.
     */
    @HybridMethod
    public void platformUploadFile(final JsCallProto jsCallProto) {

        try {

            JSONObject jsonObject = new JSONObject(jsCallProto.getModel());

            String uploadServerUrl = jsonObject.optString("uploadServerUrl", "");

            String path = jsonObject.optString("path", "");

            String pictureType = jsonObject.optString("pictureType", "");

            int timeout = jsonObject.optInt("timeout", 30);

            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(pictureType) && !TextUtils.isEmpty(uploadServerUrl)) {

                File file = new File(path);

                if (!isPickedFile(file)) {
                    throw new IOException("not a picked file: " + path);
                }

                // pictureType is used as the part's media type, for example "image/jpeg";
                // MediaType.parse gives null for a malformed string.
                RequestBody fileBody = RequestBody.create(MediaType.parse(pictureType), file);

                // The form has a single part named "file" whose filename is the local file's name.
                MultipartBody multipartBody = (new MultipartBody.Builder()).setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), fileBody).build();

                Request request = new Request.Builder()
                        .url(uploadServerUrl)
                        .post(multipartBody)
                        .build();

                // enqueue runs the request off the main thread, and OkHttp calls back on its own
                // threads. Each result is therefore posted to the UI thread before the page is
                // answered.
                OkHttpFactory.createClient(timeout).newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());
                            }
                        });
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        // Any non-2xx status, or a missing body, fails the call.
                        if (response.isSuccessful() && response.body() != null) {

                            String result = null;
                            try {
                                // The body is read here on the network thread because string()
                                // does I/O and can be read only once. A read error leaves result
                                // null, which the UI-thread runnable turns into a failure.
                                result = response.body().string();
                            } catch (IOException e) {
                                result = null;
                            }
                            final String body = result;

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        if (body == null) {
                                            throw new IOException("empty response body");
                                        }
                                        getJsCallbackHandler().callbackOk(body, jsCallProto.getCallbackId());

                                    } catch (Exception e) {

                                        getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

                                    }
                                }
                            });

                        } else {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

                                }
                            });

                        }
                    }
                });

            } else {

                getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

            }

        } catch (Exception e) {

            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());

        }

    }

}
