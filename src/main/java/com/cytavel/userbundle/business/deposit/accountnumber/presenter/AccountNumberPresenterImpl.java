/*
 * Validates the refund account details, sends them to the deposit service, and on success shows a
 * confirmation screen, records tracking events and closes the calling screen with RESULT_OK.
 * setRefundOptions must run before submitAccount, because the stored reasons go into the request
 * and canGetCard picks the event type. The response is observed on the main thread and passed
 * through autoDispose() from the base presenter. Only the success callback is overridden here;
 * other outcomes go to ApiObserver's own methods. onDestroy drops the view reference.
 */
package com.cytavel.userbundle.business.deposit.accountnumber.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.deposit.model.DepositService;
import com.cytavel.userbundle.business.deposit.model.fetch.AccountNumberAction;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.scsshow.SuccessShowMsgActivity;
import com.cytavel.userbundle.scsshow.model.entity.SuccessShowInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountNumberPresenterImpl extends AbstractMustLoginPresenter implements AccountNumberPresenter {

    private View accountView;
    private ArrayList<String> reasons;
    private boolean canGetCard;

    public AccountNumberPresenterImpl(Context context, View accountView) {
        super(context, accountView);
        this.accountView = accountView;
    }

    /**
     * Hides the loading indicator that submitAccount turned on, then opens the success screen.
     * Both tracking events are sent each time: the first carries type "ylqqxk" when canGetCard is
     * true and "wlqqxk" otherwise.
     */
    public void showSuccessAndFinish() {
        accountView.hideLoading();
        SuccessShowInfo info = new SuccessShowInfo();
        info.setTitle(context.getString(R.string.deposit_return_confirm));
        info.setIconResId(R.drawable.tuikuan_success);
        info.setSubTitle(context.getString(R.string.deposit_refund_submit));
        info.setSubTitleColor(context.getResources().getColor(R.color.color_B1));
        info.setMessage(context.getString(R.string.deposit_refund_submit_detail));
        SuccessShowMsgActivity.start(context, info);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", canGetCard ? "ylqqxk" : "wlqqxk");
        UbtUtil.addPlatformCustomEvent("refund_deposit_success", map);
        UbtUtil.addPlatformCustomEvent("__refund__deposit__success", null);
        // setResult comes before finish so the calling screen receives RESULT_OK.
        accountView.setResult(Activity.RESULT_OK);
        accountView.finish();
    }

    @Override
    public void submitAccount(String name, String number) {
        // The name is checked before the number, so with both empty only the name message appears.
        // Either empty value returns before loading starts, so no request is sent.
        if (TextUtils.isEmpty(name)) {
            accountView.showMessage(getString(R.string.account_name_empty));
            return;
        }
        if (TextUtils.isEmpty(number)) {
            accountView.showMessage(getString(R.string.account_number_empty));
            return;
        }
        accountView.showLoading();
        // AccountNumberAction takes the number before the name, the reverse of submitAccount's
        // parameters. The reasons are null if the intent carried none.
        UserNetClient.instance.createPlatformService(DepositService.class).manRefund(
                new AccountNumberAction(number, name, 1, reasons)
        ).observeOn(AndroidSchedulers.mainThread()).as(autoDispose()).subscribe(new ApiObserver<Object>(this){
            @Override
            public void onApiSuccess(Object data) {
                super.onApiSuccess(data);
                // The super call runs before the success path.
                AccountNumberPresenterImpl.this.showSuccessAndFinish();
            }
        });
    }

    @Override
    public void setRefundOptions(ArrayList<String> reasons, boolean canGetCard) {
        this.reasons = reasons;
        this.canGetCard = canGetCard;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the reference to the activity so the presenter stops holding it after
        // destruction.
        accountView = null;
    }
}
