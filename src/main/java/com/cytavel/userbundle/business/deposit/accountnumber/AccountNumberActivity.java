/*
 * Collects the account holder's name and account number for a deposit refund, and hands both to
 * the presenter on submit. init binds the views first, so the fields exist before any click. It
 * then creates the presenter with this activity as its view and registers the presenter with the
 * base class. Finally it passes the refund reasons and the card flag from the launching intent.
 */
package com.cytavel.userbundle.business.deposit.accountnumber;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.userbundle.business.deposit.accountnumber.presenter.AccountNumberPresenter;
import com.cytavel.userbundle.business.deposit.accountnumber.presenter.AccountNumberPresenterImpl;

import java.util.ArrayList;

public class AccountNumberActivity extends BaseBackActivity implements AccountNumberPresenter.View {

    @BindView(R.id.account_name_edt)
    EditText nameEdtView;

    @BindView(R.id.account_number_edt)
    EditText numberEdtView;

    private AccountNumberPresenter presenter;

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_account_number;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        setUnbinder(ButterKnife.bind(this));
        presenter = new AccountNumberPresenterImpl(this, this);
        setPresenter(presenter);
        // If the intent has no reasonDesc extra, null is stored as the reasons; canGetCard
        // defaults to false when absent.
        ArrayList<String> reasons = getIntent().getStringArrayListExtra("reasonDesc");
        boolean canGetCard = getIntent().getBooleanExtra("canGetCard", false);
        presenter.setRefundOptions(reasons, canGetCard);
    }

    @OnClick(R.id.account_submit_tv)
    public void onAccountSubmit() {
        // The raw field text is passed through unchecked, and the presenter rejects empty values.
        presenter.submitAccount(nameEdtView.getText().toString(), numberEdtView.getText().toString());
    }
}
