/*
 * Builds the encrypted request body for the payment service from a PayProData. getJsonParam merges
 * the caller's JSON param with an action chosen by pay type, the token, the version and, when the
 * login token matches, a ticket. buildPayParam then wraps that JSON through Base64, RC4 and Base64
 * again, and places the result beside the plain token and a source tag. Both methods print the
 * error and return null if anything throws.
 */
package com.dalbelio.module.pay.util;

import android.text.TextUtils;
import android.util.Base64;

import com.cytavel.library.encrypt.NewRC4Utils;
import com.dalbelio.module.pay.CKPayment;
import com.dalbelio.module.pay.data.PayProData;

import org.json.JSONObject;

/**
 * 支付工具类
 */

public class ConversionUtil {

    /**
     * 构建支付云的参数
     */
    public static String buildPayParam(PayProData data, int payProType) {

        String token = data.getToken();
        String key = data.getKey();

        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
            // Base64.DEFAULT wraps its output with newline characters, and these become part of
            // the text that is RC4-encrypted and then encoded again.
            String param = new String(Base64.encodeToString(getJsonParam(data, payProType).getBytes(), Base64.DEFAULT));
            param = NewRC4Utils.INSTANCE.rc4Crypt(key, param);
            String result = new String(Base64.encodeToString(param.getBytes(), Base64.DEFAULT));
            object.put("data", result);
            // The source tag is plain concatenation with no separator; for example, channel "12"
            // and version "3.1" give "Android123.1".
            object.put("source", "Android" + data.getChannelId() + data.getVersion());
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取拼接后的param
     */
    public static String getJsonParam(PayProData data, int payProType) {
        try {
            JSONObject object = null;
            // A blank or whitespace-only param starts from an empty object; non-blank text that is
            // not valid JSON throws, so the method returns null.
            if (data.getParam() != null && data.getParam().trim().length() > 0) {
                object = new JSONObject(data.getParam());
            } else {
                object = new JSONObject();
            }
            // 微信支付的action
            if (payProType == 1) {
                String wxAction = data.getWxAction();
                object.put("action", wxAction);
            } else if (payProType == 2) {
                // 支付宝支付的action
                String aliAction = data.getAliAction();
                object.put("action", aliAction);
            }
            // 带token
            object.put("token", data.getToken());
            // 带版本号
            object.put("version", data.getVersion());
            // 带安全令牌
            if (CKPayment.getInstance().getToken() != null) {
                String ticket = CKPayment.getInstance().getToken().getTicket();
                String token = CKPayment.getInstance().getToken().getToken();
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(ticket)
                        && !TextUtils.isEmpty(data.getToken())
                        && data.getToken().equalsIgnoreCase(token)) {
                    object.put("ticket", ticket);
                }
            }

            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
