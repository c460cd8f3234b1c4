/*
 * Extends the WebView chrome client to answer page-side requests: geolocation prompts, camera and
 * microphone capture, file choosing, title changes and load progress. Geolocation and capture
 * requests are settled against the top activity found through ActivityUtils, using a dialog or an
 * AndPermission runtime request, and are denied when no activity is available. File-chooser
 * requests are routed by accept type to an OnImageChooserListener. Titles go to an
 * OnReceivedTitleListener, and progress resizes a bar view supplied at construction. Both
 * listeners are set through setters after construction.
 */
package com.cytavel.bundlelibrary.web.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.hello.pet.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;

public class MyWebClient extends WebChromeClient
{
    public static final String IMAGE_MIME_TYPE = "image";
    public static final String VIDEO_MIME_TYPE = "video";
    private OnReceivedTitleListener titleListener;
    private OnImageChooserListener imageChooserListener;
    /**
     * When false, onProgressChanged hides the bar instead of resizing it.
     */
    private boolean progressEnabled = true;
    /**
     * View whose width tracks load progress; when null, progress updates only reach the
     * superclass.
     */
    private View progressBar;
    /**
     * Full bar width in pixels, reached at 100 percent progress.
     */
    private int progressMaxWidth;
    /**
     * Maps WebView capture resource names to the Android runtime permissions that must be held
     * first; requested resources without an entry here are never passed to grant.
     */
    private static final HashMap<String, String> PERMISSION_MAP=new HashMap<>();
    static {
        PERMISSION_MAP.put(PermissionRequest.RESOURCE_VIDEO_CAPTURE, "android.permission.CAMERA");
        PERMISSION_MAP.put(PermissionRequest.RESOURCE_AUDIO_CAPTURE, "android.permission.RECORD_AUDIO");
    }

    public MyWebClient(View progressBar, int progressMaxWidth)
    {
        this.progressBar = progressBar;
        this.progressMaxWidth = progressMaxWidth;
    }

    public void setImageChooserListener(OnImageChooserListener imageChooserListener)
    {
        this.imageChooserListener = imageChooserListener;
    }

    public void setTitleListener(OnReceivedTitleListener titleListener)
    {
        this.titleListener = titleListener;
    }

    public void setProgressEnabled(boolean enabled)
    {
        this.progressEnabled = enabled;
    }

    /**
     * Asks the user through a dialog over the top activity. OK, Cancel and dismissing the dialog
     * each invoke the callback, always with retain set to false so the answer is not remembered.
     * With no activity, or a finishing one, the origin is refused at once.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
    {
        //询问用户是否允许定位,第三个参数false表示不保留该授权
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing())
        {
            callback.invoke(origin, false, false);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * Translates the requested capture resources into runtime permissions. It grants at once if
     * all of them are already held, and otherwise asks the user and grants whatever subset was
     * allowed. Any exception along the way denies the request.
     */
    @Override
    public void onPermissionRequest(final PermissionRequest request) {

       try {
           Activity activity = ActivityUtils.getTopActivity();
           if (activity == null){
               request.deny();
               return;
           }

           String[] resources = request.getResources();
           if (resources == null || resources.length == 0){
               request.deny();
               return;
           }else {
               // Keyed by Android permission so the keys can be requested and later pruned by
               // denied permission names; the values are the WebView resource names handed to
               // grant.
               final HashMap<String, String> grantMap = new HashMap<>();
               for (String res : resources){
                   String permission = PERMISSION_MAP.get(res);
                   if (permission != null){
                       grantMap.put(permission, res);
                   }
               }


               // Permission names to check and request, one per mapped resource, in no set order.
               final String[] ss = grantMap.keySet().toArray(new String[0]);

               if (AndPermission.hasPermissions(activity, ss))
               {
                   request.grant(grantMap.values().toArray(new String[0]));
               }else {

                   AndPermission.with(activity)
                   .runtime()
                   .permission(ss)
                   .onGranted(new Action<List<String>>() {
                       @Override
                       public void onAction(List<String> data) {
                           request.grant(grantMap.values().toArray(new String[0]));
                       }
                   }).onDenied(new Action<List<String>>() {
                       @Override
                       public void onAction(List<String> data) {

                           // An empty or null denied list is answered as a full denial.
                           if (data == null || data.size()==0)
                           {
                               request.deny();
                           }else {


                               Activity activity = ActivityUtils.getTopActivity();

                               // When a permission was permanently denied, the app settings screen
                               // is opened so the user can change it there; the WebView request is
                               // still answered below.
                               if (activity!=null && AndPermission.hasAlwaysDeniedPermission(activity, data)) {

                                   AndPermission.with(activity)
                                           .runtime()
                                           .setting()
                                           .start();
                               }


                               // Example: camera and microphone requested, so ss.length is 2. If
                               // only RECORD_AUDIO is denied, data has size 1, that key is removed
                               // and only the video capture resource is granted. If both are
                               // denied, the request is denied.
                               if (data.size()== ss.length){
                                   request.deny();
                               }else {

                                   for (String permission : data){
                                       grantMap.remove(permission);
                                   }

                                   request.grant(grantMap.values().toArray(new String[0]));
                               }
                           }
                       }
                   })
                           .start();
               }
           }
       }catch (Exception ignored){
           request.deny();
       }

    }

    /**
     * Width is progressMaxWidth * newProgress / 100. For example, a 1080-pixel maximum at 45
     * percent gives 486 pixels, using integer division. The bar hides itself at 100.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        if (progressBar != null)
        {
            if (progressEnabled)
            {
                FrameLayout.LayoutParams l;
                // The first call builds FrameLayout params with the height from the dimension
                // resource, pinned to the bottom. Later calls reuse the existing params and change
                // only the width, so the bar's parent must accept FrameLayout params.
                if (progressBar.getLayoutParams() == null)
                {
                    l = new FrameLayout.LayoutParams(
                            progressMaxWidth * newProgress / 100, view.getContext().getResources().getDimensionPixelSize(R.dimen.bl_web_progress_height));
                    l.gravity = Gravity.BOTTOM;
                }
                else
                {
                    l = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                    l.width = progressMaxWidth * newProgress / 100;
                }
                progressBar.setLayoutParams(l);
                // Shown on every update so a bar hidden after an earlier load reappears when the
                // next load reports progress.
                progressBar.setVisibility(View.VISIBLE);
                if (newProgress == 100)
                {
                    progressBar.setVisibility(View.GONE);
                }
            }
            else progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView pView, String pTitle)
    {
        super.onReceivedTitle(pView, pTitle);
        if (!TextUtils.isEmpty(pTitle)
                && !TextUtils.isEmpty(pView.getUrl())
                && titleListener != null
                && !pView.getUrl().contains(pTitle))
        {
            titleListener.onReceivedTitle(pTitle);
        }
    }

    /**
     * Routes by the first accept type only. An image type goes to the camera chooser when capture
     * is enabled and to the image chooser otherwise; a video type goes to the video chooser, and
     * any other type to the default chooser. Returning true tells the WebView that the listener
     * now owns filePathCallback.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams)
    {
        String[] supportTypes = fileChooserParams.getAcceptTypes();
        if(supportTypes != null && supportTypes.length > 0) {
            String type = supportTypes[0];
            if(type.contains(IMAGE_MIME_TYPE)){
                if(fileChooserParams.isCaptureEnabled()) {
                    imageChooserListener.onCameraChooser(null, filePathCallback);
                } else {
                    imageChooserListener.onImageChooser(null, filePathCallback);
                }
            }
            else if(type.contains(VIDEO_MIME_TYPE)){
                imageChooserListener.onVideoChooser(null, filePathCallback);
            } else {
                imageChooserListener.onDefaultChooser(null, filePathCallback);
            }
        }
        return true;
    }

    /**
     * Not an override; single-Uri chooser entry point that always opens the image chooser,
     * whatever acceptType says.
     */
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        imageChooserListener.onImageChooser(uploadMsg, null);
    }

    /**
     * Single-Uri variant that picks the image or video chooser by substring of acceptType; capture
     * is not consulted.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

        if(acceptType.contains("image")){
            imageChooserListener.onImageChooser(uploadMsg, null);
        } else if (acceptType.contains("video")) {
            imageChooserListener.onVideoChooser(uploadMsg, null);
        }
    }

    /**
     * Each call passes one callback and leaves the other null: uploadMsg from the openFileChooser
     * paths, filePathCallback from onShowFileChooser.
     */
    public interface OnImageChooserListener
    {
        void onDefaultChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback);
        void onImageChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback);
        void onMediaChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback);
        void onCameraChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback);
        void onVideoChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback);
    }


    /**
     * Receives only the titles that pass the filter in onReceivedTitle.
     */
    public interface OnReceivedTitleListener
    {
        void onReceivedTitle(String title);
    }
}
