/*
 * Presenter for the scan-to-unlock page that records page-view analytics on resume and pause. On
 * openLock it either routes to a configurable path carrying the unlock parameters or falls back to
 * the manual entry activity. Both branches use request code 1, so the caller's result handling
 * sees the same code either way.
 */
package com.cytavel.platform.scan.internal.autoscan.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.hiubt.event.PageViewOutEvent;
import com.cytavel.platform.scan.internal.manual.KtOpenLockManualActivity;
import com.cytavel.router.HelloRouter;

public class OpenLockPresenterImpl extends AbstractMustLoginPresenter implements OpenLockPresenter {


    /**
     * Empty until setRouteUrl is called, which makes openLock take the manual-activity fallback.
     */
    private String routeUrl = "";

    public OpenLockPresenterImpl(Context context, View view) {
        super(context, view);
    }

    public void setRouteUrl(String routeUrl){
        this.routeUrl = routeUrl;
    }


    @Override
    public void openLock(String bikeNo, String apiUrl, boolean isInstantResult, String scanId) {
        HiUBT.getInstance().trackEvent(new ClickButtonEvent("平台","APP_扫码开锁页","APP_输入编码开锁"));
        // TextUtils.isEmpty is true for null and "", so either value selects the fallback. That
        // branch forwards only scanId and isInstantResult and casts context to Activity, so it
        // needs an Activity context.
        if (!TextUtils.isEmpty(routeUrl))
            HelloRouter.createPathRequest(context, routeUrl)
                       .putExtra("scan_id_k", scanId)
                       .putExtra("bikeNo", bikeNo).putExtra("apiUrl", apiUrl)
                       .putExtra("isInstantResult", isInstantResult)
                       .setRequestCode(1)
                       .start();
        else
            KtOpenLockManualActivity.start((Activity) context, 1, scanId, isInstantResult);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        HiUBT.getInstance().trackEvent(new PageViewOutEvent("平台","APP_扫码开锁页"));
    }

    @Override
    public void onResume() {
        super.onResume();
        HiUBT.getInstance().trackEvent(new PageViewEvent("平台","APP_扫码开锁页"));
    }
}
