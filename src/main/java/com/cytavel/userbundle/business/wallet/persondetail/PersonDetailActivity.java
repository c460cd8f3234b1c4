/*
 * Screen listing the user's detail entries: ride-card history, payment records and red-packet
 * details. It binds its views and builds a presenter that loads a finance banner into the bound
 * container. Each bound tap is forwarded to a matching presenter method, which opens the target
 * screen.
 */
package com.cytavel.userbundle.business.wallet.persondetail;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.userbundle.business.wallet.persondetail.presenter.PersonDetailPresenter;
import com.cytavel.userbundle.business.wallet.persondetail.presenter.PersonDetailPresenterImpl;

public class PersonDetailActivity extends BaseBackActivity implements PersonDetailPresenter.View {

    @BindView(R.id.detail_container_ll)
    protected LinearLayout parentView;
    
    private PersonDetailPresenter presenter;

    /**
     * Starts the screen from any context with an intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_person_detail;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        // Binding must come first: parentView is null until this call, and the presenter uses it
        // as the banner container.
        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);
        presenter = new PersonDetailPresenterImpl(this,this,parentView);
        // Registering the presenter with the base activity lets the base class manage its
        // lifecycle.
        setPresenter(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown, so a tap arriving after this would find no presenter.
        presenter = null;
    }


    @OnClick(R.id.detail_ride_card_tv)
    public void onHelloCardDetailClick() {
        // Clicks are wired by the generated binding class, which calls these methods by name.
        presenter.openRideCardHistory();
    }

    @OnClick(R.id.detail_pay_tv)
    public void onPayDetail() {
        presenter.openPayDetail();
    }

    @OnClick(R.id.detail_redpacket_tv)
    public void onRedPacketDetail() {
        presenter.openRedPacketDetail();
    }
    
    
}
