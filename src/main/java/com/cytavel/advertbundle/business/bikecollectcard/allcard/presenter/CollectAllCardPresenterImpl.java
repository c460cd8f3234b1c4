/*
 * Drives the screen shown after collecting cards. The constructor starts a share-info request.
 * showCardInfo pushes titles, the collect state, a reward image or picture, a density-matched icon
 * and one card view per slot into the View. The button handlers log a click event with the
 * activity id, then open the reward page or a share dialog built on the share handler that the
 * request filled. onDestroy nulls the view and clears that handler.
 */
package com.cytavel.advertbundle.business.bikecollectcard.allcard.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hello.pet.R;
import com.cytavel.advertbundle.business.bikecollectcard.allcard.model.CollectCardShareRequest;
import com.cytavel.advertbundle.business.bikecollectcard.opencard.model.entity.CardInfo;
import com.cytavel.advertbundle.business.bikecollectcard.opencard.model.entity.CollectCardInfo;
import com.cytavel.advertbundle.business.bikecollectcard.opencard.view.CollectCardView;
import com.cytavel.advertbundle.netapi.client.AdvertNetClient;
import com.cytavel.advertbundle.netapi.service.AdRequestService;
import com.cytavel.advertbundle.utils.AdUbtUtils;
import com.cytavel.advertbundle.utils.imageloader.ImageLoaderUtils;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.share.base.model.entity.SharePro;
import com.cytavel.bundlelibrary.share.shareView.shareall.ShareAllView;
import com.cytavel.bundlelibrary.share.shareView.sharehandler.ShareCoreHandler;
import com.cytavel.imageloader.ImageLoaderManager;
import com.cytavel.imageloader.ImageRequestStrategy;
import com.cytavel.imageloader.ImageStrategy;
import com.cytavel.imageloader.constant.Config;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.cytavel.router.HelloRouter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectAllCardPresenterImpl extends AbstractMustLoginPresenter implements CollectAllCardPresenter {

    /**
     * Set to null in onDestroy, so any call made after teardown finds no view here.
     */
    private View view;
    /**
     * When this is null, showCardInfo returns early and showShareDialog skips its click log.
     */
    private CollectCardInfo cardInfo;
    private String activityId;
    /**
     * Created in initShare, it receives share info when the request succeeds and is handed to
     * every share dialog this presenter opens.
     */
    private ShareCoreHandler shareHandler;

    public CollectAllCardPresenterImpl(Activity activity, CollectCardInfo cardInfo, String activityId, View view) {
        super(activity, view);
        this.view = view;
        this.cardInfo = cardInfo;
        this.activityId = activityId;
        // The share request starts here and completes asynchronously, so a dialog opened before
        // the response arrives gets a handler with no share info set yet.
        initShare();
    }

    private void initShare() {
        shareHandler = new ShareCoreHandler(context);
        // The response is observed on the Android main thread and bound with autoDispose, so the
        // callbacks below run on the UI thread and can touch the view.
        AdvertNetClient
                .INSTANCE
                    .getPlatformService(AdRequestService.class)
                        .loadShareInfo(new CollectCardShareRequest())
                            .observeOn(AndroidSchedulers.mainThread())
                                .as(autoDispose())
                                    .subscribe(new ApiObserver<SharePro>(this){
                                        @Override
                                        public void onApiSuccess(SharePro sharePro) {
                                            handleShareInfo(sharePro);
                                        }

                                        // Runs the base success handling, then hides loading, and
                                        // converts the response only when it is non-null; a null
                                        // body leaves the handler without share info.
                                        protected void handleShareInfo(SharePro sharePro) {
                                            super.onApiSuccess(sharePro);
                                            view.hideLoading();
                                            if (sharePro != null) {
                                                shareHandler.setShareInfo(sharePro.convertToShareInfo());
                                            }
                                        }

                                        @Override
                                        public void onApiFailed(int errorCode, String message) {
                                            // Failure only hides loading and leaves the handler
                                            // without share info.
                                            super.onApiFailed(errorCode, message);
                                            view.hideLoading();
                                        }
                                    });


    }

    /**
     * Builds the row of card views. Collected cards are grouped by card number, then one
     * CollectCardView is added for each of getCollectAllNumber slots. Slot i receives the group
     * whose number equals i, together with the placeholder picture. When no cards were collected
     * at all, the method returns before adding any slot.
     */
    private void fillCollectCards() {
        ArrayList<CardInfo> collectCards = cardInfo.getCollectedCards();
        if (collectCards == null || collectCards.isEmpty()) return;
        // Group the collected cards by their card number
        SparseArray<ArrayList<CardInfo>> cardArray = new SparseArray<>();
        // Example: cards numbered 0, 2 and 2 give key 0 with one card and key 2 with two cards,
        // while key 1 stays absent.
        for (CardInfo cardInfoItem : collectCards) {
            int number = cardInfoItem.getCardNumber();
            ArrayList<CardInfo> cards = cardArray.get(number);
            if (cards == null) {
                cards = new ArrayList<>();
                cardArray.put(number, cards);
            }
            cards.add(cardInfoItem);
        }
        LinearLayout container = view.getCardContainer();
        for (int i = 0; i < cardInfo.getCollectAllNumber(); i++) {
            CollectCardView cardView = new CollectCardView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(cardView, params);
            // The first card gets a 7.5dp left margin and every later card gets 5dp, converted to
            // pixels for this device.
            if (i == 0) {
                params.leftMargin = DeviceUtil.dip2px(context, 7.5f);
            }
            if (i != 0) {
                params.leftMargin = DeviceUtil.dip2px(context, 5f);
            }
            // For a slot with no collected card of that number, cardArray.get(i) returns null, and
            // that null is passed to the card view with the placeholder picture.
            cardView.setCardInfo(cardArray.get(i), cardInfo.getNoCardPicture());
        }
    }

    /**
     * Does nothing when cardInfo is null. When all cards are collected, reward types 1 to 3 show a
     * fixed drawable and type 4 shows the coupon picture with animation enabled; any other type
     * sets neither. When not all are collected, the first picture is shown without animation. The
     * card row is filled last.
     */
    @Override
    public void showCardInfo() {
        if (cardInfo == null) return;
        boolean isCollectAll = cardInfo.getHaveCollectAll();
        int rewardType = cardInfo.getRewardType();
        view.setCollectState(isCollectAll, cardInfo.getRewardType());
        view.setFirstTitle(cardInfo.getFirstTitle());
        view.setSecondTitle(cardInfo.getSecondTitle());
        if (isCollectAll) {
            switch (rewardType) {
                case 1: {
                    view.setRewardImage(R.drawable.ad_collect_card_success);
                    break;
                }
                case 2: {
                    view.setRewardImage(R.drawable.ad_collect_card_success2);
                    break;
                }
                case 3: {
                    view.setRewardImage(R.drawable.ad_collect_ticket_success);
                    break;
                }
                case 4: {
                    view.setPicture(cardInfo.getCouponPicture(), true);
                    break;
                }
            }
        } else {
            view.setPicture(cardInfo.getFirstPicture(), false);
        }
        String icon = cardInfo.getAndroidIcon1();

        // Pick the icon matching the device's density type
        int type = DeviceUtil.getDensityType(context);
        // Density type 2 selects icon 2, type 3 selects icon 3, and any other type keeps icon 1.
        // An empty or null result hides the icon instead of showing it.
        if (type == 2) {
            icon = cardInfo.getAndroidIcon2();

        } else if (type == 3) {

            icon = cardInfo.getAndroidIcon3();
        }
        if (!TextUtils.isEmpty(icon)) {
            view.setIconVisible(true);
            view.setIconUrl(icon);
        } else {
            view.setIconVisible(false);
        }
        // Card views are appended to whatever the container already holds.
        fillCollectCards();
    }

    /**
     * Returns without loading for an empty url or a missing context. Round images go through the
     * circle loader. Other images are fit-centered with error resource 0, and any exception thrown
     * while building or starting that request is caught here.
     */
    @Override
    public void loadImage(ImageView imageView, String url, boolean isRoundImage) {
        if (TextUtils.isEmpty(url)) return;
        if(context == null) return;
        if (isRoundImage) {
            ImageLoaderUtils.INSTANCE.loadCircleUrl(context, url, imageView, 0);
        } else {
            try {
                ImageRequestStrategy strategy = ImageStrategy
                        .builderWithErrorRes(0)
                        .withScale(Config.SCALE.FIT_CENTER)
                        .toRequest(url);
                ImageLoaderManager.Companion.loadImage(strategy, imageView);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    /**
     * Logs the click with the activity id, then maps the reward type to a destination. Type 1
     * opens the red-packet page, type 2 opens the home screen's wallet tab through the router, and
     * types 3 and 4 open the coupon page with tabType 0 and 2.
     */
    @Override
    public void openReward() {
        HashMap<String, String> mapInfo = new HashMap<>();
        mapInfo.put("additionType", "活动id");
        mapInfo.put("additionValue", activityId);
        AdUbtUtils.clickButton("营销", "APP_集卡翻出弹窗_<集齐>", "APP_集卡翻出弹窗_去查看", mapInfo);
        int rewardType = cardInfo.getRewardType();
        Intent intent = new Intent();
        switch (rewardType) {
            case 1: {
                intent.setClassName(context, "com.cytavel.userbundle.business.redpacket.home.RedPacketActivity");
                break;
            }
            case 2: {
                HelloRouter.createPathRequest(context, "/app/home")
                        .addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("bottomTab","wallet")
                        .start();
                break;
            }
            case 3: {
                intent.setClassName(context, "com.cytavel.userbundle.business.coupon.mycoupon.MyCouponActivity");
                intent.putExtra("tabType", "0");
                break;
            }
            case 4: {
                intent.setClassName(context, "com.cytavel.userbundle.business.coupon.mycoupon.MyCouponActivity");
                intent.putExtra("tabType", "2");
                break;
            }
        }
        // Only the explicit-class cases give the intent a component. Type 2, which launches
        // through the router, and any unknown type leave it empty, so nothing further is started
        // here.
        if (context != null && intent.getComponent() != null) {
            context.startActivity(intent);
        }
    }


    @Override
    public void closePage() {
        if(isDestroy()) return;
        view.finish();
    }

    /**
     * The click log records whether all cards are collected and is skipped when cardInfo is null.
     * The dialog is shown either way and shares whatever info the request left in shareHandler.
     */
    @Override
    public void showShareDialog() {
        if (cardInfo != null) {
            HashMap<String, String> mapInfo = new HashMap<>();
            mapInfo.put("additionType", "活动id");
            mapInfo.put("additionValue", activityId);
            String statusText = cardInfo.getHaveCollectAll() ? "<集齐>" : "<未集齐>";
            AdUbtUtils.clickButton("营销", "APP_集卡翻出弹窗_" + statusText, "APP_集卡翻出弹窗_分享", mapInfo);
        }
        ShareAllView shareAllView = new ShareAllView(getContext());
        shareAllView.addShareItemHandler(shareHandler);
        shareAllView.showAsDialog().show();
    }

    /**
     * Runs base teardown first, then drops the view reference and clears the share handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
        if (shareHandler != null) {
            shareHandler.clear();
        }
    }
}
