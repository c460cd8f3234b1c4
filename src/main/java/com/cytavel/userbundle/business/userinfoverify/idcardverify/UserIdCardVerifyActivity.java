package com.cytavel.userbundle.business.userinfoverify.idcardverify;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.userbundle.business.autonym.system.view.IdentificationCardEditText;
import com.cytavel.userbundle.business.userinfoverify.idcardverify.presenter.UserIdCardVerifyPresenter;
import com.cytavel.userbundle.business.userinfoverify.idcardverify.presenter.UserIdCardVerifyPresenterImpl;
import com.hello.pet.R;

/**
 * Asks the account holder (named on the screen) for their ID card number; the presenter checks it
 * against the account and reports to the listener held by AccountCheckIdCardCallBackUtil.
 */
public class UserIdCardVerifyActivity extends BaseBackActivity implements UserIdCardVerifyPresenter.View {

    private static final String EXTRA_USER_NAME = "userName";
    /** 18 digits (the last may be X) once the group spaces are taken out. */
    private static final int ID_CARD_LENGTH = 18;

    private UserIdCardVerifyPresenter presenter;
    private IdentificationCardEditText idCardEdit;
    private TextView confirmView;

    public static void launch(Context context, String userName) {
        Intent intent = new Intent(context, UserIdCardVerifyActivity.class);
        intent.putExtra(EXTRA_USER_NAME, userName);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_id_card_verify;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        setTopBarTitle(getString(R.string.user_authentication));
        setPresenter(presenter = new UserIdCardVerifyPresenterImpl(this, this));
        String userName = getIntent().getStringExtra(EXTRA_USER_NAME);
        TextView nameView = findViewById(R.id.id_card_verify_name_tv);
        nameView.setText(getString(R.string.user_str_id_card_verify_name, TextUtils.isEmpty(userName) ? "" : userName));
        idCardEdit = findViewById(R.id.id_card_verify_edt);
        confirmView = findViewById(R.id.id_card_verify_confirm_tv);
        confirmView.setEnabled(false);
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmView.setEnabled(getIdCard().length() == ID_CARD_LENGTH);
            }
        });
        confirmView.setOnClickListener(v -> presenter.checkIdCard(getIdCard()));
    }

    private String getIdCard() {
        return idCardEdit.getText() == null ? "" : idCardEdit.getText().toString().replace(" ", "");
    }

    @Override
    public void resetInput() {
        idCardEdit.setText("");
    }
}
