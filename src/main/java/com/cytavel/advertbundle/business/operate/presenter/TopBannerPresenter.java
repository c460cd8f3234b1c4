/*
 * Contract for the home-screen top banner. The presenter shows it and handles a tap. The View
 * receives the text, icon URL, image URL and whether the banner can be closed.
 */
package com.cytavel.advertbundle.business.operate.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

/**
 * 首页顶部Banner
 */
public interface TopBannerPresenter extends BasePresenter{

    /**
     * 显示数据
     */
    void show();

    /**
     *点击
     */
    void onClick();

    interface View extends ErrorMessageView{

        /**
         * 显示banner
         * @param canClose 是否能关闭
         */
        void showBanner(String text, String iconUrl, String imageUrl, boolean canClose);

    }

}
