/*
 * Holds the register flow's mutable state: the account, the latest response, scene, page, token,
 * type and an extra Bundle. edit() hands out a copy so readers do not share the account or Bundle
 * objects. The string-based updateAccount changes the account in place and then asks StateUtils to
 * persist, which writes the account of the ActionCenter's current state rather than necessarily
 * this one.
 */
package com.alipay.user.mobile.register.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.inside.mobile.common.rpc.RpcException;
import com.alipay.mobileapp.biz.rpc.unifyregister.vo.pb.UnifyRegisterAllResPb;
import com.alipay.user.mobile.register.Account;

/**
 * 注册状态对象
 */
public class State {

    /**
     * 总开关KEY
     */
    public static final String SWITCH_KEY = "reg_entry";

    /**
     * Not final, so it can be reassigned at runtime; it starts with the same value as SWITCH_OFF.
     */
    public static String REG_ENTRY_SWITCH = "0";
    /*总开关：0-关闭新注册流程*/
    public static final String SWITCH_OFF = "0";
    /*总开关：1-仅走新注册流程*/
    public static final String SWITCH_NEW = "1";
    /*总开关：2-仅走原注册流程*/
    public static final String SWITCH_OLD = "2";
    /*总开关：3-同时支持新老注册流程*/
    public static final String SWITCH_ALL = "3";

    /**
     * 注册账号
     */
    private Account account;

    /**
     * 注册响应
     */
    public UnifyRegisterAllResPb res;

    /**
     * 注册场景
     */
    public String scene;

    /**
     * 状态类型，volatile同步
     */
    public volatile int type;

    /**
     * 下一步异步注册结果token
     */
    public String token;

    /**
     * 当前页面
     */
    public String page;

    /**
     * 注册异常类
     */
    public RpcException exception;

    /**
     * 额外参数在此处存放，可自定义常量Key
     */
    public Bundle bundle;

    /**
     * 提供简单的复制功能，确保线程安全，自定义拷贝对象可以重写此方法
     */
    public synchronized State edit() {
        // res is shared by reference, while the account and Bundle get new instances, and a null
        // account becomes an empty Account.
        State state = new State();

        state.type = this.type;
        state.res = this.res;
        state.scene = this.scene;
        state.token = this.token;
        state.page = this.page;
        state.account = account != null ? new Account(account) : new Account();
        if (bundle != null) {
            state.bundle = new Bundle(this.bundle);
        }
        return state;
    }

    public Account getAccount() {
        return account;
    }

    public boolean isEmpty() {
        // True only when every field checked here is at its default; exception is not among the
        // checked fields.
        return this.res == null && TextUtils.isEmpty(this.scene) && TextUtils.isEmpty(this.page) && this.type == 0 && TextUtils.isEmpty(this.token)
                && (this.bundle == null || this.bundle.isEmpty()) && (this.account == null || this.account.isEmpty());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder().append(super.toString()).append(" ")
                .append(this.type).append(" ").append(this.scene).append(" ").append(this.page)
                .append(" ").append(this.res == null ? "" : this.res.resultStatus);
        return builder.toString();
    }

    /**
     * Stores a copy, so later changes to the passed Account do not reach this state.
     */
    public void updateAccount(Account account) {
        this.account = new Account(account);
    }

    public void updateAccount(String regionCode, String mobile, String regionName) {
        if (this.account == null) {
            this.account = new Account(regionCode, mobile, regionName);
        } else {
            this.account.update(regionCode, mobile, regionName);
        }
        // 更新本地缓存
        StateUtils.update();
    }

}
