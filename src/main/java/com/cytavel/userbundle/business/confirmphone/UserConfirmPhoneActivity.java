/*
 * Shows the user two phone numbers taken from a LoginInfo passed in the launching Intent and lets
 * them choose one. The chosen number is handed to a presenter that sends a captcha. init reads the
 * extras, looks up the views, creates the presenter and asks it to format both numbers; the
 * presenter calls back through showPhones, which also makes the numbers clickable. The isNew extra
 * switches the from codes passed with each choice and turns on page-view tracking. Both the system
 * back button and the top-bar back action either run the presenter's zm free check or leave the
 * screen.
 */
package com.cytavel.userbundle.business.confirmphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.component.logger.Logger;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.hiubt.event.PageViewOutEvent;
import com.cytavel.ui.view.HMUITopBar;
import com.cytavel.userbundle.business.confirmphone.presenter.UserConfirmPhonePresenter;
import com.cytavel.userbundle.business.confirmphone.presenter.UserConfirmPhonePresenterImpl;
import com.cytavel.userbundle.business.login.model.entity.LoginInfo;
import com.cytavel.userbundle.utils.UserUtils;

public class UserConfirmPhoneActivity extends BaseBackActivity
        implements View.OnClickListener, HMUITopBar.OnLeftActionClickListener,
        UserConfirmPhonePresenter.View {
    @Override
    public void showPhones(String aliMobile, String mobile) {
        // Click listeners are attached only here, so the number views ignore taps until the
        // presenter has delivered the formatted text.
        newPhoneText.setText(aliMobile);
        oldPhoneText.setText(mobile);
        newPhoneText.setOnClickListener(this);
        oldPhoneText.setOnClickListener(this);
    }

    /**
     * Copies every extra from the bundle; the caller must put a LoginInfo under the key
     * "LoginInfo", since init reads it from there. isNew stays false.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, UserConfirmPhoneActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as start, but also sets isNew, which selects from codes 4 and 5 and enables the
     * page-view and page-out events.
     */
    public static void startForNew(Context context, Bundle bundle) {
        Intent intent = new Intent(context, UserConfirmPhoneActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("isNew", true);
        context.startActivity(intent);
    }

    @Override
    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_confirm_phone;
    }

    /**
     * Set from the Intent extras in init; every click and back path reads its numbers and zm free
     * state from it.
     */
    LoginInfo loginInfo;

    @Override
    protected void init() {
        super.init();

        // When the Intent carries no extras, loginInfo and isNew keep their defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            loginInfo = (LoginInfo) bundle.getSerializable("LoginInfo");
            isNew = bundle.getBoolean("isNew",false);
        }

        // Views must be looked up before the presenter is created, because the presenter's
        // showPhones callback writes into these TextViews.
        initViews();

        setUnbinder(ButterKnife.bind(this));

        // This activity serves as both the Context and the View. The presenter is kept in a field
        // and also registered with the base class.
        setPresenter(presenter = new UserConfirmPhonePresenterImpl(this, this));
        presenter.showPhones(loginInfo.getAliMobile(), loginInfo.getMobile());
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The label arguments are fixed tracking names, identical to those in onClick().
        UbtUtil.addPlatformClickBtn("APP_\u4e3b\u52a8\u6539\u7ed1\u63d0\u793a",
                "APP_\u4e3b\u52a8\u6539\u7ed1\u63d0\u793a_\u8fd4\u56de", null);
        // If zm free is available, back is routed to the presenter's check instead of leaving the
        // screen.
        if (UserUtils.isZmxyFreeAvailable(loginInfo))
            presenter.checkZmFreeResult(loginInfo.getZmxyFreeResult());
        else
            super.onBackPressed();
    }

    /**
     * Top-bar left action, wired in initViews. It matches onBackPressed except that it calls
     * finish directly.
     */
    @Override
    public void onClick() {
        Logger.i("Login UserConfirmPhoneActivity back");
        UbtUtil.addPlatformClickBtn("APP_\u4e3b\u52a8\u6539\u7ed1\u63d0\u793a",
                "APP_\u4e3b\u52a8\u6539\u7ed1\u63d0\u793a_\u8fd4\u56de", null);
        if (UserUtils.isZmxyFreeAvailable(loginInfo))
            presenter.checkZmFreeResult(loginInfo.getZmxyFreeResult());
        else
            finish();
    }

    @Override
    public void onClick(View v) {
        // Repeated rapid taps are dropped, so one tap sends at most one captcha request.
        if (!doubleTapCheck.checkNotDoubleTap()) return;
        // The captcha goes to the chosen number. New number uses aliMobile with from 1, or 4 when
        // isNew. Old number uses mobile with from 2, or 5 when isNew. For example, isNew=true and
        // a tap on old_phone_tv gives sendCaptcha(mobile, mobile, aliMobile, null, 5, true).
        if (v.getId() == R.id.new_phone_tv) {
            if (isNew) {
                ClickButtonEvent event = new ClickButtonEvent("usr", "usr_AlipayLogin_change_phone", "usr_change_AlipayPhone");
                HiUBT.getInstance().trackEvent(event);
                presenter.sendCaptcha(loginInfo.getAliMobile(), loginInfo.getMobile(), loginInfo.getAliMobile(), null, 4,isNew);
            } else {
                UbtUtil.addPlatformClickBtn("APP_\u4e3b\u52a8\u6539\u7ed1\u63d0\u793a",
                        "APP_\u4e3b\u52a8\u6539\u7ed1\u63d0\u793a_\u662f\uff0c\u65b0\u53f7\u7801", null);
                presenter.sendCaptcha(loginInfo.getAliMobile(), loginInfo.getMobile(), loginInfo.getAliMobile(), null, 1,isNew);
            }
        } else if (v.getId() == R.id.old_phone_tv) {
            if (isNew) {
                ClickButtonEvent event = new ClickButtonEvent("usr", "usr_AlipayLogin_change_phone", "usr_NotChange_AlipayPhone");
                HiUBT.getInstance().trackEvent(event);
                presenter.sendCaptcha(loginInfo.getMobile(), loginInfo.getMobile(), loginInfo.getAliMobile(), null, 5,isNew);
            } else {
                UbtUtil.addPlatformClickBtn("APP_\u4e3b\u52a8\u6539\u7ed1\u63d0\u793a",
                        "APP_\u4e3b\u52a8\u6539\u7ed1\u63d0\u793a_\u5426\uff0c\u8001\u53f7\u7801", null);
                presenter.sendCaptcha(loginInfo.getMobile(), loginInfo.getMobile(), loginInfo.getAliMobile(), null, 2,isNew);
            }
        }
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
        // The page-out event mirrors the page-view event sent in onResume, and both are sent only
        // for the isNew flow.
        if(isNew){
            PageViewOutEvent event = new PageViewOutEvent("usr", "usr_AlipayLogin_change_phone");
            HiUBT.getInstance().trackEvent(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so returning to this screen records another page view.
        if(isNew){
            PageViewEvent event = new PageViewEvent("usr", "usr_AlipayLogin_change_phone");
            HiUBT.getInstance().trackEvent(event);
        }
    }

    HMUITopBar topBar;
    TextView newPhoneText;
    TextView oldPhoneText;

    private void initViews() {
        topBar = (HMUITopBar) findViewById(R.id.NBar_02);
        newPhoneText = (TextView) findViewById(R.id.new_phone_tv);
        oldPhoneText = (TextView) findViewById(R.id.old_phone_tv);
        // The left action of this top bar routes to onClick() with no arguments.
        topBar.setOnLeftClickListener(this);
    }

    private UserConfirmPhonePresenter presenter;

    /**
     * Overwritten from the "isNew" extra in init.
     */
    boolean isNew = false;

    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();
}
