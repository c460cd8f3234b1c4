/*
 * Runs the account-deletion confirmation screen, where the user enters a phone number and an SMS
 * code. The static entry points check AccountCancelABHelper: when it is enabled they go through
 * HelloRouter to "/user/cancellation"; on a router error they log a tracking event and open this
 * activity directly. init reads the "voluntaryWaiver" flag and passes it into
 * DeleteAccountPresenterImpl. It prefills the phone from the local account and routes the code and
 * submit taps to the presenter. The presenter reports back through the View callbacks, including
 * the resend countdown.
 */
package com.cytavel.userbundle.business.deleteaccount.check;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.util.WebUtils;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.router.HelloRouter;
import com.cytavel.router.HelloUriRequest;
import com.cytavel.router.listener.OnCompleteListener;
import com.cytavel.userbundle.business.account.helper.AccountCancelABHelper;
import com.cytavel.userbundle.business.deleteaccount.check.presenter.DeleteAccountPresenter;
import com.cytavel.userbundle.business.deleteaccount.check.presenter.DeleteAccountPresenterImpl;
import com.cytavel.userbundle.business.login.view.MobileCodeView;
import com.cytavel.userbundle.environment.UserH5Helper;

public class DeleteAccountActivity extends BaseBackActivity implements DeleteAccountPresenter.View {
    /**
     * ButterKnife's generated binding assigns this field and serviceTv directly, so neither can be
     * private.
     */
    @BindView(R.id.mobile_code_view)
    public MobileCodeView mobileCodeView;
    @BindView(R.id.info_service_tv)
    TextView serviceTv;//在线客服
    /**
     * Created in init and used by the MobileCodeView listeners, which can only fire after init has
     * set it.
     */
    private DeleteAccountPresenter presenter;

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    /**
     * Boxed flag that starts as false; init overwrites it from the "voluntaryWaiver" intent extra
     * before the presenter is built.
     */
    private Boolean voluntaryWaiver = false;

    /**
     * Entry point with no waiver flag: both branches start the screen without the extra, so init
     * reads false.
     */
    public static void start(Context context) {
        AccountCancelABHelper accountCancelABHelper = AccountCancelABHelper.INSTANCE;
        if (accountCancelABHelper.isAccountCancelEnabled()) {
            routeWithoutVoluntaryWaiver(context);
        } else {
            // 跳转原注销功能
            launchDirectly(context);
        }
    }

    /**
     * Same branching as start, but the flag is forwarded both on the router request and on the
     * direct intent, so either path delivers it.
     */
    public static void startWithVoluntaryWaiver(Context context, Boolean voluntaryWaiver) {
        AccountCancelABHelper accountCancelABHelper = AccountCancelABHelper.INSTANCE;
        if (accountCancelABHelper.isAccountCancelEnabled()) {
            routeWithVoluntaryWaiver(context, voluntaryWaiver);
        } else {
            launchWithVoluntaryWaiver(context, voluntaryWaiver);
        }
    }

    /**
     * The extra key must match the one init reads; a mismatch would silently fall back to false.
     */
    private static void launchWithVoluntaryWaiver(Context context, Boolean voluntaryWaiver) {
        Intent intent = new Intent(context, DeleteAccountActivity.class);
        intent.putExtra("voluntaryWaiver", voluntaryWaiver);
        context.startActivity(intent);
    }

    /**
     * Starts the activity without the extra, so init's getBooleanExtra default of false applies.
     */
    private static void launchDirectly(Context context) {
        Intent intent = new Intent(context, DeleteAccountActivity.class);
        context.startActivity(intent);

    }

    // 无免责款项
    private static void routeWithoutVoluntaryWaiver(Context context) {
        // onSuccess is empty. onError records an "apmError_hlrouter" platform event tagged with
        // the path, then falls back to launchDirectly, so the user still reaches a deletion screen
        // when routing fails.
        HelloRouter.createPathRequest(context, "/user/cancellation")
                .setCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onSuccess(HelloUriRequest helloUriRequest) {
                    }

                    @Override
                    public void onError(HelloUriRequest helloUriRequest, int i) {
                        BasePointUbtEvent event = new BasePointUbtEvent("apmError_hlrouter", "platform");
                        event.putBusinessInfo("url", "/user/cancellation");
                        HiUBT.getInstance().trackEvent(event);
                        launchDirectly(context);
                    }
                })
                .start();
    }

    // 有免责款项
    private static void routeWithVoluntaryWaiver(Context context, Boolean voluntaryWaiver) {
        // Works like routeWithoutVoluntaryWaiver, but puts the flag on the request, and the error
        // fallback uses launchWithVoluntaryWaiver so the flag survives the fallback too.
        HelloRouter.createPathRequest(context, "/user/cancellation")
                .setCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onSuccess(HelloUriRequest helloUriRequest) {
                    }

                    @Override
                    public void onError(HelloUriRequest helloUriRequest, int i) {
                        BasePointUbtEvent event = new BasePointUbtEvent("apmError_hlrouter", "platform");
                        event.putBusinessInfo("url", "/user/cancellation");
                        HiUBT.getInstance().trackEvent(event);
                        launchWithVoluntaryWaiver(context, voluntaryWaiver);
                    }
                })
                .putExtra("voluntaryWaiver", voluntaryWaiver)
                .start();
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_delete_account;
    }

    @Override
    protected void init() {
        super.init();
        // Must run before the presenter is constructed on the next lines, because
        // DeleteAccountPresenterImpl receives the flag only at construction.
        voluntaryWaiver = getIntent().getBooleanExtra("voluntaryWaiver", false);
        // Binding fills mobileCodeView and serviceTv, which every later step dereferences; the
        // Unbinder is handed to the base class for release.
        setUnbinder(ButterKnife.bind(this));
        setPresenter(presenter = new DeleteAccountPresenterImpl(this, this, voluntaryWaiver));
        // When the stored account is non-empty, the phone field is filled and locked; when it is
        // empty or null, the user types the number.
        String mobile = DBAccessor.getInstance().getUserAccessor().getAccount();
        if (!TextUtils.isEmpty(mobile)) {
            mobileCodeView.setMobilePhone(mobile);
            mobileCodeView.setMobileEnable(false);
        }
        // Code taps ask the presenter to send the SMS; the presenter then drives
        // startCountDown/stopCountDown on this view.
        mobileCodeView.setOnCodeClickListener(new MobileCodeView.OnCodeClickListener() {
            @Override
            public void onCodeClick(String mobile) {
                presenter.sendVerificationCode(mobile);
            }
        });
        mobileCodeView.setOnMobileCodeSubmitListener(new MobileCodeView.OnMobileCodeSubmitListener() {
            @Override
            public void onSubmitClick(MobileCodeView.ViewData viewData) {
                String phoneStr = viewData.getMobile();
                String codeStr = viewData.getCode();
                viewData.getIdCard();
                // Only the mobile and the code are passed on.
                presenter.confirmDeleteAccount(phoneStr, codeStr);
            }
        });
        // Runs last because it needs serviceTv, which is bound above.
        setupServiceLink();
    }

    /**
     * Called by the presenter; this and stopCountDown just delegate to MobileCodeView's timer.
     */
    @Override
    public void startCountDown() {
        mobileCodeView.startCountDown();
    }

    @Override
    public void stopCountDown() {
        mobileCodeView.stopCountDown();
    }

    /**
     * Makes characters 15 to 18 of the bottom-info string clickable (end index 19 is exclusive, so
     * 4 characters). The string resource must be at least 19 characters long, or setSpan throws
     * IndexOutOfBoundsException. A click opens the "customer-service" H5 page titled with the
     * guide string. updateDrawState paints the link in color_B without an underline.
     */
    private void setupServiceLink() {
        String bottomInfo = getResources().getString(R.string.str_delete_account_bottom_service_info);
        SpannableString spannableString = new SpannableString(bottomInfo);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebUtils.openWithTitle(DeleteAccountActivity.this,
                        getString(R.string.str_delete_account_custom_guide),
                        UserH5Helper.buildH5Url("customer-service"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_B));
                ds.setUnderlineText(false);
            }
        }, 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        serviceTv.setText(spannableString);
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan.
        serviceTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
