/*
 * Decides the content of the top status banner. refreshStatus() stores the status type and account
 * info, then shows a login prompt (status 0) for logged-out users. For logged-in users it shows an
 * occupy warning (status 11) when the account's occupy-warn type is 2 or 3, and otherwise hides
 * the banner. onStatusClicked() handles taps on the action link: status 0 opens the login screen
 * and records an analytics event, and status 11 opens a web explanation page chosen by the warn
 * type. onDestroy() drops the view reference, and the display methods check isDestroy() before
 * using it.
 */
package com.cytavel.userbundle.business.statusbar.presenter;

import android.content.Context;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.WebUtils;
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo;
import com.cytavel.userbundle.business.login.LoginActivity;
import com.cytavel.userbundle.environment.UserH5Helper;

import java.util.HashMap;

public class TopStatusPresenterImpl extends AbstractMustLoginPresenter implements TopStatusPresenter {

    private TopStatusPresenter.View view;

    private int statusType;
    private UserAccountInfo accountInfo;

    public TopStatusPresenterImpl(Context context, TopStatusPresenter.View mustLoginView) {
        super(context, mustLoginView);
        // The same object is kept under the banner's own interface type so the banner callbacks
        // can be called on it.
        this.view = mustLoginView;
    }

    private void showLoggedOut() {
        if (isDestroy()) {
            return;
        }
        // status 0: login prompt
        view.onSetTopStatusProperty(0,
                getString(R.string.no_login_text),
                getString(R.string.no_login_btn_text));
        view.onSetTopStatusVisible(true);
    }

    private void showAccountStatus() {
        // Without account info nothing is changed, so the banner keeps whatever it showed before.
        if (accountInfo == null || isDestroy()) {
            return;
        }

        if (showOccupyWarning()) {
            return;
        }
        // Every status type reaches the default branch, so the passed-in type only matters when no
        // occupy warning applies; the banner is then hidden.
        switch (statusType) {
            default:
                view.onSetTopStatusVisible(false);
                break;
        }
    }

    private boolean showOccupyWarning() {
        int bikeOccupyWarnType = accountInfo.getBikeOccupyWarnType();
        // Type 2 formats the warning text from the account's occupy-warn value, and type 3 uses a
        // fixed title; returning true stops the caller from hiding the banner.
        if (bikeOccupyWarnType == 2 || bikeOccupyWarnType == 3) {
            String msg = bikeOccupyWarnType == 2 ?
                    String.format(getString(R.string.str_freeze_main_hint), accountInfo.getBikeOccupyWarn()) :
                    getString(R.string.str_allfreeze_title);
            // status 11: occupy warning
            view.onSetTopStatusProperty(11,
                    msg,
                    getString(R.string.str_see_detail_btn));
            view.onSetTopStatusVisible(true);
            return true;
        }
        return false;
    }

    private void openOccupyExplain() {
        if (accountInfo == null) {
            return;
        }

        // Warn type 1 and any unlisted type keep this default page id; types 2 and 3 each choose
        // their own page.
        String uuid = "guid=7c8b587dc7b841caa6f8535ee39ca9a1";
        switch (accountInfo.getBikeOccupyWarnType()) {
            case 1:
                break;
            case 2:
                uuid = "guid=b9af205c87bd4568a5524b0f49144f8e";
                break;
            case 3:
                uuid = "guid=301a76b28d61428f81b90c985b1ef6d1";
                break;
        }
        // The page id is turned into an H5 resource address by UserH5Helper and opened with the
        // explanation title.
        WebUtils.openWithTitle(getContext(), getContext().getString(R.string.occupy_explain_activity_title), UserH5Helper.resolveH5Resource(uuid));
    }

    @Override
    public void onStatusClicked(int statusType) {
        // login prompt
        if (statusType == 0) {
            // The login prompt works without account info, so it is handled before the null check
            // below.
            LoginActivity.start(context);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("status", "1");
            UbtUtil.addPlatformCustomEvent("click_statusbar_homepage", map);
            return;
        }

        // Every other status needs the stored account info.
        if (accountInfo == null) {
            return;
        }

        switch (statusType) {

            // occupy warning
            case 11:
                openOccupyExplain();
                break;
        }
    }

    @Override
    public void refreshStatus(boolean hasLogged, int statusType, UserAccountInfo accountInfo) {
        this.statusType = statusType;
        this.accountInfo = accountInfo;
        if (hasLogged) {
            showAccountStatus();
        } else {
            showLoggedOut();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the view after the base cleanup is why showLoggedOut() and showAccountStatus()
        // check isDestroy() first.
        view = null;
    }
}
