/*
 * Renders a configurable success page and routes its buttons. showSuccessPage must run first: it
 * stores the SuccessShowInfo, merges any non-null Intents into it, pushes each set field to the
 * View, and logs an optional page-view event parsed from JSON. A null info closes the page
 * instead. The click handlers read the stored Intents, log optional click events, and then route
 * by a "router_path" extra, start the Intent directly, or finish to home. handleActivityResult
 * closes the page after a started activity returns OK.
 */
package com.cytavel.userbundle.scsshow.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.ubt.ClickBtnLogEvent;
import com.cytavel.corebundle.utils.MobUbtUtil;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.routerprotocol.request.HelloUriRequest;
import com.cytavel.transactorlibrary.modulebridge.kernal.ModuleManager;
import com.cytavel.userbundle.scsshow.model.entity.SuccessShowInfo;
import com.cytavel.userbundle.ubt.model.entity.BtnClickEventInfo;
import com.cytavel.userbundle.ubt.model.entity.PageViewEventInfo;

public class SuccessShowPresenterImpl extends AbstractPresenter implements SuccessShowPresenter {

    /**
     * Kept to call startActivity directly; cleared in onDestroy.
     */
    private Activity activity;

    private View view;

    /**
     * Null until showSuccessPage gets a non-null info; every click handler and
     * handleActivityResult read it without a check.
     */
    private SuccessShowInfo successShowInfo;

    public SuccessShowPresenterImpl(Activity activity, View view) {
        super(activity, view);
        this.activity = activity;
        this.view = view;
    }

    /**
     * 通过router path路由
     *
     * @param intent
     * @return 是否成功
     */
    private boolean routeByRouterPath(Intent intent) {
        // A non-empty router_path extra takes priority over the Intent's own target. All extras,
        // the path included, go to a HelloUriRequest. A false result tells the caller to start the
        // Intent itself.
        String routerPath = intent.getStringExtra("router_path");
        if (TextUtils.isEmpty(routerPath)) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        new HelloUriRequest(context, routerPath).putExtras(bundle).start();
        return true;
    }

    /**
     * 跳转首页
     */
    private void finishToHome() {
        // Passes no bundle; NEW_TASK with CLEAR_TOP clears activities above an existing home
        // instance before this page finishes.
        ModuleManager.start(context, "module.action.app.home", null,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        view.finish();
    }

    @Override
    public void onMessageClick() {
        Intent messageIntent = successShowInfo.getMessageIntent();
        if (messageIntent != null) {
            // With a null message Intent nothing happens, logging included. The optional click
            // event is sent before navigation.
            if (!TextUtils.isEmpty(successShowInfo.getMessageClickLogEvent())) {
                ClickBtnLogEvent clickBtnLogEvent = JsonUtils.jsonToObject(successShowInfo.getMessageClickLogEvent(), ClickBtnLogEvent.class);
                MobUbtUtil.sendEvent(context, clickBtnLogEvent);
            }
            if (routeByRouterPath(messageIntent)) {
                return;
            }
            activity.startActivity(messageIntent);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result closes the page; data is forwarded only when the request code matches. For
        // example, a stored code of 100 and a result for 100 calls setResult then finish, while a
        // result for 200 only finishes. Non-OK results leave the page open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == successShowInfo.getRequestCode()) {
                view.setResult(Activity.RESULT_OK, data);
            }
            view.finish();
        }
    }

    @Override
    public void showSuccessPage(SuccessShowInfo successShowInfo, Intent messageIntent, Intent successShowIntent, Intent jumpClickIntent) {
        if (successShowInfo == null) {
            view.finish();
            return;
        }
        this.successShowInfo = successShowInfo;

        // Non-null arguments overwrite the Intents inside the info; null ones keep what the info
        // already carries.
        if (messageIntent != null) {
            successShowInfo.setMessageIntent(messageIntent);
        }

        if (successShowIntent != null) {
            successShowInfo.setSuccessShowIntent(successShowIntent);
        }

        if (jumpClickIntent != null) {
            successShowInfo.setJumpClickIntent(jumpClickIntent);
        }

        // Title, icon, colours, text size, confirm text and urls are pushed only when non-empty or
        // non-zero, so unset values keep the layout defaults.
        if (!TextUtils.isEmpty(successShowInfo.getTitle())) {
            view.setTitle(successShowInfo.getTitle());
        }

        if (successShowInfo.getIconResId() != 0) {
            view.setIconResId(successShowInfo.getIconResId());
        }

        if (!TextUtils.isEmpty(successShowInfo.getSubTitle())) {
            view.setSubTitle(successShowInfo.getSubTitle());
            view.setSubTitleVisible(true);
        } else {
            view.setSubTitleVisible(false);
        }

        if (successShowInfo.getSubTitleColor() != 0) {
            view.setSubTitleColor(successShowInfo.getSubTitleColor());
        }

        if (!TextUtils.isEmpty(successShowInfo.getMessage())) {
            view.setMessage(successShowInfo.getMessage());
            view.setMessageVisible(true);
            // The left drawable flag is applied only when the message is shown.
            view.setMessageLeftDrawable(successShowInfo.isShowMessageLeftDrawable());
        } else {
            view.setMessageVisible(false);
        }

        if (successShowInfo.getMessageColor() != 0) {
            view.setMessageColor(successShowInfo.getMessageColor());
        }

        if (successShowInfo.getMessageTextSize() != 0) {
            view.setMessageTextSize(successShowInfo.getMessageTextSize());
        }

        String confirmMsg = successShowInfo.getConfirmMsg();
        if (!TextUtils.isEmpty(confirmMsg)) {
            view.setConfirmText(confirmMsg);
        }

        // Always applied from the flag, whether or not confirm text was set.
        view.setConfirmVisible(successShowInfo.isShowConfirm());

        String detailUrl = successShowInfo.getJumpDetail();
        if (!TextUtils.isEmpty(detailUrl)) {
            view.setJumpDetailUrl(detailUrl);
        }

        String jumpClick = successShowInfo.getJumpClick();
        if (!TextUtils.isEmpty(jumpClick)) {
            view.setJumpClickUrl(jumpClick);
        }

        if (!TextUtils.isEmpty(successShowInfo.getPageLogEvent())) {
            PageViewEventInfo pageViewEventInfo = JsonUtils.jsonToObject(successShowInfo.getPageLogEvent(), PageViewEventInfo.class);
            // A null parse result skips page-view tracking.
            if (pageViewEventInfo != null) {
                PageViewEvent pageViewEvent = new PageViewEvent(pageViewEventInfo.getCategory(), pageViewEventInfo.getPage());
                HiUBT.getInstance().trackEvent(pageViewEvent);
            }
        }
    }


    @Override
    public void onConfirmClick() {
        // Without a confirm Intent, confirm returns to home.
        Intent successShowIntent = successShowInfo.getSuccessShowIntent();
        if (successShowIntent != null) {
            if (!TextUtils.isEmpty(successShowInfo.getConfirmClickLogEvent())) {
                BtnClickEventInfo btnClickEventInfo = JsonUtils.jsonToObject(successShowInfo.getConfirmClickLogEvent(), BtnClickEventInfo.class);
                if (btnClickEventInfo != null) {
                    ClickButtonEvent clickButtonEvent = new ClickButtonEvent(btnClickEventInfo.getCategoryID(), btnClickEventInfo.getPageID(), btnClickEventInfo.getButtonName());
                    HiUBT.getInstance().trackEvent(clickButtonEvent);
                }
            }
            // After routing by path the page stays open.
            if (routeByRouterPath(successShowIntent)) {
                return;
            }
            int requestCode = successShowInfo.getRequestCode();
            // A non-zero code keeps the page open until handleActivityResult sees the result; zero
            // starts the Intent and finishes right away.
            if (requestCode != 0) {
                view.startActivityForResult(successShowIntent, requestCode);
            } else {
                activity.startActivity(successShowIntent);
                view.finish();
            }
        } else {
            finishToHome();
        }
    }

    @Override
    public void onJumpClick() {
        // Always finishes, with or without an Intent; unlike the other clicks, no router_path
        // check or logging happens here.
        Intent jumpClickIntent = successShowInfo.getJumpClickIntent();
        if (jumpClickIntent != null) {
            activity.startActivity(jumpClickIntent);
        }
        view.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops all held references so later calls cannot reach the finished screen.
        successShowInfo = null;
        activity = null;
        view = null;
    }
}
