/*
 * Defines the contract between the all-cards screen and its presenter. The presenter side fills in
 * card info, loads images, opens the reward, shares and closes the page. The nested View side
 * receives titles, pictures, the reward image, the icon and the collect state, and supplies the
 * container that card views are added to.
 */
package com.cytavel.advertbundle.business.bikecollectcard.allcard.presenter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface CollectAllCardPresenter extends BasePresenter {

    void showCardInfo();

    void loadImage(ImageView imageView, String url, boolean isRoundImage);

    void openReward();

    void showShareDialog();

    void closePage();

    interface View extends BaseView, ErrorMessageView, LoadingView, MessageView {

        LinearLayout getCardContainer();

        /**
         * The implementation passes gifAnim as true only for the coupon picture of reward type 4.
         */
        void setPicture(String url, boolean gifAnim);

        void setCollectState(boolean isCollectAll, int rewardType);

        void setFirstTitle(String title);

        void setSecondTitle(String title);

        void setRewardImage(int imgResId);

        void setIconVisible(boolean visible);

        void setIconUrl(String url);
    }

}
