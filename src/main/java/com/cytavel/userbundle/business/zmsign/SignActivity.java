/*
 * Hosts an Alipay agreement sign or unsign flow and reports the outcome through a static Callback.
 * The static start helpers pack the launch extras and store the callback before starting the
 * activity. These extras are isSign and type, an optional withtype, and amount and card data for
 * the combined sign-and-pay flow. On init, the type extra picks the presenter. Then either the
 * launch Uri is matched against the return links in SignPresenter and its result is forwarded, or
 * the presenter is asked to sign or unsign. Presenters reach the callback through getCallback.
 */
package com.cytavel.userbundle.business.zmsign;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.userbundle.business.zmsign.presenter.SignAndPayPresenterImpl;
import com.cytavel.userbundle.business.zmsign.presenter.SignPresenter;
import com.cytavel.userbundle.business.zmsign.presenter.SignPresenterImpl;

import java.text.MessageFormat;

public class SignActivity extends BaseActivity implements SignPresenter.View
{
    /**
     * Held statically so that whichever instance of this activity is running can hand it to the
     * presenter. Each call to start replaces it, so only the most recent caller is notified.
     */
    private static Callback callback;
    /**
     * These are the values of the "type" extra. createPresenter maps 0 to SignPresenterImpl and 1
     * to SignAndPayPresenterImpl. A missing value or any other value falls back to
     * SignPresenterImpl.
     */
    private static final int TYPE_SIGN = 0;
    private static final int TYPE_SIGN_AND_PAY = 1;
    private SignPresenter presenter;

    /**
     * Builds the extras that SignAndPayPresenterImpl.requestSign reads back from the launch
     * intent. Pass the result to startSignAndPay, which adds the type. A null argument is stored
     * as null and read back as null.
     */
    public static Bundle createArguments(String amount, String cardInfoGuid,
                                         String packageId, String rideCardDiscountId)
    {
        final Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("cardInfoGuid", cardInfoGuid);
        bundle.putString("packageId", packageId);
        bundle.putString("rideCardDiscountId", rideCardDiscountId);
        return bundle;
    }

    /**
     * Sets the shared callback before the activity exists, so it is in place when any presenter
     * result arrives. The bundle becomes the intent extras unchanged.
     */
    public static void start(Context context, Bundle arguments,
                             Callback callback)
    {
        SignActivity.callback = callback;
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtras(arguments);
        context.startActivity(intent);
    }

    /**
     * Writes the type into the caller's bundle, usually one from createArguments, or into a new
     * bundle when null. startWithArguments then copies it after isSign.
     */
    public static void startSignAndPay(Context context, boolean isSign, Bundle arguments,
                                       Callback callback)
    {
        Bundle bundle = arguments;
        if (bundle == null)
        {
            bundle = new Bundle();
        }
        bundle.putInt("type", TYPE_SIGN_AND_PAY);
        startWithArguments(isSign, context, bundle, callback);
    }

    /**
     * Passes no withtype, so init hands null to sign2 or unSign2 as the scene type.
     */
    public static void startSign(Context context, boolean isSign, Callback callback)
    {
        Bundle arguments = new Bundle();
        arguments.putInt("type", TYPE_SIGN);
        startWithArguments(isSign, context, arguments, callback);
    }

    /**
     * Builds the complete extras itself, including withtype, and goes straight to start instead of
     * startWithArguments.
     */
    public static void startSignWithType(Context context, boolean isSign,
                                         String withType, Callback callback)
    {
        Bundle arguments = new Bundle();
        arguments.putSerializable("presenter", SignPresenterImpl.class);
        arguments.putBoolean("isSign", isSign);
        arguments.putInt("type", TYPE_SIGN);
        arguments.putString("withtype", withType);
        SignActivity.start(context, arguments, callback);
    }

    /**
     * isSign is written before putAll, so an isSign key already present in arguments overrides the
     * flag.
     */
    public static void startWithArguments(boolean isSign, Context context, Bundle arguments,
                                          Callback callback)
    {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isSign", isSign);
        if (arguments != null)
        {
            bundle.putAll(arguments);
        }
        SignActivity.start(context, bundle, callback);
    }

    @Override
    protected int getContentView()
    {
        return 0;
    }

    @Override
    protected boolean isTintStatusBar()
    {
        return true;
    }

    @Override
    protected void init()
    {
        super.init();

        // The presenter is created first because handleSchemeIntent reports its results through
        // it.
        presenter = createPresenter();
        setPresenter(presenter);

        // A return link only delivers a result, so the activity closes without sending a request.
        // Otherwise the isSign extra, false when absent, chooses between sign2 and unSign2.
        if (handleSchemeIntent())
        {
            finish();
        }
        else
        {
            boolean isSign = getIntent().getBooleanExtra("isSign", false);
            String withType = getIntent().getStringExtra("withtype");
            if (isSign)
            {
                presenter.sign2(withType);
            }
            else
            {
                presenter.unSign2(withType);
            }
        }
    }

    @Override
    public Callback getCallback()
    {
        return callback;
    }

    // Handles the sign result deep link; returns true if the intent carried one.
    private boolean handleSchemeIntent()
    {
        final Uri uri = getIntent().getData();
        if (uri != null)
        {
            String baseUri = MessageFormat
                    .format("{0}://{1}{2}", uri.getScheme(), uri.getHost(), uri.getPath());
            if (SignPresenter.SIGN_URL.equalsIgnoreCase(baseUri))
            {
                String status = uri.getQueryParameter("status");
                String code = uri.getQueryParameter("code");
                // Only this exact status and code pair counts as success, compared ignoring case.
                // Any other pair, including missing parameters, becomes an ALI_PAY failure.
                if ("NORMAL".equalsIgnoreCase(status) && "10000".equalsIgnoreCase(code))
                {
                    presenter.finishSign(true);
                }
                else
                {
                    presenter.onSignResult(false, Callback.FailureType.ALI_PAY);
                }
                return true;
            }
            else if (SignPresenter.PAY_SIGN_SUCCESS_URL.equalsIgnoreCase(baseUri))
            {
                presenter.finishSign(true);
                return true;
            }
            else if (SignPresenter.PAY_SIGN_FAIL_URL.equalsIgnoreCase(baseUri))
            {
                presenter.onSignResult(false, Callback.FailureType.ALI_PAY);
                return true;
            }
        }
        // This is also reached for a Uri that matches none of the three links, in which case init
        // goes on to send a request.
        return false;
    }

    private SignPresenter createPresenter()
    {
        int type = getIntent().getIntExtra("type", 0);
        if (type == TYPE_SIGN)
        {
            return new SignPresenterImpl(this, this);
        }
        else if (type == TYPE_SIGN_AND_PAY)
        {
            return new SignAndPayPresenterImpl(this, this);
        }
        else
        {
            return new SignPresenterImpl(this, this);
        }
    }

    /**
     * onFailure receives SERVER when the API call failed and ALI_PAY when a return link reported
     * failure.
     */
    public interface Callback
    {
        void onSuccess();

        void onFailure(FailureType type);

        enum FailureType
        {
            ALI_PAY, SERVER
        }
    }
}
