/*
 * Drives the balance withdrawal screen. showWithdrawDetail stores the saved Alipay account and
 * name from the detail entity and shows them masked, or resets the form when there is no saved
 * account. resolveAccount then picks the saved or the typed details for the confirm dialog, and
 * withdraw sends the request and tells the view on success. useSavedAccount and the stored account
 * and name are shared state, so showWithdrawDetail must run before resolveAccount, or the saved
 * values passed on are null.
 */
package com.cytavel.userbundle.business.redpacket.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.business.command.empty.AbstractMustLoginEmptyApiCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.userbundle.business.redpacket.account.model.api.RedPacketWithdrawRequest;
import com.cytavel.userbundle.business.redpacket.home.model.entity.RedPacketWithdrawDetailEntity;

public class RedPacketToCashPresenterImp extends AbstractMustLoginPresenter implements RedpacketToCashPresenter {

    private View view;

    /**
     * When true, resolveAccount ignores what the user typed; showWithdrawDetail sets it to true
     * whenever it gets an entity.
     */
    private boolean useSavedAccount;

    private String aliPayAccount;
    private String aliPayName;

    public RedPacketToCashPresenterImp(Context context, View view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void showWithdrawDetail(RedPacketWithdrawDetailEntity entity) {

        // The page view is recorded on every call, even when the entity is null.
        UbtUtil.addPageView("APP_余额提现页", "余额", null);

        if (entity != null) {
            aliPayAccount = entity.getAliPayAccount();
            aliPayName = entity.getAliPayName();
            //默认可以使用已保存账号
            setUseSavedAccount(true);
            if (!TextUtils.isEmpty(aliPayAccount)) {
                view.setSubmitEnabled(true);
                //提现账号展示脱敏规则
                //手机号变****
                //邮箱@前3个字符后变***
                if (aliPayAccount.contains("@")) {
                    view.showAccount(maskAccount(aliPayAccount), aliPayName);
                } else {
                    // Keeps the first 3 and last 2 digits of an 11-digit run, so "12345678901"
                    // becomes "123******01"; a value with no 11 digits in a row is shown
                    // unchanged.
                    view.showAccount(aliPayAccount.replaceAll("(\\d{3})\\d{6}(\\d{2})", "$1******$2"), aliPayName);
                }
                // Returning here skips resetForm, so a saved account stays on screen.
                return;
            }
        }
        // Reached when there is no entity or it holds no saved account.
        view.resetForm();
    }

    @Override
    public void withdraw(String amount, String account, String accountName) {
        // Loading is shown before the request is built; the success branch below hides it.
        view.showLoading();

        new RedPacketWithdrawRequest()
                .setAccount(account)
                .setAccountName(accountName)
                .setAmount(amount)
                .setPlatform(RedPacketWithdrawRequest.TYPE_PLATFORM_ALI)
                .buildCmd(this.context, new AbstractMustLoginEmptyApiCallback(this) {
                    @Override
                    public void onSuccess() {
                        // Once the presenter is destroyed, the view is not touched.
                        if (isDestroy()) return;
                        view.hideLoading();
                        view.onWithdrawSuccess();
                    }
                }).execute();
    }

    @Override
    public void setUseSavedAccount(boolean use) {
        useSavedAccount = use;
    }

    @Override
    public void resolveAccount(String amount, String enterAccount, String enterName) {
        // In saved mode the typed account and name are ignored, but the typed amount is still
        // used.
        if (useSavedAccount) {
            view.showConfirm(amount, aliPayAccount, aliPayName);
        } else {
            view.showConfirm(amount, enterAccount, enterName);
        }
    }


    private String maskAccount(String account) {
        if (account.contains("@")) {
            String[] arrays = account.split("@");
            StringBuilder sbAccount = new StringBuilder();
            if (arrays[0].length() > 3) {
                String firstName = arrays[0];
                sbAccount.append(firstName.substring(0, 3));
                for (int i = 0; i < firstName.length() - 3; i++) {
                    sbAccount.append("*");
                }
            } else {
                sbAccount.append(arrays[0]);
            }
            sbAccount.append("@").append(arrays[1]);
            return sbAccount.toString();
        } else {
            // Input without @ gives empty text; the only call site checks for @ before calling.
            return "";
        }
    }
}
