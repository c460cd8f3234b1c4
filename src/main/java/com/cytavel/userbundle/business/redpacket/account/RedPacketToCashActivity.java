/*
 * Screen where the user enters a withdrawal account number and account name, then requests a cash
 * withdrawal of the amount passed in at launch. init reads the launch extras, wires the text
 * watchers and click listeners, then hands the withdrawal detail to the presenter. The presenter
 * drives the screen back through the View callbacks: showAccount fills the form, showConfirm asks
 * for confirmation, setSubmitEnabled and resetForm adjust the form, and onWithdrawSuccess moves
 * on. The submit button sends the amount and the trimmed form text to presenter.resolveAccount,
 * and confirming the dialog calls presenter.withdraw.
 */
package com.cytavel.userbundle.business.redpacket.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.ui.app.dialog.HMUIAlertDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.IDialogContentProvider;
import com.cytavel.userbundle.business.commitsuccess.RedPacketToCashCommitSuccessActivity;
import com.cytavel.userbundle.business.redpacket.account.presenter.RedPacketToCashPresenterImp;
import com.cytavel.userbundle.business.redpacket.account.presenter.RedpacketToCashPresenter;
import com.cytavel.userbundle.business.redpacket.home.model.entity.RedPacketWithdrawDetailEntity;

public class RedPacketToCashActivity extends BaseBackActivity implements View.OnClickListener, RedpacketToCashPresenter.View {


    /**
     * Read from the "cash" extra in init and passed straight to presenter.showWithdrawDetail.
     */
    private RedPacketWithdrawDetailEntity withdrawDetail;
    @BindView(16086)
    TextView tvCashNum;

    @BindView(16174)
    TextView tvModification;

    @BindView(11497)
    EditText editCashAccount;

    @BindView(10870)
    ImageView btnDeleteAccount;

    @BindView(11496)
    EditText editAccountName;

    @BindView(10871)
    ImageView btnDeleteAccountName;

    @BindView(10678)
    TextView btnGotoUse;
    private RedpacketToCashPresenter presenter;
    private HMUIAlertDialog dialog;

    /**
     * Amount from the "money" extra. It is shown in tvCashNum and sent with each submit, and a
     * submit is ignored while it is null or empty.
     */
    String money;

    /**
     * Guards onClick for both the submit button and the modification link, so a quick tap on one
     * also blocks the other; the inner listeners each keep their own instance.
     */
    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

    /**
     * The extra keys "cash" and "money" must match the ones read back in init.
     */
    public static void start(Context context, RedPacketWithdrawDetailEntity withdrawDetailEntity,String money) {
        Intent intent = new Intent(context, RedPacketToCashActivity.class);
        intent.putExtra("cash", withdrawDetailEntity);
        intent.putExtra("money", money);
        context.startActivity(intent);
    }

    /**
     * Enabled only when both fields hold text. Spaces count here even though onClick trims them,
     * so "  " in each field still enables the button.
     */
    private void updateSubmitButton() {
        if(TextUtils.isEmpty(editCashAccount.getText().toString()) || TextUtils.isEmpty(editAccountName.getText().toString())) {
            btnGotoUse.setEnabled(false);
        } else {
            btnGotoUse.setEnabled(true);
        }
    }

    private void bindTextListeners() {
        editCashAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
                // The account delete icon is set to GONE when the field is empty, freeing its
                // space, while the name icon below becomes INVISIBLE and keeps its space.
                if (s.length() == 0) {
                    btnDeleteAccount.setVisibility(View.GONE);
                } else {
                    btnDeleteAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnDeleteAccount.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if(doubleTapCheck.checkNotDoubleTap()){
                    // Clearing the text fires onTextChanged, which disables submit and hides this
                    // icon.
                    editCashAccount.setText("");
                }
            }
        });

        editAccountName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
                if (s.length() == 0) {
                    btnDeleteAccountName.setVisibility(View.INVISIBLE);
                } else {
                    btnDeleteAccountName.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnDeleteAccountName.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if(doubleTapCheck.checkNotDoubleTap()){
                    editAccountName.setText("");
                }
            }
        });
    }

    private void bindClickListeners() {
        btnGotoUse.setOnClickListener(this);
        tvModification.setOnClickListener(this);
    }

    @Override
    public boolean isTintStatusBar() {
        return true;
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void showAccount(final String accountNumber, final String accountName) {
        editCashAccount.setText(accountNumber);
        editAccountName.setText(accountName);
        // The setText calls above already ran the watchers, which show the delete icons for
        // non-empty text, so the icons are hidden again afterwards; swapping the order would leave
        // them visible.
        btnDeleteAccount.setVisibility(View.GONE);
        btnDeleteAccountName.setVisibility(View.GONE);
    }

    @Override
    public void showConfirm(String cash, String battery, String oldCount) {
        // The message is the title string, a line break, then oldCount and battery separated by a
        // space.
        HMUIDialogHelper.Builder04 builder04 = new HMUIDialogHelper.Builder04(this)
                .setMessage(getString(R.string.cash_withdrawal_title) + "\n" + oldCount + " " + battery);


        IDialogContentProvider.ButtonParams cancMoney = new IDialogContentProvider.ButtonParams();
        cancMoney.setText(getString(R.string.cash_withdrawal_cancel));
        cancMoney.setType(1);
        cancMoney.setClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if(doubleTapCheck.checkNotDoubleTap()){
                    // dialog is the field, so this dismisses whichever dialog showConfirm built
                    // last.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        IDialogContentProvider.ButtonParams enableMoney = new IDialogContentProvider.ButtonParams();
        enableMoney.setText(getString(R.string.cash_withdrawal_enable));
        enableMoney.setType(0);
        enableMoney.setClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if(doubleTapCheck.checkNotDoubleTap()){
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Runs after dismissing, with the cash, battery and oldCount values that this
                    // showConfirm call received.
                    presenter.withdraw(cash, battery, oldCount);
                }
            }
        });

        builder04.setButton(cancMoney);
        builder04.setButton(enableMoney);
        dialog = builder04.create();
        // Touching outside or pressing back closes the dialog without calling withdraw.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        // The presenter can override the text-based state; the next edit in either field
        // recomputes it through updateSubmitButton.
        btnGotoUse.setEnabled(enable);
    }

    @Override
    public void resetForm() {
        // Switches from a saved account to manual entry: hides the modification link, re-enables
        // and clears both fields, then tells the presenter not to use the saved account. Clearing
        // fires the watchers, so submit ends up disabled.
        tvModification.setVisibility(View.GONE);
        editAccountName.setEnabled(true);
        editCashAccount.setEnabled(true);

        editAccountName.setText("");
        editCashAccount.setText("");

        editCashAccount.requestFocus();
        presenter.setUseSavedAccount(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_redpacket_to_cash;
    }

    @Override
    public void onWithdrawSuccess() {
        // finish only schedules this screen to close, so the activity is still a valid context for
        // starting the success screen.
        finish();
        RedPacketToCashCommitSuccessActivity.start(this);
    }

    @Override
    protected void init() {
        super.init();
        setUnbinder(ButterKnife.bind(this));
        // The cast is needed because the entity arrives through the Serializable extra written by
        // start.
        withdrawDetail = (RedPacketWithdrawDetailEntity) getIntent().getSerializableExtra("cash");
        money = getIntent().getStringExtra("money");
        tvCashNum.setText(money);

        bindTextListeners();
        bindClickListeners();

        // Created after the listeners are bound, so any showAccount call made from
        // showWithdrawDetail already runs through the watchers.
        presenter = new RedPacketToCashPresenterImp(this, this);
        presenter.showWithdrawDetail(withdrawDetail);
        editAccountName.clearFocus();
        editCashAccount.clearFocus();
    }

    @Override
    public void onClick(View v) {
        // Taps that fail checkNotDoubleTap are dropped.
        if(!doubleTapCheck.checkNotDoubleTap()){
            return;
        }
        int id = v.getId();
        if (id == R.id.b_goto_use) {
            if(TextUtils.isEmpty(money)){
                return;
            }
            UbtUtil.addClickBtn("APP_余额详情页","APP_查看处理中提现进度","余额",null);
            // Trimmed values are sent, so surrounding spaces never reach the presenter.
            presenter.resolveAccount(money, editCashAccount.getText().toString().trim(), editAccountName.getText().toString().trim());
        } else if (id == R.id.tv_modification) {
            resetForm();
        }
    }
}
