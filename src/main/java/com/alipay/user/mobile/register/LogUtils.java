/*
 * Sends behavior log records through LogAgent and attaches the current registration token and
 * account when the shared RegContext holds a state. The click and open methods read the state
 * through the singleton's actionCenter, pass the token as the user-info argument and the account
 * string as the phone-number argument, and pass null for either when it is missing. eventLog sends
 * only what its caller gives it and reads no state. openViaRpc packs the account and token into a
 * property map under the keys "account" and "token" and sends it with the fixed action "openPage".
 */
package com.alipay.user.mobile.register;

import com.alipay.user.mobile.log.LogAgent;
import com.alipay.user.mobile.register.model.State;

import java.util.HashMap;
import java.util.Map;

public class LogUtils {

    /**
     * Both user fields stay null when there is no action center or no state yet, so this can log
     * before any registration state exists.
     */
    public static void clickLog(String id, String value) {
        String userInfo = null;
        String phoneNumber = null;
        // Both objects are checked for null before the state is read, so a missing state gives
        // null fields instead of an exception.
        if(RegContext.getInstance().actionCenter !=null && RegContext.getInstance().actionCenter.getState() !=null) {
            State state = RegContext.getInstance().actionCenter.getState();
            userInfo = state.token;
            if(state.getAccount()!=null){
                // The phone-number argument is the string that asAccount returns; it stays null
                // when the state has no account.
                phoneNumber = state.getAccount().asAccount();
            }
        }
        LogAgent.logBehavorClick(id,value,null,phoneNumber,userInfo);
    }

    public static void openLog(String id, String value) {
        String userInfo = null;
        String phoneNumber = null;
        if(RegContext.getInstance().actionCenter !=null && RegContext.getInstance().actionCenter.getState() !=null) {
            State state = RegContext.getInstance().actionCenter.getState();
            userInfo = state.token;
            if(state.getAccount()!=null){
                phoneNumber = state.getAccount().asAccount();
            }
        }
        LogAgent.logBehavorOpen(id,value,null,phoneNumber,userInfo);
    }

    /**
     * No registration state is read here, and the last two LogAgent arguments are always null.
     */
    public static void eventLog(String id, String action, String seedId,String type) {
        LogAgent.logBehaviorEvent(id,action,seedId,type,null,null);
    }
    
    /**
     * This overload collects the same state as the two-argument clickLog and also forwards action
     * and seedId through logBehavorClickParams.
     */
    public static void clickLog(String id, String value,String action,String seedId) {
        String userInfo = null;
        String phoneNumber = null;
        if(RegContext.getInstance().actionCenter !=null && RegContext.getInstance().actionCenter.getState() !=null) {
            State state = RegContext.getInstance().actionCenter.getState();
            userInfo = state.token;
            if(state.getAccount()!=null){
                phoneNumber = state.getAccount().asAccount();
            }
        }
        LogAgent.logBehavorClickParams(id,value,null,phoneNumber,userInfo,action,seedId,null);
    }

    /**
     * This overload collects the same state as the two-argument openLog and also forwards action
     * and seedId to the longer logBehavorOpen overload.
     */
    public static void openLog(String id, String value,String action,String seedId) {
        String userInfo = null;
        String phoneNumber = null;
        if(RegContext.getInstance().actionCenter !=null && RegContext.getInstance().actionCenter.getState() !=null) {
            State state = RegContext.getInstance().actionCenter.getState();
            userInfo = state.token;
            if(state.getAccount()!=null){
                phoneNumber = state.getAccount().asAccount();
            }
        }
        LogAgent.logBehavorOpen(id,value,null,phoneNumber,userInfo,action,seedId,null);
    }

    public static void openViaRpc(String page, String eventId, String arg1, String arg2){
        String userInfo = null;
        String phoneNumber = null;
        if(RegContext.getInstance().actionCenter !=null && RegContext.getInstance().actionCenter.getState() !=null) {
            State state = RegContext.getInstance().actionCenter.getState();
            userInfo = state.token;
            if(state.getAccount()!=null){
                phoneNumber = state.getAccount().asAccount();
            }
        }
        // A HashMap accepts null values, so both keys are always present, even when they hold null
        // because no state exists.
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("account", phoneNumber);
        properties.put("token", userInfo);
        LogAgent.logViaRpc(page, eventId, arg1, arg2, null, properties, "openPage");
    }
}
