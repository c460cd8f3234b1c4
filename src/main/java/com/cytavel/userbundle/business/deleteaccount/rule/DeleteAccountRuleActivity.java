/*
 * Shows the deletion rules page. init binds the click handler, looks up the hint TextView and
 * builds DeleteAccountCheckInitPresenterImpl. It then asks the presenter to load the logoff hint,
 * which comes back through showLogoffHint. Tapping the read-rule view logs a click event and asks
 * the presenter to check whether deletion may proceed.
 */
package com.cytavel.userbundle.business.deleteaccount.rule;

import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.userbundle.business.deleteaccount.rule.presenter.DeleteAccountCheckInitPresenter;
import com.cytavel.userbundle.business.deleteaccount.rule.presenter.DeleteAccountCheckInitPresenterImpl;
import com.cytavel.userbundle.utils.UserUbtUtil;

import java.util.HashMap;

public class DeleteAccountRuleActivity extends BaseBackActivity implements DeleteAccountCheckInitPresenter.View {
    private DeleteAccountCheckInitPresenter presenter;
    /**
     * Looked up by findViewById in init rather than by the binding class.
     */
    private TextView hintView;

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void showLogoffHint(String hint) {
        hintView.setText(hint);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_delete_account_rule;
    }

    @Override
    protected void init() {
        super.init();
        setUnbinder(ButterKnife.bind(this));
        // Must come before loadLogoffHint, because showLogoffHint dereferences hintView when the
        // presenter answers.
        hintView = (TextView) findViewById(R.id.submit_hint);
        setPresenter(presenter = new DeleteAccountCheckInitPresenterImpl(this, this));
        presenter.loadLogoffHint();
    }

    @OnClick(R.id.delete_account_rule_read_tv)
    public void readRuleAndToDeleteAccount() {
        HashMap<String, String> unbindMap = new HashMap<>();
        // Tracking parameter sent with the click; this page always reports "NO".
        unbindMap.put("isOffline", "NO");
        UserUbtUtil.clickButton("platform_cancellation_hint", "platform_cancellation_apply", unbindMap);
        presenter.checkDeleteAccount();
    }

}
