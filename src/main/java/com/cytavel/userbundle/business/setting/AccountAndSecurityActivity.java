package com.cytavel.userbundle.business.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.userbundle.business.deleteaccount.rule.DeleteAccountRuleActivity;
import com.cytavel.userbundle.business.deleteaccount.rule.DeleteAccountSelectActivity;
import com.cytavel.userbundle.business.setting.presenter.AccountAndSecurityPresenter;
import com.cytavel.userbundle.business.setting.presenter.AccountAndSecurityPresenterImpl;
import com.hello.pet.R;

/**
 * Account and security: the bound phone, the payment password, security tips and deleting the
 * account.
 */
public class AccountAndSecurityActivity extends BaseBackActivity implements AccountAndSecurityPresenter.View, View.OnClickListener {

    private AccountAndSecurityPresenter presenter;
    private TextView phoneView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountAndSecurityActivity.class));
    }

    /**
     * The account can choose which of its identities to delete.
     */
    public static void openDeleteAccountSelect(Context context) {
        context.startActivity(new Intent(context, DeleteAccountSelectActivity.class));
    }

    /**
     * The account has one identity: straight to the deletion rules.
     */
    public static void openDeleteAccountRule(Context context) {
        context.startActivity(new Intent(context, DeleteAccountRuleActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_account_and_security;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        setTopBarTitle(getString(R.string.user_str_account_security_title));
        setPresenter(presenter = new AccountAndSecurityPresenterImpl(this, this));
        phoneView = findViewById(R.id.account_security_phone_tv);
        int[] rows = {R.id.account_security_phone_rl, R.id.account_security_password_rl,
                R.id.account_security_tips_rl, R.id.account_security_login_way_rl, R.id.account_security_device_rl,
                R.id.account_security_delete_rl};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_security_phone_rl) {
            presenter.openChangeMobile();
        } else if (id == R.id.account_security_password_rl) {
            presenter.openSetPassword();
        } else if (id == R.id.account_security_tips_rl) {
            presenter.openSecurityTips();
        } else if (id == R.id.account_security_login_way_rl) {
            presenter.openAccountLoginPage();
        } else if (id == R.id.account_security_device_rl) {
            presenter.openDeviceManagementPage();
        } else if (id == R.id.account_security_delete_rl) {
            presenter.checkAccountIdentity();
        }
    }

    @Override
    public void showPhone(String maskedPhone) {
        phoneView.setText(maskedPhone);
    }
}
