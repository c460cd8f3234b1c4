/*
 * Acts as an HTTP call listener for two networking callback interfaces, turning each call's
 * outcome into start or stop signals for GlobalNetActionProcessor, posted to the main thread
 * through one Handler. A successful response signals start unless it is marked as an inner call or
 * as served from cache. A failed response signals stop unless it is an inner call. An exception
 * signals stop, and a socket timeout also makes BeaconManager drop the URI's host. The single
 * instance also looks up the device's public IP on an I/O thread, at creation and on each
 * connectivity broadcast while a network is present.
 */
package com.cytavel.atlas.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talrelia.cknetworking.socketmanager.NetClient;
import com.cytavel.networking.utils.NetworkUtil;
import com.cytavel.bundlelibrary.globalnetaction.GlobalNetActionProcessor;
import com.cytavel.httpdns.cache.BeaconManager;
import com.cytavel.networking.http.core.HttpCallListener;

import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * @des 全局socket和http的网络请求回调
 */
public class GlobalNetClientListener extends HttpCallListener implements NetClient.HttpCallListener {

    /**
     * Bound to the main looper, so GlobalNetActionProcessor is driven from the UI thread whichever
     * thread ran the network callback.
     */
    private Handler mainHandler;
    private static final String netClientTag = "NetClient";
    private static final String wanIpTag = "WANIP";
    private static GlobalNetClientListener instance;
    /**
     * Endpoint read by fetchWanIp; its JSON reply is expected to hold a string code and a data
     * object with an ip field.
     */
    private static String ipInfoUrl = "https://ip.service.example/service/getIpInfo";
    /**
     * Last result of updateCachedIp, written from an I/O thread; an empty string after a failed
     * lookup.
     */
    private String cachedIp;

    /**
     * Reachable only through getInstance. The context serves for the first connectivity check and
     * for registering the receiver.
     */
    private GlobalNetClientListener(Context context) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        fetchIpIfConnected(context);

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * Re-runs the IP lookup on each connectivity broadcast, so a network change refreshes
     * cachedIp.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                fetchIpIfConnected(context);
            }
        }
    }

    /**
     * Builds the instance on the first call; later calls ignore their context and return that same
     * object.
     */
    public static GlobalNetClientListener getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalNetClientListener.class) {
                instance = new GlobalNetClientListener(context);
            }
        }
        return instance;
    }


    private static void onNetException() {
        GlobalNetActionProcessor.getInstance().onNetActionStop();
    }

    /**
     * Skips the lookup when NetworkUtil reports type 0. Otherwise it schedules the lookup on
     * RxJava's I/O scheduler, keeping the blocking request off the calling thread.
     */
    private void fetchIpIfConnected(Context context) {
        // 0 means no network connection
        if (NetworkUtil.getNetWorkType(context) != 0) {
            Schedulers.io().scheduleDirect(this::updateCachedIp);
        }
    }


    private static void onNetFailure() {
        GlobalNetActionProcessor.getInstance().onNetActionStop();
    }

    private static void onNetSuccess() {
        GlobalNetActionProcessor.getInstance().onNetActionStart();
    }

    /**
     * Stores the result even when it is empty, so a failed lookup replaces an earlier address with
     * an empty string.
     */
    private void updateCachedIp() {
        String ip = fetchWanIp();
        cachedIp = ip;
    }

    /**
     * Blocking GET that returns data.ip only when the HTTP status is 200 and the JSON code field
     * equals the string "0". Any other status or code, a parse error or an I/O failure returns "".
     * For example, a code of "1" gives "". On Android's main thread the request throws
     * NetworkOnMainThreadException, which the catch also turns into "".
     */
    public String fetchWanIp() {
        String result = "";
        BufferedReader in = null;
        try {
            String apiUrl = ipInfoUrl;
            URL infoUrl = new URL(apiUrl);
            HttpURLConnection conn = (HttpURLConnection) infoUrl
                    .openConnection();
            // Caching is turned off so each lookup reaches the server.
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code == 200) {
                in = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                String line;
                StringBuilder infoStr = new StringBuilder();
                // Lines are joined without separators, which JSON parsing tolerates.
                while ((line = in.readLine()) != null) {
                    infoStr.append(line);
                }
                String _result = infoStr.toString();
                String ip = "";
                JSONObject jsonObject = new JSONObject(_result);
                // getString throws when the key is missing; the catch below turns that into an
                // empty result.
                String returnCode = jsonObject.getString("code");
                if (returnCode.equals("0")) {
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    ip = dataJson.getString("ip");
                }
                result = ip;
            }
        } catch (Exception e) {
            // any failure leaves the address empty
        }
        return result;
    }

    /**
     * Every exception signals stop. Only a SocketTimeoutException also asks BeaconManager to
     * remove the host taken from the URI.
     */
    @Override
    public void onException(String uri, long timeSpent, Throwable throwable) {
        mainHandler.post(GlobalNetClientListener::onNetException);
        if (throwable instanceof SocketTimeoutException) {
            BeaconManager.Companion.removeHostFromUrl(uri);
        }

    }

    /**
     * resp.header returns null for an absent header; both checks treat null as "not true". So a
     * response without these headers counts as an ordinary network call.
     */
    @Override
    public void onResponse(Response resp, String uri, String method, String errorCode,
                           long timeSpent) {
        boolean isInnerCall = false;
        String isInnerSchedul = resp.header("inner_call");
        if (!TextUtils.isEmpty(isInnerSchedul) && isInnerSchedul.equals("true")) {
            isInnerCall = true;
        }

        if (resp.isSuccessful()) {
            boolean isFromCache = TextUtils.equals(resp.header("cacheResponse"), "true");
            if (!isInnerCall && !isFromCache) {
                mainHandler.post(GlobalNetClientListener::onNetSuccess);
            }
        } else {
            if (!isInnerCall) {
                mainHandler.post(GlobalNetClientListener::onNetFailure);
            }
        }
    }

}
