/*
 * Decides what the pay-success screen shows from the deposit type and the free result, and logs
 * one page event for the chosen case. On the go button it either opens the app home or closes the
 * screen. The free-result flag is kept from init so that onGoClick can act on it.
 */
package com.cytavel.userbundle.business.deposit.paysuccess.presenter;

import android.app.Activity;
import android.content.Intent;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.transactorlibrary.modulebridge.kernal.ModuleManager;

public class DepositPaySuccessPresenterImpl extends AbstractMustLoginPresenter
        implements DepositPaySuccessPresenter {

    private static final int TYPE_DEPOSIT = 0;
    private static final int TYPE_ZMXY = 101;

    private boolean zmxyFreeResult;

    private View view;

    public DepositPaySuccessPresenterImpl(Activity activity, View view) {
        super(activity, view);

        this.view = view;
    }

    @Override
    public void init(int depositType, boolean zmxyFreeResult, boolean isDeposit) {
        // Stored before the switch, so onGoClick follows it even when the type is unknown.
        this.zmxyFreeResult = zmxyFreeResult;

        String eventId = "";

        switch (depositType) {
            case TYPE_DEPOSIT:
                view.setLogoResId(R.drawable.chongzhi_success);
                view.setMsgText(context.getResources().getString(R.string.deposit_pay_success_msg_));

                eventId = "pv_dipositsuccess_page";

                break;
            case TYPE_ZMXY:
                // Example: type 101 with false shows zm_logo2, the failure message and the know
                // button text, and logs pv_sesamefailure_page. A later tap on the button just
                // finishes the screen.
                if (zmxyFreeResult) {
                    view.setLogoResId(R.drawable.zmmy);
                    view.setMsgText(context.getResources().getString(R.string.deposit_pay_success_msg));
                    if (isDeposit) {
                        view.setExplainVisible(true);
                    }
                    eventId = "pv_sesamesuccess_page";
                } else {
                    view.setLogoResId(R.drawable.zm_logo2);
                    view.setMsgText(context.getResources().getString(R.string.apply_zmmy_fail_msg));
                    view.setGoText(getString(R.string.know));
                    eventId = "pv_sesamefailure_page";
                }
                break;
            default:
                // Unknown types change no view and log no event.
                return;
        }

        UbtUtil.addPlatformCustomEvent(eventId, null);
    }

    @Override
    public void onGoClick() {
        if (zmxyFreeResult) {
            // NEW_TASK with CLEAR_TOP brings the home screen forward and clears the activities
            // above it in its task.
            ModuleManager.start(context, "module.action.app.home", null,
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            view.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        view = null;
    }
}
