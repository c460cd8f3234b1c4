/*
 * Contract for the home-screen floating icon. The presenter shows it and handles the detail and
 * close taps. The View receives the ad type and the icon's description and image path.
 */
package com.cytavel.advertbundle.business.operate.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

/**
 * 首页浮标
 */
public interface LBSPresenter extends BasePresenter{

    /**
     * 显示
     */
    void show();

    /**
     * 点击查看详情
     */
    void onDetailClick();

    /**
     * 点击关闭
     */
    void onCloseClick();

    interface View extends ErrorMessageView{

        void setAdType(int type);

        void showIcon(String title, String imagePath);

    }

}
