/*
 * Carries the fields of a withdrawal call that is always built with the call name
 * "user.award.withdraw": a platform code, the account, the account holder name and the amount.
 * Each setter returns the request itself, so the presenter can chain the setters and then build
 * and run the command in one expression.
 */
package com.cytavel.userbundle.business.redpacket.account.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RedPacketWithdrawRequest extends UserEmptyMustLoginApiRequest {

    /**
     * Codes for the platform field, matching the 1 and 2 noted on it; the presenter only ever
     * sends TYPE_PLATFORM_ALI.
     */
    public static final int TYPE_PLATFORM_ALI = 1;
    public static final int TYPE_PLATFORM_WX = 2;

    private String token;
    /**
     * 1=支付宝，2=微信
     */
    private int platform;
    private String account;
    /**
     * Kept as text, so the amount the user typed is sent without any parsing or checking here.
     */
    private String amount;
    private String accountName;

    public RedPacketWithdrawRequest() {
        // Every instance is bound to the same call name through the login-required base request.
        super("user.award.withdraw");
    }

    public String getAccount() {
        return account;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAmount() {
        return amount;
    }

    public int getPlatform() {
        return platform;
    }

    @Override
    public String getToken() {
        return token;
    }

    public RedPacketWithdrawRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public RedPacketWithdrawRequest setAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public RedPacketWithdrawRequest setAmount(String amount) {
        this.amount = amount;
        return this;
    }


    public RedPacketWithdrawRequest setPlatform(int platform) {
        this.platform = platform;
        return this;
    }
}
