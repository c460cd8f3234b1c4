/*
 * Copies the settings of an RVRpcConfig onto an RpcInvokeContext before a call is sent. Each
 * setting is copied only when it is set, so anything the config leaves null keeps whatever value
 * the context already holds. The one static method does all the work and keeps no state of its
 * own.
 */
package com.mpaas.mriver.integration.rpc;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

public final class RpcConfigApplier {

    /**
     * Returns without change if either argument is null; the context is edited in place and
     * nothing is returned.
     */
    public static void applyConfig(RpcInvokeContext invokeContext, RVRpcConfig rvRpcConfig) {
        if (invokeContext == null || rvRpcConfig == null) {
            return;
        }

        // A timeout of 0 is treated like an unset one, so the context keeps its own timeout rather
        // than getting zero.
        if (rvRpcConfig.getTimeout() != null && rvRpcConfig.getTimeout() != 0) {
            //timeout, unit ms
            invokeContext.setTimeout(rvRpcConfig.getTimeout());
        }

        if (rvRpcConfig.getAppId() != null) {
            //设置请求来源应用id
            invokeContext.setAppId(rvRpcConfig.getAppId());
        }

        // Only a non-empty gateway URL replaces the context's; an empty string is skipped just
        // like null.
        if (!TextUtils.isEmpty(rvRpcConfig.getGwUrl())) {
            //支持动态gwUrl
            invokeContext.setGwUrl(rvRpcConfig.getGwUrl());
        }

        if (rvRpcConfig.getRequestHeader() != null) {
            invokeContext.setRequestHeaders(rvRpcConfig.getRequestHeader());
        }

        if (rvRpcConfig.getExtParams() != null) {
            invokeContext.setExtParams(rvRpcConfig.getExtParams());
        }

        if (rvRpcConfig.isCompress() != null) {
            //支持设置是否gzip压缩
            invokeContext.setCompress(rvRpcConfig.isCompress());
        }

        if (rvRpcConfig.getAppKey() != null) {
            // 鉴权方式 AppKey
            invokeContext.setAppKey(rvRpcConfig.getAppKey());
        }

        if (rvRpcConfig.isResetCookie() != null) {
            //支持设置是否清除cookie
            invokeContext.setResetCookie(rvRpcConfig.isResetCookie());
        }

        if (rvRpcConfig.isBgRpc() != null) {
            //支持设置是否是bg rpc
            invokeContext.setBgRpc(rvRpcConfig.isBgRpc());
        }

        if (rvRpcConfig.isAllowRetry() != null) {
            //支持设置是否重试
            invokeContext.setAllowRetry(rvRpcConfig.isAllowRetry());
        }

        if (rvRpcConfig.isUrgent() != null) {
            //设置加急请求
            invokeContext.setUrgent(rvRpcConfig.isUrgent());
        }

        if (rvRpcConfig.isRpcV2() != null) {
            invokeContext.setRpcV2(rvRpcConfig.isRpcV2());
        }

        if (rvRpcConfig.isAllowBgLogin() != null) {
            //登录态非法时，是否允许后台自动登录
            invokeContext.setAllowBgLogin(rvRpcConfig.isAllowBgLogin());
        }

        if (rvRpcConfig.isAllowNonNet() != null) {
            invokeContext.setAllowNonNet(rvRpcConfig.isAllowNonNet());
        }

        if (rvRpcConfig.isSwitchUserLoginRpc() != null) {
            //是否走切换用户后台登录rpc
            invokeContext.setSwitchUserLoginRpc(rvRpcConfig.isSwitchUserLoginRpc());
        }

        if (rvRpcConfig.isGetMethod() != null) {
            //支持强制使用get请求
            invokeContext.setGetMethod(rvRpcConfig.isGetMethod());
        }

        // Both encryption settings write the same disable flag. This one is applied first, so if
        // both are set the next check wins: enable=true and disable=true end with encryption
        // disabled.
        if (rvRpcConfig.isEnableEncrypt() != null) {
            invokeContext.setDisableEncrypt(!rvRpcConfig.isEnableEncrypt());
        }

        if (rvRpcConfig.isDisableEncrypt() != null) {
            invokeContext.setDisableEncrypt(rvRpcConfig.isDisableEncrypt());
        }

    }
}
