/*
 * Implements the web screen's share flows. shareDirect, shareEvent and tapShare first load the
 * share content into the core share handler via doShare and set the source type. Direct shares
 * open the share dialog at once, and event shares install a nav-bar share button that opens it on
 * click. Tap shares pick a channel immediately. Channel clicks return through onChangeListener,
 * which closes the dialog, reports the click and, for tap shares, starts the core handler. Results
 * reach shareResultListener, which reports success analytics and pushes a callBack JavaScript call
 * into the page. The fields are overwritten by each share call and read by later callbacks, so
 * they describe the latest share.
 */
package com.cytavel.bundlelibrary.web.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalbelio.hybrid.JsonUtil;
import com.dalbelio.hybrid.control.HybridCode;
import com.dalbelio.hybrid.entity.HyCallBack;
import com.talrelia.ckshare.ShareInfo;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.dialog.ShareDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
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

public class WebPresenterImpl extends AbstractPresenter implements BaseShareView.OnShareClickListener, WebPresenter, ScreenshotContentObserver.OnScreenShotListener {
    private WebPresenter.View view;
    /**
     * Channel from the last event share, used to fill an empty channel on the next one.
     */
    private String channel;
    /**
     * Channel code of the last onChangeListener call, read by reportShareSuccess.
     */
    private int shareChannelType;
    private ShareCoreHandler shareCoreHandler;
    private QrShareHandler qrShareHandler;
    private ShareUBTInfo ubtInfo;// 分享ubt信息
    private ShareDialog shareDialog;
    /**
     * One of the WebPresenter TYPE_ constants.
     */
    private int sourceType;
    private String page;
    /**
     * Milliseconds of the last accepted tapShare; 0 means none yet.
     */
    private long lastShareTime;
    /**
     * Registered on resume and unregistered on pause while non-null; releaseScreenshotObserver
     * drops it.
     */
    private ScreenshotContentObserver screenshotObserver;


    public WebPresenterImpl(Context context, View view) {
        super(context, view);
        this.view = view;
        // Field initializers run after the superclass constructor and before this body, so
        // shareResultListener already exists when initShareHandlers hands it over.
        initShareHandlers();
    }

    private void initShareHandlers() {
        shareCoreHandler = new ShareCoreHandler(context);
        shareCoreHandler.setShareResultListener(shareResultListener);
        qrShareHandler = new QrShareHandler(context);
    }


    private IShareItemHandler.ShareResultListener shareResultListener = new DefaultShareResultListener(context) {
        @Override
        public void OnShareResult(int shareType, boolean result) {
            // After onDestroy the view is null, so the result is ignored entirely rather than
            // reported or sent to the page.
            if (isDestroy()) {
                return;
            }
            super.OnShareResult(shareType, result);
            if (result) {
                reportShareSuccess();
            }
            callbackShareResult(shareType, result);
        }
    };


    /**
     * 上报分享渠道点击
     */
    private void reportShareChannelClick(int shareType) {
        // Without ubt info or a non-empty page id nothing is reported.
        if (ubtInfo != null) {
            String pageId = EmptyUtils.orEmpty(ubtInfo.getPageid());
            if (TextUtils.isEmpty(pageId)) {
                return;
            }
            HashMap<String, String> businessInfo = ubtInfo.getBusinessInfo();
            String buttonName;
            // Codes 3 and 4 share one button name; code 5, code 7 and any other code return
            // without reporting.
            switch (shareType) {
                case 1:
                    buttonName = "commonsharing_app_wechat";
                    break;
                case 2:
                    buttonName = "commonsharing_app_wechatmoments";
                    break;
                case 3:
                case 4:
                    buttonName = "commonsharing_app_QQ";
                    break;
                case 6:
                    buttonName = "commonsharing_app_QRcode";
                    break;
                default:
                    return;
            }
            UbtUtil.addClickBtn(pageId, buttonName, "platform", businessInfo);
        }
    }


    /**
     * 分享结束后回调前端
     */
    private void callbackShareResult(int shareType, boolean result) {
        HyCallBack hyCallBack = new HyCallBack();
        hyCallBack.setCode(result ? HybridCode.OK.getCode() : HybridCode.FAIL.getCode());
        // The URL is read from whatever content the latest doShare put into the core handler.
        CallBackShareInfo callBackShareInfo = new CallBackShareInfo(shareType, shareCoreHandler.getShareCore().getShareInfo().getShareUrl());
        // The model is serialized and parsed back into a generic object, so toJson below emits it
        // as nested JSON.
        hyCallBack.setData(JsonUtil.fromJson(JsonUtils.objectToJson(new ShareCallBackModel("userShareCallBack", callBackShareInfo)), Object.class));
        hyCallBack.setMsg("");
        // "-1" ties the message to no page request; the page recognizes it by the
        // userShareCallBack name instead.
        hyCallBack.setCallbackId("-1");
        String json = JsonUtil.toJson(hyCallBack);
        // The page must define a global callBack function to receive the result.
        view.getWebView().loadUrl("javascript:callBack(" + json + ")");
    }


    private void doShare(SharePro pro) {
        ShareInfo shareInfo = buildShareInfo(pro);
        int mediaType = pro.getMediaType();
        // A media type of 0 leaves the handler's share duration unchanged.
        if (mediaType != 0) {
            shareCoreHandler.setShareDuration(mediaType);
        }
        shareCoreHandler.setShareInfo(shareInfo);
    }


    /**
     * The dialog is created once and reused, but each call builds a fresh ShareAllView. The
     * sourceType parameter shadows the field, and the QR listener below reads the parameter.
     */
    private void showShareDialog(ArrayList<Integer> shares, String qrBackground, String qrUrl, int sourceType) {
        if (shareDialog == null)
            shareDialog = new ShareDialog(context);
        ShareAllView shareAllView = new ShareAllView(context);
        shareAllView.setShareType(shares);
        shareAllView.setSourceType(sourceType);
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
        qrShareHandler.setContent(qrUrl, qrBackground);
        // Replaced on every call. It reports only successes, with the channel fixed to the QR
        // label, and neither calls back the page nor updates shareChannelType. Source type 3 (tap)
        // matches no case.
        qrShareHandler.setShareResultListener(new IShareItemHandler.ShareResultListener() {
            @Override
            public void OnShareResult(int shareType, boolean result) {
                if (result) {
                    switch (sourceType) {
                        case 1:
                            HashMap<String, String> eventParam1 = new HashMap<>();
                            eventParam1.put("additionType", "分享渠道");
                            eventParam1.put("additionValue", "二维码");
                            eventParam1.put("flagType", "活动类型");
                            eventParam1.put("flagValue", "邀请好友");
                            UbtUtil.addPlatformClickBtn("App_H5页面", "点击右上角分享按钮分享成功", eventParam1);
                            break;
                        case 2:
                            HashMap<String, String> eventParam2 = new HashMap<>();
                            eventParam2.put("additionType", "分享渠道");
                            eventParam2.put("additionValue", "二维码");
                            eventParam2.put("flagType", "活动类型");
                            eventParam2.put("flagValue", "邀请好友");
                            UbtUtil.addPlatformClickBtn("App_H5页面", "点击h5页面分享按钮分享成功", eventParam2);
                            break;
                    }
                }
            }
        });
        // Both handlers go into the view; the QR handler is registered first.
        shareAllView.addShareItemHandler(qrShareHandler);
        shareAllView.addShareItemHandler(shareCoreHandler);
        shareDialog.setContentView(shareAllView);
        shareDialog.show();
    }

    /**
     * 构建分享内容
     */
    private ShareInfo buildShareInfo(SharePro pro) {
        ShareInfo shareInfo;
        if (pro.isPureText()) {
            shareInfo = pro.convertToPureTextShareInfo();
        } else {
            shareInfo = pro.convertToShareInfo();
        }
        return shareInfo;
    }

    /**
     * 上报分享取消
     */
    private void reportShareCancel() {
        if (ubtInfo != null) {
            String pageId = EmptyUtils.orEmpty(ubtInfo.getPageid());
            if (!TextUtils.isEmpty(pageId)) {
                UbtUtil.addClickBtn(pageId, "commonsharing_app_cancel", "platform", ubtInfo.getBusinessInfo());
            }
        }
    }

    /**
     * 上报分享成功
     */
    private void reportShareSuccess() {
        String shareType;
        // Codes 1–7 map to channel labels. Anything else, including 0 before any channel was
        // picked, gets the fallback label.
        switch (shareChannelType) {
            case 1:
                shareType = "微信";
                break;
            case 2:
                shareType = "朋友圈";
                break;
            case 3:
                shareType = "QQ";
                break;
            case 4:
                shareType = "QQ空间";
                break;
            case 5:
                shareType = "微博";
                break;
            case 6:
                shareType = "二维码";
                break;
            case 7:
                shareType = "短信";
                break;
            default:
                shareType = "其他";
                break;
        }
        // Only TYPE_EVENT (1) and TYPE_DIRECT (2) report, differing only in the event name;
        // TYPE_TAP reports nothing.
        switch (sourceType) {
            case 1:
                HashMap<String, String> eventParam1 = new HashMap<>();
                eventParam1.put("additionType", "分享渠道");
                eventParam1.put("additionValue", shareType);
                eventParam1.put("flagType", "活动类型");
                eventParam1.put("flagValue", "邀请好友");
                UbtUtil.addPlatformClickBtn("App_H5页面", "点击右上角分享按钮分享成功", eventParam1);
                break;
            case 2:
                HashMap<String, String> eventParam2 = new HashMap<>();
                eventParam2.put("additionType", "分享渠道");
                eventParam2.put("additionValue", shareType);
                eventParam2.put("flagType", "活动类型");
                eventParam2.put("flagValue", "邀请好友");
                UbtUtil.addPlatformClickBtn("App_H5页面", "点击h5页面分享按钮分享成功", eventParam2);
                break;
        }
    }

    @Override
    @Deprecated
    public void showCustomerService() {
        view.setNavBarRightActionTxt(getString(R.string.bl_cust_service_title));
        // A click opens the ride history screen by class name, skipped when no context remains.
        view.setOnRightActionClickListener(new OnRightActionClickListener() {
            @Override
            public void onRightActionClick() {
                if (getContext() == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClassName(getContext(), "com.cytavel.userbundle.business.ridehistory.history.RideHistoryActivity");
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void shareDirect(DirectSharePro pro) {
        // Set before the dialog opens, so the success report for this share uses the direct event
        // name.
        sourceType = WebPresenter.TYPE_DIRECT;
        page = pro.getPage();
        ubtInfo = pro.getUbtData();
        // The content is loaded first, so a channel picked in the dialog shares this pro.
        doShare(pro);
        showShareDialog(pro.getShareParty(), pro.getQrShareBg(), pro.getShareUrl(), WebPresenter.TYPE_DIRECT);
    }

    @Override
    public void shareEvent(final EventSharePro pro) {
        shareEvent(pro, true);
    }

    @Override
    public void shareEvent(final EventSharePro pro, boolean setChannel) {

        // Example: an earlier share remembered channel "a" and this pro has no channel; with the
        // flag true, "a" is copied in. With the flag false, the next line overwrites the memory
        // with this pro's empty channel.
        if (setChannel && TextUtils.isEmpty(pro.getChannel()) && !TextUtils.isEmpty(channel)) {
            pro.setChannel(channel);
        }
        ubtInfo = pro.getUbtData();
        channel = pro.getChannel();
        // Content is loaded now, not on click, so the core handler holds it until another share
        // call replaces it.
        doShare(pro);
        view.setNavBarRightActionTxt(getString(R.string.bl_share));
        view.setOnRightActionClickListener(new OnRightActionClickListener() {
            @Override
            public void onRightActionClick() {
                // The source type is switched only when the button is clicked, so an earlier
                // share's type stays in effect until then.
                sourceType = TYPE_EVENT;
                if (!TextUtils.isEmpty(pro.getChannel())) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("channel", pro.getChannel());
                    UbtUtil.addPlatformCustomEvent("click_activity_share", params);
                }
                final ArrayList<Integer> shareParty = pro.getShareParty();
                showShareDialog(shareParty, pro.getQrShareBg(), pro.getShareUrl(), TYPE_EVENT);
            }
        });

    }

    @Override
    @Deprecated
    public void shareRide(final RideSharePro pro) {
        view.setNavBarRightActionTxt(getString(R.string.bl_share));
        view.setOnRightActionClickListener(new OnRightActionClickListener() {
            @Override
            public void onRightActionClick() {
                String bikeType = pro.getBikeType();
                Intent intent = new Intent();
                intent.putExtra("orderGuid", pro.getRideGuid());
                intent.putExtra("createTime", pro.getCreateTime());
                intent.putExtra("pageIndex", 1);
                // A bike type of "e", in any case, opens the e-bike share screen; anything else,
                // including empty, opens the bike one.
                if (!TextUtils.isEmpty(bikeType) && bikeType.equalsIgnoreCase("e")) {
                    intent.setClassName(context, "com.cytavel.ebike.business.rideshare.EBikeRideShareActivity");
                } else {
                    intent.setClassName(context, "com.cytavel.bike.business.rideshare.BikeRideShareActivity");
                }
                context.startActivity(intent);

                // The trip share event always carries page 1 and version 2.
                HashMap<String, String> map = new HashMap<>();
                map.put("page", "1");
                map.put("version", "2");
                UbtUtil.addPlatformCustomEvent("click_trip_share", map);
            }
        });
    }

    @Override
    public void onScreenShot(String path) {
    }

    @Override
    public void releaseScreenshotObserver() {
        if (screenshotObserver != null) {
            screenshotObserver.unregister();
            screenshotObserver = null;
        }
    }

    @Override
    public void tapShare(final DirectSharePro pro) {
        // 500ms内重复点击忽略
        if (lastShareTime != 0 && (System.currentTimeMillis() - lastShareTime) < 500) {
            return;
        }
        lastShareTime = System.currentTimeMillis();
        // doShare runs before onChangeListener so handleShare sends this pro's content; sourceType
        // must be TYPE_TAP before that call.
        doShare(pro);
        sourceType = TYPE_TAP;
        // Types 1–5 go through onChangeListener, which closes any dialog, reports the click and
        // triggers the core handler. Other values only load the content.
        switch (pro.getTapType()) {
            case 1:
                onChangeListener(1, sourceType);
                break;
            case 2:
                onChangeListener(2, sourceType);
                break;
            case 3:
                onChangeListener(3, sourceType);
                break;
            case 4:
                onChangeListener(4, sourceType);
                break;
            case 5:
                onChangeListener(5, sourceType);
                break;
            case 6:
                qrShareHandler.setContent(pro.getShareUrl(), pro.getQrShareBg());
                // The QR path bypasses onChangeListener, so no channel click is reported and
                // shareChannelType keeps its previous value.
                qrShareHandler.handleShare(6);
                break;
        }

    }

    @Override
    public void showDealHistory() {
        view.setNavBarRightActionTxt(getString(R.string.web_right_action_deal_history));
        view.setOnRightActionClickListener(new OnRightActionClickListener() {
            @Override
            public void onRightActionClick() {
                if (getContext() == null) {
                    return;
                }
                WebStarter.with(getContext()).setUrl("").start();
            }
        });
    }

    @Override
    public void onChangeListener(int shareName, int shareType) {
        // Any open share dialog is closed first, whatever the source.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        reportShareChannelClick(shareName);
        shareChannelType = shareName;
        // The decision uses the sourceType field rather than the second argument; dialog-based
        // sources do not call handleShare here.
        if (sourceType == TYPE_TAP) {
            shareCoreHandler.handleShare(shareName);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing view is why shareResultListener checks isDestroy before calling back into the
        // page.
        view = null;

        if (shareCoreHandler != null) {
            shareCoreHandler.clear();
        }

        if (qrShareHandler != null) {
            qrShareHandler.clear();
        }
        releaseScreenshotObserver();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause only unregisters and keeps the reference, so onResume can register it again;
        // releaseScreenshotObserver is what drops it.
        if (screenshotObserver != null) {
            screenshotObserver.unregister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (screenshotObserver != null) {
            screenshotObserver.register();
        }
    }
}
