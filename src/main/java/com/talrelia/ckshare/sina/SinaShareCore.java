/*
 * Builds Weibo share messages from a ShareInfo and sends them through the Weibo SDK, bound to one
 * host Activity. share picks one of five builders by type code; text is sent at once, while image,
 * music, video and web first load a bitmap on an IO thread and build the message on the main
 * thread. Every builder ends in sendRequest, which checks the Weibo app before sending. A failed
 * load or send shows a message, reports failure code 5 and finishes the host activity unless it is
 * already finishing. setShareInfo must be called before share, since each builder reads shareInfo.
 */
package com.talrelia.ckshare.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.talrelia.ckshare.BaseObserver;
import com.talrelia.ckshare.ImageConversion;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.ShareInfoHelper;
import com.talrelia.ckshare.ShareUtils;
import com.talrelia.ckshare.helper.ShareResNotify;
import com.talrelia.ckshare.intf.INotSupportListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SinaShareCore implements ISinaShare {
    /**
     * Thumbnail size cap of 32 * 1024 = 32768 bytes, passed with the 150x150 bounds to every
     * thumbnail load.
     */
    private static final long SINA_THUMBNAIL_MAX_BYTES = 32 * 1024;

    /**
     * 传递给微博缩略图大小
     */
    private static final int SINA_THUMBNAIL_WIDTH = 150;
    private static final int SINA_THUMBNAIL_HEIGHT = 150;

    /**
     * Used for the SDK, toasts and result notices, and finished when preparation fails.
     */
    private Activity activity;

    /**
     * Created and registered in the constructor; it both sends requests and parses incoming
     * responses.
     */
    private IWeiboShareAPI api;
    /**
     * Optional; when null, only the toast appears if the Weibo app is missing or does not support
     * the API.
     */
    private INotSupportListener iNotSupportListener;

    private ShareInfo shareInfo;

    public SinaShareCore(Activity activity, String appId) {
        this.activity = activity;
        api = WeiboShareSDK.createWeiboAPI(activity, appId);
        // Registration runs in the constructor, so the API is registered before any share or
        // response call on this instance.
        api.registerApp();
    }

    /**
     * Returns a compressed bitmap for the local image path, or null when the path is empty or the
     * conversion throws; the exception is only printed.
     */
    private Bitmap getBitmapFormImagePath(boolean needCompress) {
        if (!TextUtils.isEmpty(shareInfo.getImagePath())) {
            try {
                return ImageConversion.compressSinaThumbImg(shareInfo.getImagePath(), needCompress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void handleOnParamsPrepareFailed() {
        // Falls back to a generic parameter-error message.
        handleOnParamsPrepareFailed("参数错误，分享失败");
    }

    /**
     * The message is always shown, but the code 5 failure notice and finish happen only while the
     * activity is not yet finishing, so a later call only shows the message.
     */
    private void handleOnParamsPrepareFailed(String msg) {
        ShareUtils.showMsg(activity, msg);
        if (!activity.isFinishing()) {
            ShareResNotify.notifyFailed(activity, 5);
            activity.finish();
        }
    }

    /**
     * Loads the 150x150, 32 KB-capped thumbnail on an IO thread and delivers it on the main
     * thread; used by shareWeb.
     */
    private Observable<Bitmap> loadThumbBitmap() {
        return ShareInfoHelper
                .loadThumbFromShareInfo(activity, shareInfo, SINA_THUMBNAIL_WIDTH, SINA_THUMBNAIL_HEIGHT, SINA_THUMBNAIL_MAX_BYTES)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private void sendRequest(WeiboMultiMessage weiboMultiMessage) {
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current millisecond clock, as a decimal string, serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMultiMessage;
        // The request is sent only if the Weibo app is installed and supports the API; a false
        // return from sendRequest is handled as a parameter failure.
        if (api.isWeiboAppSupportAPI() && api.isWeiboAppInstalled()) {
            if (!api.sendRequest(activity, request)){
                //请求发送失败
                handleOnParamsPrepareFailed();
            }
        } else {
            // runOnUiThread keeps the toast on the UI thread whichever thread calls sendRequest;
            // this branch does not finish the activity itself.
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "请先安装或升级微博客户端!", Toast.LENGTH_LONG).show();
                        if (iNotSupportListener != null) {
                            iNotSupportListener.onNotSupport();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setShareInfo(ShareInfo shareInfo){
        this.shareInfo = shareInfo;
    }

    public void setSinaResponse(Intent intent, IWeiboHandler.Response response) {
        api.handleWeiboResponse(intent, response);
    }

    @Override
    public void setiNotSupportListener(INotSupportListener iNotSupportListener) {
        this.iNotSupportListener = iNotSupportListener;
    }

    @Override
    public void share(int shareType) {
        // Unknown codes hit default and do nothing, so no message is sent and no failure is
        // reported.
        switch (shareType) {
            case SINATYPE_SHARE_TEXT: {
                shareText();
                break;
            }
            case SINATYPE_SHARE_IMAGE: {
                shareImage();
                break;
            }
            case SINATYPE_SHARE_MUSIC: {
                shareMusic();
                break;
            }
            case SINATYPE_SHARE_VIDEO: {
                shareVideo();
                break;
            }
            case SINATYPE_SHARE_WEB: {
                shareWeb();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void shareImage() {
        //实例化图片媒体对象
        Observable<ImageObject> imageObjectObservable;
        // A non-empty local path is handed to the SDK as a path without decoding; otherwise the
        // bitmap is loaded from the share info and wrapped in an ImageObject.
        if (!TextUtils.isEmpty(shareInfo.getImagePath())) {
            //优先使用本地图片路径
            ImageObject imageObject = new ImageObject();
            imageObject.imagePath = shareInfo.getImagePath();
            imageObjectObservable = Observable.just(imageObject);
        } else {
            //没有图片路径时从分享信息加载位图
            imageObjectObservable = ShareInfoHelper.loadBitmapFromShareInfo(activity, shareInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<Bitmap, ImageObject>() {
                        @Override
                        public ImageObject apply(Bitmap bitmap) throws Exception {
                            //实例化图片媒体对象
                            ImageObject imageObject = new ImageObject();
                            imageObject.setImageObject(bitmap);
                            return imageObject;
                        }
                    });
        }
        // Both branches meet here: the ImageObject becomes the message's image part, and an error
        // from either branch ends in the failure handler.
        imageObjectObservable
                .map(new Function<ImageObject, WeiboMultiMessage>() {
                    @Override
                    public WeiboMultiMessage apply(ImageObject imageObject) throws Exception {
                        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                        weiboMessage.imageObject = imageObject;
                        return weiboMessage;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WeiboMultiMessage>(activity) {
                    @Override
                    public void onError(Throwable throwable) {
                        // Keeps BaseObserver's error handling before reporting failure; the music,
                        // video and web observers do not call super.
                        super.onError(throwable);
                        handleOnParamsPrepareFailed("加载图片失败，请检查参数");
                    }

                    @Override
                    public void onNext(WeiboMultiMessage message) {
                        sendRequest(message);
                    }
                });
    }

    @Override
    public void shareMusic() {
        // A failed thumbnail load aborts the share: doOnError sends a code 5 error notice, then
        // onError shows the message and runs the failure handler.
        ShareInfoHelper
                .loadThumbFromShareInfo(activity, shareInfo, SINA_THUMBNAIL_WIDTH, SINA_THUMBNAIL_HEIGHT, SINA_THUMBNAIL_MAX_BYTES)
                .doOnError(ShareResNotify.withNotifyError(activity, 5))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Bitmap>(activity) {
                    @Override
                    public void onError(Throwable throwable) {
                        handleOnParamsPrepareFailed("微博该分享类型必须设置缩略图，加载缩略图失败");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        MusicObject musicObject = new MusicObject();
                        // Each share gets a fresh GUID as its identify value.
                        musicObject.identify = Utility.generateGUID();
                        musicObject.title = shareInfo.getTitle();
                        musicObject.description = shareInfo.getDesc();
                        musicObject.setThumbImage(bitmap);
                        // Prefers the audio URL and falls back to the share URL when it is empty;
                        // dataUrl and dataHdUrl stay empty strings.
                        musicObject.actionUrl = !TextUtils.isEmpty(shareInfo.getAudioUrl()) ? shareInfo.getAudioUrl() : shareInfo.getShareUrl();
                        musicObject.dataUrl = "";
                        musicObject.dataHdUrl = "";
                        //设置媒体播放时长
                        musicObject.duration = 10;
                        musicObject.defaultText = "音乐推荐";
                        WeiboMultiMessage weiboMessage =new WeiboMultiMessage();
                        weiboMessage.mediaObject = musicObject;
                        sendRequest(weiboMessage);
                    }
                });
    }

    @Override
    public void shareText() {
        // Text needs no loading, so the message is built and sent synchronously; only the content
        // field is used, not title or description.
        TextObject textObject = new TextObject();
        textObject.text = shareInfo.getContent();
        WeiboMultiMessage weiboMessage =new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        sendRequest(weiboMessage);
    }

    @Override
    public void shareVideo() {
        // Same thumbnail-required flow as shareMusic, but actionUrl is always the share URL.
        ShareInfoHelper
                .loadThumbFromShareInfo(activity, shareInfo, SINA_THUMBNAIL_WIDTH, SINA_THUMBNAIL_HEIGHT, SINA_THUMBNAIL_MAX_BYTES)
                .doOnError(ShareResNotify.withNotifyError(activity, 5))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Bitmap>(activity) {
                    @Override
                    public void onError(Throwable throwable) {
                        handleOnParamsPrepareFailed("微博该分享类型必须设置缩略图，加载缩略图失败");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        VideoObject videoObject = new VideoObject();
                        videoObject.identify = Utility.generateGUID();
                        videoObject.title = shareInfo.getTitle();
                        videoObject.description = shareInfo.getDesc();
                        videoObject.setThumbImage(bitmap);
                        videoObject.actionUrl = shareInfo.getShareUrl();
                        videoObject.dataUrl = "";
                        videoObject.dataHdUrl = "";
                        videoObject.duration = 10;
                        videoObject.defaultText = "视频推荐";
                        WeiboMultiMessage weiboMessage =new WeiboMultiMessage();
                        weiboMessage.mediaObject = videoObject;
                        sendRequest(weiboMessage);
                    }
                });
    }

    @Override
    public void shareWeb() {
        // Goes through loadThumbBitmap, which has no doOnError notice, so a failed thumbnail load
        // reaches only the failure handler.
        loadThumbBitmap()
                .subscribe(new BaseObserver<Bitmap>(activity) {
                    @Override
                    public void onError(Throwable throwable) {
                        handleOnParamsPrepareFailed("微博该分享类型必须设置缩略图，加载缩略图失败");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        WebpageObject mediaObject = new WebpageObject();
                        mediaObject.identify = Utility.generateGUID();
                        mediaObject.title = shareInfo.getTitle();
                        mediaObject.description = shareInfo.getDesc();
                        mediaObject.setThumbImage(bitmap);
                        // Only title, description, thumbnail and share URL go into the web page
                        // object.
                        mediaObject.actionUrl = shareInfo.getShareUrl();
                        WeiboMultiMessage weiboMessage =new WeiboMultiMessage();
                        weiboMessage.mediaObject = mediaObject;
                        sendRequest(weiboMessage);
                    }
                });
    }

}
