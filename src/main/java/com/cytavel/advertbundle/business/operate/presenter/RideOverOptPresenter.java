/*
 * Contract for the ride-end page's promotion. The presenter shows an image and handles a tap on
 * it, and the View displays the image path it is given.
 */
package com.cytavel.advertbundle.business.operate.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

/**
 * 骑行结束页面运营活动
 */
public interface RideOverOptPresenter extends BasePresenter{

    /**
     * 显示
     */
    void show();

    /**
     * 点击
     */
    void onClick();

    interface View extends ErrorMessageView{

        void showImage(String imagePath);

    }

}
