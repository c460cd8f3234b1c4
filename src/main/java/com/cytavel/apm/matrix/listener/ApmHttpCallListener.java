/*
 * Turns each finished HTTP call into a NetMonitorBean and hands it to APMEventRecorder.saveHBNet.
 * onException covers calls that ended in an exception, with or without a response. onResponse
 * covers calls that got a reply, and marks business success or failure from the parsed code. Both
 * look up the phase timings that ProbeEventListener stamped for the same request and fold them
 * into the bean through parseProbeEvent before building it.
 */
package com.cytavel.apm.matrix.listener;

import android.text.TextUtils;
import android.util.Log;

import com.cytavel.apm.matrix.bean.NetMonitorBean;
import com.cytavel.apm.matrix.bean.ProbeEventEntity;
import com.cytavel.apm.matrix.record.APMEventRecorder;
import com.cytavel.networking.http.core.HttpCallListener;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApmHttpCallListener extends HttpCallListener {

    private ApmHttpCallListener() {
    }

    /**
     * Instances come only from this factory because the constructor is private; the listener holds
     * no fields, so every instance behaves the same.
     */
    public static ApmHttpCallListener create() {
        return new ApmHttpCallListener();
    }

    @SuppressWarnings("ConstantConditions")
    private static void parseProbeEvent(NetMonitorBean.Builder builder, ProbeEventEntity entity) {
        if (entity == null) {
            return;
        }
        long dns = entity.getDnsEnd() - entity.getDnsStart();
        dns = dns < 0 ? 0 : dns;

        // Runs from the end of the request body to the start of the response headers, the wait for
        // the server.
        long wrr = entity.getResponseHeadersStart() - entity.getRequestBodyEnd();
        wrr = wrr < 0 ? 0 : wrr;

        long response = entity.getResponseBodyEnd() - entity.getResponseHeadersStart();
        response = response < 0 ? 0 : response;

        // Covers only call start up to the DNS lookup, not the whole request.
        long request = entity.getDnsStart() - entity.getCallStart();
        request = request < 0 ? 0 : request;

        // Ends at secure connect start, so it counts connect time only and leaves the handshake to
        // ssl.
        long cnn = entity.getSecureConnectStart() - entity.getConnectStart();
        cnn = cnn < 0 ? 0 : cnn;

        long ssl = entity.getSecureConnectEnd() - entity.getSecureConnectStart();
        ssl = ssl < 0 ? 0 : ssl;

        if (!TextUtils.isEmpty(entity.getTlsVersion())) {
            builder.setTlsVersion(entity.getTlsVersion());
        }

        builder.networkDNSTime(dns);
        builder.networkWRRTime(wrr);
        builder.networkResponseTime(response);
        builder.networkRequestTime(request);
        builder.networkCNNTime(cnn);
        builder.networkSSLTime(ssl);
    }

    @Override
    public void onException(Request request, Response response, String url, String action,
                            long responseTime, Throwable throwable) {
        // A missing or empty signature header is recorded as "unknown" rather than left blank.
        String signature = request.headers().get("signature");
        if (TextUtils.isEmpty(signature)) {
            signature = "unknown";
        }
        // No response means the call failed before any HTTP reply; a response here means the
        // server answered but the call still ended in an exception.
        String responseState = response == null ? "networkFailure" : "httpFailure";

        int httpResponseCode = -1;
        int responseCode = -1;
        if (response != null) {
            httpResponseCode = response.code();
            try {
                // peekBody copies the body without consuming it, so later readers still see it; a
                // body that is not JSON or has no integer code leaves responseCode at -1.
                String body = response.peekBody(Long.MAX_VALUE).string();
                JSONObject object = new JSONObject(body);
                responseCode = object.getInt("code");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The error code is the exception's class name, or an empty string when no throwable was
        // passed.
        NetMonitorBean.Builder builder = NetMonitorBean.Builder.newBuilder()
                .url(url)
                .httpResponseCode(httpResponseCode)
                .responseCode(responseCode)
                .state(responseState)
                .action(action)
                .responseTime(responseTime)
                .signature(signature)
                .errorMessage(Log.getStackTraceString(throwable))
                .errorCode(throwable == null ? "" : throwable.getClass().getName());

        // Null when the request has no Invocation tag or its entry was already swept, in which
        // case no timings are added.
        ProbeEventEntity entity = ProbeEventListener.getEventEntity(request);
        parseProbeEvent(builder, entity);

        APMEventRecorder.getInstance().saveHBNet(builder.build());
    }



    @Override
    public void onResponse(Response response, String action, String code, String msg, long responseTime) {
        int responseCode = 0;
        try {
            responseCode = Integer.parseInt(code);
        } catch (Throwable e) {

        }
        String signature = response.request().headers().get("signature");
        String isLaunchStage = response.request().headers().get("isLaunchStage");
        if (TextUtils.isEmpty(signature)) {
            signature = "unknown";
        }
        // A missing launch-stage header is recorded as "0".
        if(TextUtils.isEmpty(isLaunchStage)){
            isLaunchStage = "0";
        }
        NetMonitorBean.Builder builder = NetMonitorBean.Builder.newBuilder()
                .url(response.request().url().toString())
                .action(action)
                .signature(signature)
                .httpResponseCode(response.code())
                .responseCode(responseCode)
                .responseTime(responseTime)
                .launchStage(isLaunchStage)
                .state(responseCode == 0 ? "success" : "businessFailure");

        ProbeEventEntity entity = ProbeEventListener.getEventEntity(response.request());
        parseProbeEvent(builder, entity);

        APMEventRecorder.getInstance().saveHBNet(builder.build());
    }
}
