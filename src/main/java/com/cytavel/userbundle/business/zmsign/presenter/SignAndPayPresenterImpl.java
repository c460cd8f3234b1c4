/*
 * Runs a combined sign-and-pay flow for a monthly ride card by overriding the request steps of
 * SignPresenterImpl. requestSign reads the amount and card extras from the hosting activity and
 * builds a WithholdMonthlyAction carrying the pay-sign success and fail links. It then sends the
 * action through the withhold service. The returned string is opened through Alipay's app-link
 * path rather than the sign path. The outcome later comes back through one of those links, which
 * SignActivity turns into a callback result. Unsigning uses the base unsign call with a fixed
 * scene type.
 */
package com.cytavel.userbundle.business.zmsign.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hello.pet.R;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.wallet.withhold.WithholdService;
import com.cytavel.userbundle.business.wallet.withhold.model.api.WithholdMonthlyAction;
import com.cytavel.userbundle.business.zmsign.SignActivity;
import com.cytavel.userbundle.business.zmsign.SignAgreement;
import com.cytavel.userbundle.business.zmsign.model.ZmsignService;
import com.cytavel.userbundle.business.zmsign.model.api.AliNoPwdPayUnSignRequest;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签约并支付
 */
public class SignAndPayPresenterImpl extends SignPresenterImpl
{

    public SignAndPayPresenterImpl(Context context, View view)
    {
        super(context, view);
    }

    @Override
    protected ApiObserver<String> createSignObserver()
    {
        return new ApiObserver<String>(this)
        {
            @Override
            public void onApiSuccess(String data)
            {
                handleSignUrl(data);
            }

            @Override
            public void onApiFailed(int errorCode, String message)
            {
                // Returns before touching view once the presenter reports itself destroyed,
                // because onDestroy sets view to null.
                if (isDestroy())
                {
                    return;
                }
                // Reports the error, tells the caller about a SERVER failure, then closes the
                // activity.
                onFailed(errorCode, message);
                onSignResult(false, SignActivity.Callback.FailureType.SERVER);
                view.finish();
            }

            void handleSignUrl(String url)
            {
                if (isDestroy())
                {
                    return;
                }
                // After the handoff the activity closes without reporting. The result arrives
                // through the success or fail link, which SignActivity.handleSchemeIntent maps to
                // onSuccess or an ALI_PAY failure.
                view.hideLoading();

                view.showMessage(context.getString(R.string.openning_ali_pay));
                SignAgreement.openAlipay(context, url);
                view.finish();
            }
        };
    }

    @Override
    protected void requestSign(String withtype)
    {
        // context must be the hosting Activity, because the extras are read from its launch
        // intent. Extras that are absent come back as null.
        String amount =
                ((Activity) context).getIntent().getStringExtra("amount");
        String cardInfoGuid =
                ((Activity) context).getIntent().getStringExtra("cardInfoGuid");
        String packageId =
                ((Activity) context).getIntent().getStringExtra("packageId");
        String rideCardDiscountId =
                ((Activity) context).getIntent().getStringExtra("rideCardDiscountId");
        WithholdMonthlyAction action = new WithholdMonthlyAction();
        // The system code and type are fixed for this flow. The ad and city codes come from the
        // current location state.
        action.setSystemCode("62");
        action.setAdCode(LocationManager.getInstance().getAdCode());
        action.setCityCode(LocationManager.getInstance().getCityCode());
        action.setAmount(amount);
        // Both links are ones that handleSchemeIntent recognises.
        action.setReturnUrl(PAY_SIGN_SUCCESS_URL);
        action.setRequestFromUrl(PAY_SIGN_FAIL_URL);
        action.setType("RIDECARD_MONTHLY");
        action.setCardInfoGuid(cardInfoGuid);
        action.setPackageId(packageId);
        // The discount id is sent as a one-key JSON string, for example
        // {"rideCardDiscountId":"42"}. When the id is empty or null, no extra params are set.
        if (!TextUtils.isEmpty(rideCardDiscountId))
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("rideCardDiscountId", rideCardDiscountId);
                action.setExtraParams(jsonObject.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // Results are observed on the main thread because the observer calls the view.
        UserNetClient.INSTANCE.createPlatformService(WithholdService.class)
                .queryWithholdMonthly(action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSignObserver());
    }


    @Override
    protected void requestUnSign(String withtype)
    {
        // The scene type is fixed to the monthly ride card, so withtype plays no part here.
        AliNoPwdPayUnSignRequest request = new AliNoPwdPayUnSignRequest();
        request.setSceneType("RIDECARD_MONTHLY");
        UserNetClient.INSTANCE.createPlatformService(ZmsignService.class)
                .unSign(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createUnSignObserver());
    }
}
