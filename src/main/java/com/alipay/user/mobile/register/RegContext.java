/*
 * Process-wide singleton that holds the registration flow's local router, RPC router and action
 * center, opens the phone registration screen and resumes a saved registration. The constructor
 * registers both routers as callbacks on the action center, so every caller of getInstance shares
 * one set of routers and one state. goReg builds the launch intent from the given bundle plus the
 * caller's own extras and can push an account into the action center first. recover reloads saved
 * state into the same action center and then reuses goReg. The object also keeps the privacy flag
 * that isNewPrivacyEnable checks.
 */
package com.alipay.user.mobile.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.user.mobile.AliUserInit;
import com.alipay.user.mobile.account.bean.UserInfo;
import com.alipay.user.mobile.db.UserInfoDaoHelper;
import com.alipay.user.mobile.register.model.State;
import com.alipay.user.mobile.register.model.StateUtils;
import com.alipay.user.mobile.register.router.LocalRouter;
import com.alipay.user.mobile.register.router.RPCRouter;
import com.alipay.user.mobile.register.store.ActionCenter;
import com.alipay.user.mobile.register.ui.RegPurePhoneActivity;

import java.util.List;

public class RegContext {
    public LocalRouter localRouter = new LocalRouter();
    public RPCRouter rpcRouter = new RPCRouter();
    public ActionCenter actionCenter;
    private volatile static RegContext instance;

    /**
     * The constructor is private, so only getInstance creates the object, and both callbacks are
     * set before the action center can be used.
     */
    private RegContext() {
        actionCenter = new ActionCenter();
        actionCenter.setLocalCallback(localRouter);
        actionCenter.setRemoteCallback(rpcRouter);
    }

    private void startRegActivity(Activity activity, Bundle bundle, Account account) {
        Intent intent = new Intent(activity, RegPurePhoneActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // The caller's extras are added after the bundle, so when a key appears in both, the
        // launching activity's value replaces the bundle's.
        if(activity.getIntent().getExtras()!=null){
            intent.putExtras(activity.getIntent().getExtras());
        }

        // The account goes into the action center before the activity starts, so the new screen
        // already sees it.
        if (account != null && actionCenter != null) {
            actionCenter.updateAccount(account);
        }

        activity.startActivity(intent);
    }

    /**
     * Double-checked locking: volatile makes other threads see a fully built instance, and the
     * second check stops two threads that both saw null from creating two instances.
     */
    public static RegContext getInstance() {
        if (instance == null) {
            synchronized (RegContext.class) {
                if (instance == null) {
                    instance = new RegContext();
                }
            }
        }
        return instance;
    }

    public void goReg(Activity activity, Bundle bundle, Account account) {
        if (activity == null) {
            return;
        }
        startRegActivity(activity, bundle, account);
    }

    /**
     * Only the exact string "YES" enables the new privacy version; null or any other value means
     * disabled.
     */
    private String newPrivacyFlag;

    //是否是新版协议
    public boolean isNewPrivacyEnable() {
        return "YES".equals(newPrivacyFlag);
    }

    /**
     * Returns true only when it relaunches registration from saved state; it returns false when a
     * stored user exists (after clearing the saved state), when the saved state is empty, or when
     * there is no action center.
     */
    public boolean recover(Activity activity) {

        List<UserInfo> userInfoList = UserInfoDaoHelper.getInstance(AliUserInit.getApplicationContext()).getAllUserInfoList();
        if(userInfoList != null && !userInfoList.isEmpty()){
            //已经登陆过,清理
            StateUtils.clearState();
            return false;
        }
        
        State state = StateUtils.fromSp();
        if(state.isEmpty()){
            return false;
        }
        
        if(actionCenter == null){
            return false;
        }
        
        // The state is loaded before the screen is launched, so the registration screen resumes
        // from it.
        actionCenter.initState(state);
        
        RegistParam regParam = new RegistParam();
        regParam.country = state.getAccount().getFullAreaCode();
        regParam.countryName = state.getAccount().getAreaName();
        regParam.registAccount = state.getAccount().getAccountForRPC();
        
        // Passing a null account skips updateAccount, which keeps the account that was just
        // restored.
        goReg(activity,null,null);
        
        return true;
    }

    public void setNewPrivacyEnable(String newPrivacyEnable) {
        this.newPrivacyFlag = newPrivacyEnable;
    }
}
