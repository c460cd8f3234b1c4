/*
 * Builds WeChat OpenSDK messages from the current ShareInfo and sends them through an IWXAPI
 * registered in the constructor. share routes a WXTYPE code to one method per content kind. Text
 * is sent at once, while the image, music, video, web and mini program methods first load a bitmap
 * or thumbnail through ShareInfoHelper on the io scheduler and then send on the main thread. Every
 * path ends in initSendReq, which checks installation, picks the timeline or chat scene and
 * reports a refused dispatch through ShareResNotify. setShareInfo has to be called before any
 * share method.
 */
package com.talrelia.ckshare.wx;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talrelia.ckshare.BaseObserver;
import com.talrelia.ckshare.BitmapUtil;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.ShareInfoHelper;
import com.talrelia.ckshare.exception.ShareEntityPrepareFailed;
import com.talrelia.ckshare.helper.ShareResNotify;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class WXShareCore implements IWXShare {

    /**
     * Thumbnail box of 200x200. Byte caps are 32 KB (32768 bytes) for ordinary thumbnails and 128
     * KB (131072 bytes) for mini program thumbnails.
     */
    private static final int WX_THUMBNAIL_WIDTH = 200;

    private static final int WX_THUMBNAIL_HEIGHT = 200;

    private static final int WX_THUMBNAIL_MAX_BYTES = 1024 * 32;


    /**
     * Cap on the full image payload in shareImage: 1024*1024*10 = 10485760 bytes.
     */
    private static final int WX_SHARE_IMAGE_MAX_BYTES = 1024 * 1024 * 10; //图片最大为10M

    private static final int WX_MINI_PROGRAM_THUMBNAIL_MAX_BYTES = 1024 * 128;


    /**
     * Width passed to the mini program thumbnail loader.
     */
    private static final int MINI_PROGRAM_IMAGE_MAX_WIDTH = 600;
    private static final int MINI_PROGRAM_IMAGE_MAX_HEIGHT = 600;
    /**
     * Must be set through setShareInfo before any share call, because every share method
     * dereferences it.
     */
    private ShareInfo shareInfo;

    /**
     * Created and registered with the app id in the constructor; used for the install check and
     * for sending.
     */
    private IWXAPI api;

    private Context context;

    /**
     * @param thumbType false 为微信聊天；true 为微信朋友圈
     */
    private int getShareType(boolean thumbType) {
        // Gives the code used in failure notices: the timeline gives WXTYPE_SHARE_IMAGE (2) and a
        // chat gives WXTYPE_SHARE_TEXT (1), whatever content kind was shared.
        return thumbType ? WXTYPE_SHARE_IMAGE : WXTYPE_SHARE_TEXT;
    }

    /**
     * Registers the app id with the SDK at once, so an instance is ready to send after
     * construction.
     */
    public WXShareCore(Context context, String appId) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }


    private void initSendReq(final boolean thumbType, WXMediaMessage message) {
        // When WeChat is not installed, a toast is posted to the main looper so it works from any
        // calling thread. Nothing is sent and no failure notice is raised.
        if (!api.isWXAppInstalled()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请先安装微信客户端!", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction tag made of the prefix ckshare plus the current time in milliseconds.
        req.transaction = "ckshare" + System.currentTimeMillis();
        req.message = message;
        // true selects the timeline scene and false the one-to-one chat scene.
        req.scene = thumbType ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean isSuccess = api.sendReq(req);
        //SendReq是发起请求，不确定是否OK
        if (!isSuccess) {
            // The failure notice carries the scene-based code from getShareType.
            ShareResNotify.notifyFailed(context, getShareType(thumbType));
        }
    }

    /**
     * Loads a thumbnail of at most 200x200 and maxBytes from shareInfo and attaches it with
     * setThumbImage. msg is changed in place and re-emitted, so the captured msg and the emitted
     * one are the same object.
     */
    private Observable<WXMediaMessage> setThumbData(final WXMediaMessage msg, ShareInfo shareInfo, final long maxBytes) {
        return ShareInfoHelper.loadThumbFromShareInfo(context, shareInfo, WX_THUMBNAIL_WIDTH, WX_THUMBNAIL_HEIGHT, maxBytes).map(new Function<Bitmap, WXMediaMessage>() {
            @Override
            public WXMediaMessage apply(Bitmap bitmap) throws Exception {
                msg.setThumbImage(bitmap);
                return msg;
            }
        });

    }

    /**
     * Like setThumbData, but it takes the caller's dimensions and stores the loaded bytes directly
     * in thumbData.
     */
    private Observable<WXMediaMessage> setThumbDataWithByteArr(final WXMediaMessage msg, ShareInfo shareInfo,
                                                               int width, int height, final long maxBytes) {
        return ShareInfoHelper.loadThumbByteFromShareInfo(context, shareInfo, width, height, maxBytes).map(new Function<byte[], WXMediaMessage>() {
            @Override
            public WXMediaMessage apply(byte[] bytes) throws Exception {
                msg.thumbData = bytes;
                return msg;
            }
        });
    }

    @Override
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }


    /**
     * Dispatches on the WXTYPE code; an unknown code does nothing and reports nothing.
     */
    @Override
    public void share(boolean isTimeLine, int shareType) {
        switch (shareType) {
            case WXTYPE_SHARE_TEXT:
                shareText(isTimeLine);
                break;
            case WXTYPE_SHARE_IMAGE:
                shareImage(isTimeLine);
                break;
            case WXTYPE_SHARE_MUSIC:
                shareMusic(isTimeLine);
                break;
            case WXTYPE_SHARE_VIDEO:
                shareVideo(isTimeLine);
                break;
            case WXTYPE_SHARE_WEB:
                shareWeb(isTimeLine);
                break;
            case WXTYPE_SHARE_MINI_PROGRAM:
                shareMiniProgram(isTimeLine);
                break;
            default:
                break;
        }
    }


    @Override
    public void shareImage(final boolean isTimeLine) throws RuntimeException {
        // Loading and compression run on the io scheduler, while sending and the failure notice
        // happen on the main thread.
        ShareInfoHelper.loadBitmapFromShareInfo(context, shareInfo)
                .map(new Function<Bitmap, WXMediaMessage>() {
                    @Override
                    public WXMediaMessage apply(Bitmap bitmap) throws Exception {
                        // A null bitmap becomes ShareEntityPrepareFailed, so it travels to onError
                        // and triggers the failure notice.
                        if (bitmap == null) {
                            throw new ShareEntityPrepareFailed("无法加载到合适的图片资源");
                        }
                        // The full image is compressed to at most 10 MB, and a separate 200x200
                        // copy compressed to 32 KB becomes the thumbnail.
                        WXImageObject imageObject = new WXImageObject(BitmapUtil.
                                compressBitmapToTargetBytes(bitmap, WX_SHARE_IMAGE_MAX_BYTES));
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imageObject;
                        Bitmap thumb = BitmapUtil.scaleImageTo(bitmap, WX_THUMBNAIL_WIDTH, WX_THUMBNAIL_HEIGHT);
                        msg.thumbData = BitmapUtil.compressBitmapToByteArray(thumb, WX_THUMBNAIL_MAX_BYTES);
                        return msg;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WXMediaMessage>(context) {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Unlike the other media paths, a failure here sends nothing and raises a
                        // failure notice instead.
                        super.onError(t);
                        ShareResNotify.notifyFailed(WXShareCore.this.context, getShareType(isTimeLine));
                    }

                    @Override
                    public void onNext(WXMediaMessage msg) {
                        initSendReq(isTimeLine, msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void shareMiniProgram(final boolean isTimeLine) {
        // Mini program fields come straight from shareInfo, and the title and description also go
        // on the message.
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = shareInfo.getShareUrl();
        miniProgramObject.userName = shareInfo.getMiniProgramUserName();
        miniProgramObject.path = shareInfo.getMiniProgramPath();
        miniProgramObject.miniprogramType = shareInfo.getMiniProgramType();
        final WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getDesc();
        // Thumbnail bytes use width 600, height -1 and the 128 KB cap. If loading fails, the error
        // consumer still sends msg, just without thumbData.
        setThumbDataWithByteArr(msg, shareInfo, MINI_PROGRAM_IMAGE_MAX_WIDTH, -1, WX_MINI_PROGRAM_THUMBNAIL_MAX_BYTES)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WXMediaMessage>() {
                    @Override
                    public void accept(WXMediaMessage wxMediaMessage) throws Exception {
                        initSendReq(isTimeLine, wxMediaMessage);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        initSendReq(isTimeLine, msg);
                    }
                });

    }

    @Override
    public void shareMusic(final boolean isTimeLine) {
        // The audio URL comes from getAudioUrl. Both success and failure send the same msg,
        // because setThumbData changes it in place.
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = shareInfo.getAudioUrl();
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getDesc();
        setThumbData(msg, shareInfo, WX_THUMBNAIL_MAX_BYTES).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WXMediaMessage>() {
                    @Override
                    public void accept(WXMediaMessage wxMediaMessage) throws Exception {
                        // Sends the captured msg, which is the same object that was just emitted.
                        initSendReq(isTimeLine, msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        initSendReq(isTimeLine, msg);
                    }
                });
    }

    @Override
    public void shareText(boolean isTimeLine) {
        // Runs synchronously, with no thumbnail and no thread switch. The text comes from
        // getContent and the description from getDesc, and no title is set.
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = shareInfo.getContent();

        WXMediaMessage msg = new WXMediaMessage(wxTextObject);
        msg.mediaObject = wxTextObject;
        msg.description = shareInfo.getDesc();
        initSendReq(isTimeLine, msg);
    }

    @Override
    public void shareVideo(final boolean isTimeLine) {
        // The share URL is used as videoUrl; a failed thumbnail load still sends the message
        // without a thumbnail.
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = shareInfo.getShareUrl();

        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = video;
        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getDesc();
        setThumbData(msg, shareInfo, WX_THUMBNAIL_MAX_BYTES).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WXMediaMessage>() {
                    @Override
                    public void accept(WXMediaMessage wxMediaMessage) throws Exception {
                        initSendReq(isTimeLine, wxMediaMessage);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        initSendReq(isTimeLine, msg);
                    }
                });
    }

    @Override
    public void shareWeb(final boolean isTimeLine) {
        // The page link comes from getShareUrl; if the thumbnail fails, the message is sent
        // without one, as in shareVideo.
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareInfo.getShareUrl();

        final WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getDesc();
        setThumbData(msg, shareInfo, WX_THUMBNAIL_MAX_BYTES).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WXMediaMessage>() {
                    @Override
                    public void accept(WXMediaMessage wxMediaMessage) throws Exception {
                        initSendReq(isTimeLine, wxMediaMessage);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        initSendReq(isTimeLine, msg);
                    }
                });
    }

}
