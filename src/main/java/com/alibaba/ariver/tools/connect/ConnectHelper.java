/*
 * Provides two blocking helpers for the developer-tools connection. One fetches the WebSocket
 * server address from a fixed HTTP config endpoint on the NETWORK executor. The other sends a
 * handshake over an open WebSocketWrapper and waits for the reply. Each passes its result from the
 * callback thread to the waiting caller through a small holder object with a one-count latch. It
 * returns whatever the holder contains once the latch opens or the wait times out.
 */
package com.alibaba.ariver.tools.connect;

import android.os.SystemClock;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ConnectHelper {

    private static final String LOG_TAG = "RVTools_ConnectHelper";

    /**
     * Reads the whole response body into memory in 4096-byte chunks, parses it as JSON and returns
     * its webSocketUrl field. Any failure, such as a connect timeout past 4000 ms, an error status
     * or a non-JSON body, is printed and becomes an empty string.
     */
    private static String getWebSocketServerUrl(){
        HttpURLConnection connection = null;
        try {
            URL url = new URL("https://config.devtools.example/ry");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(4000);
            connection.connect();
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            int len;
            byte[] data = new byte[4096];
            while ((len = is.read(data)) != -1) {
                bao.write(data, 0, len);
            }
            return JSON.parseObject(bao.toString()).getString("webSocketUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 同步握手
     */
    public static HandshakeResponse requestHandshakeSync(final WebSocketWrapper webSocketClient,
                                                         final HandshakeRequest handshakeRequest,
                                                         long timeoutMills) {
        // The holder is final so the anonymous handler can write into it, and the first handshake
        // reply releases its latch.
        final HandshakeResult result = new HandshakeResult();
        // needKeep returning false makes the wrapper drop this handler after one message, so only
        // the first HANDSHAKE reply is recorded.
        ResponseHandler responseHandler = new ResponseHandler() {
            @Override
            public boolean needKeep() {
                return false;
            }

            @Override
            public void onWebSocketClose() {

            }

            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketClient, String msg) {
                RVLogger.d(LOG_TAG, "receive handle shake msg = " + msg);
                result.response = HandshakeResponse.fromJson(msg);
                result.latch.countDown();
            }
        };
        // Registered before the request is sent, so a fast reply cannot arrive while no handler is
        // in place.
        webSocketClient.registerResponseHandler(MessageType.HANDSHAKE, responseHandler);
        String msg = handshakeRequest.toJsonString();
        RVLogger.d(LOG_TAG, "handshake request= " + msg);
        webSocketClient.sendMessage(msg);
        try {
            // If no reply arrives within timeoutMills, await simply returns and the method yields
            // null; an interrupt is logged and ends the wait the same way.
            result.latch.await(timeoutMills, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            RVLogger.e(LOG_TAG, "handleShake timeout, error msg:", e);
        }
        // Drops every HANDSHAKE handler, not only this one, whether or not a reply came.
        webSocketClient.removeAllResponseHandler(MessageType.HANDSHAKE);
        return result.response;
    }
    /**
     * request 请求websocket URL
     */
    public static String requestWebSocketServerUrlSync() {
        // Runs the HTTP fetch on the NETWORK executor and blocks the caller for at most 3000 ms.
        // On timeout the holder still has its initial empty string, so the caller gets an empty
        // URL while the 4000 ms connect may still be running in the background.
        long startTime = SystemClock.elapsedRealtime();
        final ServerUrlResult result = new ServerUrlResult();
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                result.url = getWebSocketServerUrl();
                result.latch.countDown();
            }
        });
        try {
            result.latch.await(3000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long endTime = SystemClock.elapsedRealtime();
        RVLogger.d(LOG_TAG, "request web socket url cost: " + (endTime - startTime) + "ms");
        return result.url;
    }

    /**
     * Holder shared between the background fetch and the waiting caller; url starts empty, so a
     * timed-out wait returns an empty string rather than null.
     */
    private static final class ServerUrlResult {
        CountDownLatch latch = new CountDownLatch(1);
        String url = "";
    }

    /**
     * response stays null unless a handshake reply is parsed before the wait ends.
     */
    private static final class HandshakeResult {
        CountDownLatch latch = new CountDownLatch(1);
        HandshakeResponse response;
    }
}
