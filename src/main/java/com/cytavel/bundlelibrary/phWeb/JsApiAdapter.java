/*
 * Bridges a hybrid web page's share requests to native sharing. The page's host calls shareDirect,
 * shareEvent or shareEventWithChannel, shareTap or shareRide. These stage the payload in a core
 * share handler and then open a share dialog, install a title-bar right action, or start the share
 * at once. Dialog clicks and taps meet in onChangeListener, which records the chosen channel in
 * shareType. The core handler's result listener then logs success for the current mode and pushes
 * the outcome back into the page as a javascript callBack on the view's WebView. The mode,
 * channel, ubtInfo and shareType fields carry state between these calls, and onDestroy drops the
 * view and clears both handlers.
 */
package com.cytavel.bundlelibrary.phWeb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalbelio.hybrid.JsonUtil;
import com.dalbelio.hybrid.control.HybridCode;
import com.dalbelio.hybrid.entity.HyCallBack;
import com.talrelia.ckshare.ShareInfo;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.dialog.ShareDialog;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.bundlelibrary.share.base.model.entity.DirectSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.RideSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.SharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.ShareUBTInfo;
import com.cytavel.bundlelibrary.share.shareView.BaseShareView;
import com.cytavel.bundlelibrary.share.shareView.IShareItemHandler;
import com.cytavel.bundlelibrary.share.shareView.shareall.ShareAllView;
import com.cytavel.bundlelibrary.share.shareView.sharehandler.DefaultShareResultListener;
import com.cytavel.bundlelibrary.share.shareView.sharehandler.QrShareHandler;
import com.cytavel.bundlelibrary.share.shareView.sharehandler.ShareCoreHandler;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.bundlelibrary.web.hybrid.model.CallBackShareInfo;
import com.cytavel.bundlelibrary.web.hybrid.model.ShareCallBackModel;
import com.cytavel.bundlelibrary.web.util.ScreenshotContentObserver;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class JsApiAdapter implements BasePresenter, BaseShareView.OnShareClickListener, ScreenshotContentObserver.OnScreenShotListener {

    /**
     * Registered in onResume, unregistered in onPause and released in onDestroy; every use checks
     * it for null first.
     */
    private ScreenshotContentObserver screenshotObserver;

    /**
     * Analytics page id and business info from the latest direct or event payload; click and
     * cancel reports are skipped when this is null or its page id is empty.
     */
    private ShareUBTInfo ubtInfo;
    private Context context;
    private JsApiView view;
    private ShareDialog shareDialog;

    /**
     * Channel picked last, set in onChangeListener and read later by reportShareSuccess when a
     * result arrives; types 1 to 7 have their own label and any other value gets the default one.
     */
    private int shareType;
    /**
     * One of the MODE_ constants. It selects which success event is logged and whether
     * onChangeListener starts the share itself; MODE_TAP logs no success event.
     */
    private int mode;
    /**
     * Channel kept from the previous event share, reused by shareEventWithChannel when a new
     * payload carries none.
     */
    private String channel;
    private ShareCoreHandler coreHandler;
    private QrShareHandler qrHandler;

    private String page;

    /**
     * Time in milliseconds of the last accepted shareTap; zero means no tap has been accepted yet.
     */
    private long lastShareTime;

    /**
     * Values used both for mode and for the source passed to showShareDialog: 1 for the title-bar
     * share button, 2 for a share opened directly by the page, 3 for a share started with no
     * dialog.
     */
    static final int MODE_EVENT = 1;
    static final int MODE_DIRECT = 2;
    static final int MODE_TAP = 3;

    /**
     * Built once in the constructor and attached to the core handler, so every core share result
     * passes through reportShareSuccess and callbackShareResult.
     */
    private final IShareItemHandler.ShareResultListener resultListener;

    /**
     * Logs a channel click under the payload's page id. Types 3 and 4 share one event id, while 5,
     * 7 or any unknown type logs nothing. For example, type 6 logs the QR event, but type 5
     * returns before logging.
     */
    private void reportShareClick(int shareType) {
        if (ubtInfo != null) {
            String pageId = EmptyUtils.orEmpty(ubtInfo.getPageid());
            if (TextUtils.isEmpty(pageId)) {
                return;
            }
            HashMap<String, String> businessInfo = ubtInfo.getBusinessInfo();
            String eventId;
            switch (shareType) {
                case 1:
                    eventId = "commonsharing_app_wechat";
                    break;
                case 2:
                    eventId = "commonsharing_app_wechatmoments";
                    break;
                case 3:
                case 4:
                    eventId = "commonsharing_app_QQ";
                    break;
                case 6:
                    eventId = "commonsharing_app_QRcode";
                    break;
                default:
                    return;
            }
            UbtUtil.addClickBtn(pageId, eventId, "platform", businessInfo);
        }
    }

    /**
     * Builds a hybrid callback with an OK or FAIL code and runs it in the page as
     * javascript:callBack(json), so the page needs a global callBack function. Its data names
     * userShareCallBack and carries the share type plus the URL the core handler currently holds.
     * The callback id is fixed at -1 and not tied to any request.
     */
    private void callbackShareResult(int shareType, boolean isSucceed) {
        HyCallBack callBack = new HyCallBack();
        callBack.setCode(isSucceed ? HybridCode.OK.getCode() : HybridCode.FAIL.getCode());
        CallBackShareInfo callbackShareInfo = new CallBackShareInfo(shareType, coreHandler.getShareCore().getShareInfo().getShareUrl());
        // The model is turned into JSON and parsed back into a plain Object so that it is carried
        // as structured data when the callback itself is serialized.
        callBack.setData(JsonUtil.fromJson(JsonUtils.objectToJson(new ShareCallBackModel("userShareCallBack", callbackShareInfo)), Object.class));
        callBack.setMsg("");
        callBack.setCallbackId("-1");
        view.getWebView().loadUrl("javascript:callBack(" + JsonUtil.toJson(callBack) + ")");
    }

    public JsApiAdapter(Context context, JsApiView view) {
        this.view = view;
        this.context = context;

        // The base listener's handling runs first; only a success is logged for the current mode,
        // but both outcomes are reported back to the page.
        resultListener = new DefaultShareResultListener(context) {

            @Override
            public void OnShareResult(int shareType, boolean isSuccess) {
                super.OnShareResult(shareType, isSuccess);

                if (isSuccess) {
                    reportShareSuccess();
                }

                callbackShareResult(shareType, isSuccess);
            }
        };

        // Handlers exist from construction on, so prepareShare and the share methods use them
        // without null checks.
        initHandlers();
    }

    /**
     * Converts the payload to ShareInfo and stores it in the core handler. A media type of 0 keeps
     * whatever share duration the handler already had; any other value is passed to
     * setShareDuration.
     */
    private void prepareShare(SharePro sharePro) {
        ShareInfo shareInfo = sharePro.convertToShareInfo();

        int scene = sharePro.getMediaType();
        if (scene != 0) {
            coreHandler.setShareDuration(scene);
        }

        coreHandler.setShareInfo(shareInfo);
    }

    /**
     * Reuses one dialog but builds a new ShareAllView each time, carrying the allowed channel list
     * and the source. Channel clicks come back to onChangeListener, and closing dismisses the
     * dialog and logs a cancel. The QR handler gets its content, background and a new result
     * listener before both handlers are attached, QR first.
     */
    private void showShareDialog(ArrayList<Integer> shareType, String qrShareBg, String qrContent, int source) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context);
        }

        ShareAllView shareAllView = new ShareAllView(context);
        shareAllView.setShareType(shareType);
        shareAllView.setSourceType(source);
        shareAllView.setOnShareClickListener(this);
        shareAllView.setOnCloseClickListener(new BaseShareView.OnCloseClickListener() {
            @Override
            public void onCancel() {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }

                reportShareCancel();
            }
        });

        qrHandler.setContent(qrContent, qrShareBg);
        // Replaced on every opening so that a QR success is logged against this call's source;
        // sources other than event or direct log nothing.
        qrHandler.setShareResultListener(new IShareItemHandler.ShareResultListener() {
            @Override
            public void OnShareResult(int shareType, boolean isSuccess) {
                if (isSuccess) {
                    HashMap<String, String> businessInfo;
                    String eventName = null;
                    String pageName = "App_H5页面";
                    switch (source) {
                        case MODE_EVENT:
                            businessInfo = new HashMap<>();
                            businessInfo.put("additionType","分享渠道");
                            businessInfo.put("additionValue","二维码");
                            businessInfo.put("flagType","活动类型");
                            businessInfo.put("flagValue","邀请好友");
                            eventName = "点击右上角分享按钮分享成功";
                            break;
                        case MODE_DIRECT:
                            businessInfo = new HashMap<>();
                            businessInfo.put("additionType","分享渠道");
                            businessInfo.put("additionValue","二维码");
                            businessInfo.put("flagType","活动类型");
                            businessInfo.put("flagValue","邀请好友");
                            eventName = "点击h5页面分享按钮分享成功";
                            break;
                        default: return;
                    }
                    UbtUtil.addPlatformClickBtn(pageName, eventName, businessInfo);
                }
            }
        });
        shareAllView.addShareItemHandler(qrHandler);
        shareAllView.addShareItemHandler(coreHandler);
        shareDialog.setContentView(shareAllView);
        shareDialog.show();
    }

    private void initHandlers() {
        coreHandler = new ShareCoreHandler(context);
        coreHandler.setShareResultListener(resultListener);
        qrHandler = new QrShareHandler(context);
    }

    /**
     * Uses the same page id guard as reportShareClick and logs a cancel event with the payload's
     * business info.
     */
    private void reportShareCancel() {
        if (ubtInfo != null) {
            String pageId = EmptyUtils.orEmpty(ubtInfo.getPageid());
            if (TextUtils.isEmpty(pageId)) {
                return;
            }
            UbtUtil.addClickBtn(pageId
                    , "commonsharing_app_cancel"
                    , "platform"
                    , ubtInfo.getBusinessInfo());
        }
    }

    /**
     * Maps shareType to a channel label and logs it with the event name for the current mode. For
     * example, shareType 4 in MODE_DIRECT logs the direct-page event with the label for case 4,
     * while MODE_TAP returns without logging.
     */
    private void reportShareSuccess() {
        String additionValue;
        switch (shareType) {
            case 1:
                additionValue = "微信";
                break;
            case 2:
                additionValue = "朋友圈";
                break;
            case 3:
                additionValue = "QQ";
                break;
            case 4:
                additionValue = "QQ空间";
                break;
            case 5:
                additionValue = "微博";
                break;
            case 6:
                additionValue = "二维码";
                break;
            case 7:
                additionValue = "短信";
                break;
            default:
                additionValue = "其他";
        }
        HashMap<String, String> businessInfo;
        String eventName = null;
        String pageName = "App_H5页面";

        switch (mode) {
            case MODE_EVENT:
                businessInfo = new HashMap<>();
                businessInfo.put("additionType","分享渠道");
                businessInfo.put("additionValue",additionValue);
                businessInfo.put("flagType","活动类型");
                businessInfo.put("flagValue","邀请好友");
                eventName = "点击右上角分享按钮分享成功";
                break;
            case MODE_DIRECT:
                businessInfo = new HashMap<>();
                businessInfo.put("additionType","分享渠道");
                businessInfo.put("additionValue",additionValue);
                businessInfo.put("flagType","活动类型");
                businessInfo.put("flagValue","邀请好友");
                eventName = "点击h5页面分享按钮分享成功";
                break;
            default: return;
        }
        UbtUtil.addPlatformClickBtn(pageName, eventName, businessInfo);
    }

    @Override
    public void onScreenShot(String text) {

    }

    private void startActivity(Context context, Intent intent) {
        if (context instanceof Context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sets the title and a right action that opens the ride history screen by class name, so that
     * class must exist in the running app or startActivity throws.
     */
    @Deprecated
    public void showCustomerService() {
        view.setTitle(context.getString(R.string.bl_cust_service_title));
        view.setRightAction(new OnRightActionClickListener() {
            @Override
            public void onRightActionClick() {
                Intent intent = new Intent();
                intent.setClassName(context, "com.cytavel.userbundle.business.ridehistory.history.RideHistoryActivity");
                startActivity(context, intent);
            }
        });
    }

    /**
     * 直接分享：直接调用分享框分享事件
     */
    public void shareDirect(final DirectSharePro pro) {
        // Set before the dialog opens, so a result from the core handler is logged as a direct
        // share.
        mode = MODE_DIRECT;
        this.page = pro.getPage();
        this.ubtInfo = pro.getUbtData();
        prepareShare(pro);
        showShareDialog(pro.getShareParty(), pro.getQrShareBg(), pro.getShareUrl(), MODE_DIRECT);
    }

    /**
     * 点击分享按钮：需要有右上角分享按钮
     */
    public void shareEvent(EventSharePro pro) {
        // Passes true so that a channel kept from an earlier event share fills in a missing one.
        shareEventWithChannel(pro, true);
    }

    public void shareEventWithChannel(final EventSharePro pro, boolean needPreviousChannel) {
        // Example: the stored channel is A and the payload has none, so the payload gets A. With
        // false, or when the payload has its own channel, the payload is left as it is. Its
        // channel, even an empty one, then replaces the stored value.
        if (needPreviousChannel && TextUtils.isEmpty(pro.getChannel()) && !TextUtils.isEmpty(channel)) {
            pro.setChannel(channel);
        }
        this.ubtInfo = pro.getUbtData();
        this.channel = pro.getChannel();
        // Share data is staged now, but the dialog opens only when the right action is tapped.
        prepareShare(pro);

        view.setTitle(context.getString(R.string.bl_share));
        view.setRightAction(new OnRightActionClickListener() {
            @Override
            public void onRightActionClick() {
                // Set at tap time rather than at setup, so the mode reflects the most recent user
                // action even if other share calls ran in between.
                mode = MODE_EVENT;
                if (!TextUtils.isEmpty(pro.getChannel())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("channel", pro.getChannel());
                    UbtUtil.addPlatformCustomEvent("click_activity_share", map);
                }
                ArrayList<Integer> shareTypes = pro.getShareParty();
                showShareDialog(shareTypes, pro.getQrShareBg(), pro.getShareUrl(), MODE_EVENT);
            }
        });
    }

    /**
     * Unlike the other share paths, this one does not use the share handlers. Its right action
     * opens a ride share screen chosen by bike type and logs a trip share event.
     */
    public void shareRide(final RideSharePro pro) {
        view.setTitle(context.getString(R.string.bl_share));
        view.setRightAction(new OnRightActionClickListener() {
            @Override
            public void onRightActionClick() {
                String bikeType = pro.getBikeType();
                Intent intent = new Intent();
                intent.putExtra("orderGuid", pro.getRideGuid());
                intent.putExtra("createTime", pro.getCreateTime());
                intent.putExtra("pageIndex", 1);

                // A bike type of e, in either case, opens the e-bike screen; an empty or any other
                // value opens the bike screen.
                if (!TextUtils.isEmpty(bikeType) && bikeType.equalsIgnoreCase("e")) {
                    intent.setClassName(context, "com.cytavel.ebike.business.rideshare.EBikeRideShareActivity");
                } else {
                    intent.setClassName(context, "com.cytavel.bike.business.rideshare.BikeRideShareActivity");
                }
                context.startActivity(intent);

                HashMap<String, String> map = new HashMap<>();
                map.put("page", "1");
                map.put("version", "2");
                UbtUtil.addPlatformCustomEvent("click_trip_share", map);
            }
        });
    }

    public void openDealHistory(){
        view.setTitle(context.getString(R.string.web_right_action_deal_history));
        view.setRightAction(new OnRightActionClickListener() {
            @Override
            public void onRightActionClick() {
                WebStarter.with(context).url("").start();
            }
        });
    }


    /**
     * 点击分享 不显示分享框  根据tapType直接去分享。
     * <p>
     * 1 微信
     * 2 朋友圈
     * 3 QQ
     * 4 QQ空间
     * 5 微博
     * 6 二维码
     */

    public void shareTap(DirectSharePro shareBean) {
        // Drops taps within 500 ms of the last accepted one. For example, taps at 1000 and 1300 ms
        // keep only the first, and a third at 1600 ms passes. The time is stored only after the
        // check, so a dropped tap does not extend the window.
        if (lastShareTime != 0 && System.currentTimeMillis() - lastShareTime < 500) {
            return;
        }
        lastShareTime = System.currentTimeMillis();
        // The payload is staged before the switch, so even an unknown tap type replaces the core
        // handler's share info.
        prepareShare(shareBean);
        // Set before dispatch so that onChangeListener starts the share itself.
        mode = MODE_TAP;
        int type;
        switch (shareBean.getTapType()) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
            case 5:
                type = 5;
                break;
            case 6:
                // 二维码：需要展示二维码弹框显示
                qrHandler.setContent(shareBean.getShareUrl(), shareBean.getQrShareBg());
                // QR goes straight to the QR handler and skips onChangeListener, so no click is
                // logged and shareType keeps its old value.
                qrHandler.handleShare(6);
                return;
            default:
                return;
        }
        onChangeListener(type, mode);
    }

    public interface OnRightActionClickListener {
        void onRightActionClick();
    }

    @Override
    public void onChangeListener(int type, int next) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        reportShareClick(type);

        // Stored before the share starts so that reportShareSuccess sees this channel when the
        // result arrives.
        shareType = type;

        if (mode == MODE_TAP) {
            coreHandler.handleShare(type);
        }
    }


    @Override
    public void onCreate() {
    }

    @Override
    public void onLowMemory() {

    }

    /**
     * Pairs with onPause so the observer listens only while the screen is resumed.
     */
    @Override
    public void onResume() {
        if (screenshotObserver != null) {
            screenshotObserver.register();
        }
    }

    @Override
    public void onStop() {
    }

    /**
     * Drops the view and clears both handlers, then unregisters and nulls the observer, so a later
     * onResume or onPause does nothing.
     */
    @Override
    public void onDestroy() {
        view = null;
        if (coreHandler != null) {
            coreHandler.clear();
        }
        if (qrHandler != null) {
            qrHandler.clear();
        }
        releaseScreenshotObserver();
    }

    @Override
    public void onPause() {
        if (screenshotObserver != null) {
            screenshotObserver.unregister();
        }
    }

    /**
     * Public so the host can stop screenshot listening early; a second call does nothing because
     * the field is null after the first.
     */
    public void releaseScreenshotObserver() {
        if (screenshotObserver != null) {
            screenshotObserver.unregister();
            screenshotObserver = null;
        }
    }

    /**
     * Host contract: the adapter sets the title and right-action handler through it and runs page
     * callbacks through its WebView.
     */
    interface JsApiView extends ErrorMessageView, MessageView {
        void setTitle(String title);

        void setRightAction(OnRightActionClickListener listener);

        WebView getWebView();
    }
}
