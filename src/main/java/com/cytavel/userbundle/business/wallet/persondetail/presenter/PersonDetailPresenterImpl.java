/*
 * Presenter for the person-detail screen. Login is required, as set by its base class. On
 * construction it loads a finance banner and grid into the container the activity hands over. Each
 * open method starts its detail screen, then records a "click_detail" event whose status value
 * marks which entry was tapped.
 */
package com.cytavel.userbundle.business.wallet.persondetail.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.userbundle.business.financebanner.FinanceBannerComponent;
import com.cytavel.userbundle.business.redpacket.detail.RedPacketDetailActivity;
import com.cytavel.userbundle.business.ridecard.history.RideCardHistoryActivity;
import com.cytavel.userbundle.business.wallet.walletdetail.WalletDetailActivity;

import java.util.HashMap;

public class PersonDetailPresenterImpl extends AbstractMustLoginPresenter implements PersonDetailPresenter {

    private PersonDetailPresenter.View view;
    /**
     * Fixed key and scene strings passed unchanged to the banner component.
     */
    private final String bannerKey = "e1fc6c39556f49e2af17fd0249ef6693";
    private final String bannerScene = "7c00aaaccacc495f90767968ad3d2066";

    public PersonDetailPresenterImpl(Context context, PersonDetailPresenter.View view, ViewGroup bannerContainer) {
        super(context, view);
        this.view = view;
        FinanceBannerComponent component = new FinanceBannerComponent();
        // The load starts in the constructor, so bannerContainer must already be bound when the
        // presenter is built.
        component.loadBannerAndGrid(bannerContainer,bannerKey,bannerScene);

    }

    @Override
    public void openRideCardHistory() {
        // Navigation happens first, and the analytics event is logged afterwards.
        RideCardHistoryActivity.launch(context,0);
        HashMap<String,String> action = new HashMap<>();
        action.put("status","hlridingcard");
        UbtUtil.addPlatformCustomEvent("click_detail", action);
    }

    @Override
    public void openPayDetail() {
        // Payment details open the wallet detail list through a plain intent.
        Intent intent = new Intent(context, WalletDetailActivity.class);
        context.startActivity(intent);
        HashMap<String,String> action = new HashMap<>();
        action.put("status","recharge");
        UbtUtil.addPlatformCustomEvent("click_detail", action);
    }

    @Override
    public void openRedPacketDetail() {
        RedPacketDetailActivity.start(context);
        HashMap<String,String> action = new HashMap<>();
        // The status values "hlridingcard", "recharge" and "mygift" separate the three taps under
        // one event name.
        action.put("status","mygift");
        UbtUtil.addPlatformCustomEvent("click_detail", action);
    }
}
