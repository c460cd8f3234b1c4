/*
 * Contract between a web page screen and its presenter. The presenter drives the navigation bar's
 * right-hand action (customer service, sharing, deal history) through View. It runs the direct,
 * event, ride and tap share flows and releases the screenshot observer. View supplies the WebView
 * and accepts the action text and its click listener.
 */
package com.cytavel.bundlelibrary.web.presenter;

import android.webkit.WebView;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.bundlelibrary.share.base.model.entity.DirectSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.RideSharePro;

public interface WebPresenter extends BasePresenter {
    /**
     * Share source types; the implementation stores the current one to choose which success event
     * is reported and whether a channel click triggers sharing directly.
     */
    int TYPE_EVENT = 1;//事件驱动分享
    int TYPE_DIRECT = 2;//来自H5直接分享
    int TYPE_TAP = 3;//点击分享

    /**
     * 导航栏客服
     */
    public void showCustomerService();

    /**
     * 导航栏直接分享（分享按钮来自H5）
     */
    public void shareDirect(DirectSharePro pro);

    //分享（事件驱动分享）

    public void shareEvent(EventSharePro pro);

    /**
     * In the implementation this flag decides whether a remembered channel from an earlier event
     * share fills an empty channel on pro.
     */
    public void shareEvent(EventSharePro pro, boolean needAddParam);

    //行程分享

    public void shareRide(RideSharePro pro);

    //取消截屏监听

    public void releaseScreenshotObserver();

    public void tapShare(DirectSharePro pro);

    public void showDealHistory();

    /**
     * View methods are what the presenter uses to configure the right action and to inject
     * JavaScript results into the page.
     */
    interface View extends ErrorMessageView, MessageView {

        WebView getWebView();

        void setOnRightActionClickListener(OnRightActionClickListener listener);

        void setNavBarRightActionTxt(String txt);
    }

    public interface OnRightActionClickListener {
        public void onRightActionClick();
    }

}
