package com.cytavel.userbundle.business.statusbar.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo;

/**
 * Banner at the top of a page that tells the account's state (logged out, occupy warning) and offers
 * the matching action.
 */
public interface TopStatusPresenter extends BasePresenter {

    /**
     * Shows the banner for the login state; a logged-in user's banner follows the account info.
     */
    void refreshStatus(boolean hasLogged, int statusType, UserAccountInfo accountInfo);

    /**
     * Runs the action of the banner last shown with this status type.
     */
    void onStatusClicked(int statusType);

    interface View extends ErrorMessageView {
        /**
         * Status 0 is the login prompt, 11 the occupy warning.
         */
        void onSetTopStatusProperty(int statusType, String tips, String btnText);

        void onSetTopStatusVisible(boolean visible);
    }
}
