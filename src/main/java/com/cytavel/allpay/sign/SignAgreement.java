package com.cytavel.allpay.sign;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.OpenAuthTask;
import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an agreement to Alipay: pay-and-sign order data to PayTask, a sign string to OpenAuthTask,
 * a sign page URI to the app that opens it. Alipay's answer comes back as one of the sign result
 * URIs of SignConfigCenter, which SignAndGrantActivity answers to its caller.
 */
public class SignAgreement {

    private static final String PAY_STATUS_OK = "9000";
    private static final String SIGN_RESPONSE = "alipay_user_agreement_page_sign_response";
    private static final String SIGN_CODE_OK = "10000";

    public static void sign(Context context, final String data) {
        final Activity activity = (Activity) context;
        // payV2 blocks until the cashier closes, so it runs off the main thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(data, true);
            final boolean paid = PAY_STATUS_OK.equals(result.get("resultStatus"));
            new Handler(Looper.getMainLooper()).post(() -> returnResult(activity,
                    paid ? SignConfigCenter.getSuccessUrl() : SignConfigCenter.getFailUrl()));
        }).start();
    }

    public static void signByUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            returnResult(context, SignConfigCenter.getFailUrl());
        }
    }

    public static void signWithStr(final Context context, String signStr) {
        Map<String, String> params = new HashMap<>();
        params.put("sign_params", signStr);
        new OpenAuthTask(context).execute(SignConfigCenter.getSignUrl(), OpenAuthTask.BizType.Deduct, params,
                (resultCode, memo, bundle) -> returnResult(context,
                        isSigned(resultCode, bundle) ? SignConfigCenter.getSignUrl() : SignConfigCenter.getFailUrl()),
                true);
    }

    /**
     * OK from the auth page only means it returned; the agreement is signed when the sign
     * response's own code says so.
     */
    private static boolean isSigned(int resultCode, Bundle bundle) {
        if (resultCode != OpenAuthTask.OK || bundle == null) {
            return false;
        }
        String response = bundle.getString(SIGN_RESPONSE);
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            return SIGN_CODE_OK.equals(new JSONObject(response).optString("code"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the result URI in SignAndGrantActivity, as Alipay's return through the app's scheme
     * does. Without a configured scheme path there is no result address to come back to.
     */
    private static void returnResult(Context context, String url) {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme())) {
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), SignAndGrantActivity.class);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }
}
