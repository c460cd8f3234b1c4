package com.cytavel.userbundle.business.redpacket.home.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

import java.util.ArrayList;

/**
 * Contract between the red packet home screen and its presenter: the balance, the withdraw state,
 * the source banner and the entries to the detail, withdraw, transfer and guide pages.
 */
public interface RedPacketPresenter extends BasePresenter {

    /**
     * Loads the red packet source banner.
     */
    void requestRedPackets();

    /**
     * A tap on the banner page at this position.
     */
    void clickRedPacket(int position);

    void openRules();

    /**
     * Asks to move the whole red packet balance into the wallet.
     */
    void showHistory();

    void openRedPacketList();

    void goBack();

    interface View extends ErrorMessageView, LoadingView {

        /**
         * Image URLs of the banner pages; null or empty hides the banner.
         */
        void showBanners(ArrayList<String> pages);

        void setBannerVisible(boolean visible);

        /**
         * Called once a load of the red packet info has finished.
         */
        void clearBanners();

        void setEmptyViewVisible(boolean visible);

        void showRule(String rule);

        void setButtonEnabled(boolean enabled);

        void showAmount(String amount);

        void showLink(String link);
    }
}
