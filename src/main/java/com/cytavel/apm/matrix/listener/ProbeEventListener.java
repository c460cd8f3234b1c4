/*
 * Records wall-clock timestamps for the phases of an OkHttp call into a ProbeEventEntity, kept in
 * a static map keyed by the hash code of the request's retrofit Invocation tag, so calls without
 * that tag are never tracked. callStart creates the entry, every other callback only updates an
 * entry that already exists, and callEnd or callFailed give it an expiry ten seconds ahead. A
 * shared background handler sweeps expired entries every minute, while ApmHttpCallListener reads
 * entries through getEventEntity(Request). Because the map and cleaner are static, all listener
 * instances write to and clean the same state.
 */
package com.cytavel.apm.matrix.listener;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cytavel.apm.matrix.bean.ProbeEventEntity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;

public class ProbeEventListener extends EventListener {
    private static final String TAG = "apmhttpdev";

    /**
     * Message what-code that handleMessage acts on; any other message is ignored.
     */
    private static final int MSG_DO_CLEAN = 9527;
    /**
     * Interval between sweeps, in milliseconds (one minute).
     */
    private static final long DURATION_TO_CLEAN = 60 * 1000;
    /**
     * How long an entry stays after its call ends or fails, in milliseconds; it is dropped at the
     * first sweep after that, so it lives roughly 10 to 70 seconds past the end of the call.
     */
    private static final long DURATION_TO_INVALID = 10 * 1000;

    private static HandlerThread handlerThread;
    private static Handler cleaner;

    /**
     * Shared by every instance; callbacks write it from call threads while the cleaner removes
     * from its own thread, hence the concurrent map.
     */
    private static ConcurrentHashMap<Integer, ProbeEventEntity> callMap = new ConcurrentHashMap<>();

    private ProbeEventListener() {
        // The thread and handler are static and shared, so only the first create() starts them.
        if (handlerThread != null) {
            return;
        }
        handlerThread = new HandlerThread("apm-network-monitor-cleaner-thread");
        handlerThread.start();
        cleaner = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DO_CLEAN) {
                    List<Integer> items = new ArrayList<>();
                    long now = System.currentTimeMillis();

                    for (Map.Entry<Integer, ProbeEventEntity> entry : callMap.entrySet()) {
                        // An entry counts as expired once its invalid time is at or before now,
                        // e.g. a call ending at 5000 gets 15000 and is removed by the first sweep
                        // at or after 15000.
                        if (entry.getValue().getInvalidTime() <= now) {
                            items.add(entry.getKey());
                        }
                    }

                    for (Integer integer : items) {
                        callMap.remove(integer);
                    }
                    // Dropping any pending clean before re-posting keeps a single sweep scheduled,
                    // so sweeps repeat every minute for the life of the thread.
                    removeMessages(MSG_DO_CLEAN);
                    sendEmptyMessageDelayed(MSG_DO_CLEAN, DURATION_TO_CLEAN);
                }
            }
        };
        cleaner.removeMessages(MSG_DO_CLEAN);
        cleaner.sendEmptyMessageDelayed(MSG_DO_CLEAN, DURATION_TO_CLEAN);
    }

    /**
     * Synchronized so two threads creating listeners at once can't both see a null handlerThread
     * and start two cleaner threads.
     */
    public static synchronized ProbeEventListener create() {
        return new ProbeEventListener();
    }

    public static ProbeEventEntity getEventEntity(Integer hashcode) {
        return callMap.get(hashcode);
    }

    public static ProbeEventEntity getEventEntity(Call call) {
        if (call == null) {
            return null;
        }

        return getEventEntity(call.request());
    }

    /**
     * The key is the Invocation tag's hash code, the same key callStart stores under; a request
     * without the tag, such as one not built by retrofit, yields null.
     */
    public static ProbeEventEntity getEventEntity(Request request) {
        if (request == null) {
            return null;
        }

        Invocation invocation = request.tag(Invocation.class);
        if (invocation == null) {
            return null;
        }

        return getEventEntity(invocation.hashCode());
    }

    private static String printMap(ConcurrentHashMap<Integer, ?> map) {
        StringBuilder stringBuilder = new StringBuilder("{\n");

        for (Map.Entry<Integer, ?> entry : map.entrySet()) {
            stringBuilder.append("call, key: ").append(entry.getKey()).append(", value: ").append(entry.getValue()).append("\n");
        }

        stringBuilder.append("\n}");
        return stringBuilder.toString();
    }

    /**
     * Drops the call's entry at once instead of waiting for it to expire and be swept; does
     * nothing for a null call or one without an Invocation tag.
     */
    public static void removeCall(Call call) {
        if (call == null) {
            return;
        }

        Invocation invocation = call.request().tag(Invocation.class);
        if (invocation == null) {
            return;
        }

        if (callMap.containsKey(invocation.hashCode()))
            callMap.remove(invocation.hashCode());
    }

    @Override
    public void callEnd(Call call) {
        // The expiry starts only here, keeping the timings readable for ten more seconds before a
        // sweep may drop them.
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setCallEnd(System.currentTimeMillis());
            entity.setInvalidTime(System.currentTimeMillis() + DURATION_TO_INVALID);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setCallFailed(System.currentTimeMillis());
            entity.setInvalidTime(System.currentTimeMillis() + DURATION_TO_INVALID);
        }
    }

    @Override
    public void callStart(Call call) {
        // Any earlier entry under the same key is replaced, so a call whose Invocation has an
        // equal hash starts with fresh timings.
        Invocation invocation = call.request().tag(Invocation.class);
        if (invocation == null) {
            return;
        }

        ProbeEventEntity entity = new ProbeEventEntity();
        entity.setCallStart(System.currentTimeMillis());
        callMap.put(invocation.hashCode(), entity);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setConnectEnd(System.currentTimeMillis());
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setConnectFailed(System.currentTimeMillis());
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // Like the other phase callbacks this only stamps an existing entry; if it fires more than
        // once for a call, such as connect attempts to several addresses, the later time
        // overwrites the earlier.
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setConnectStart(System.currentTimeMillis());
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setConnectAcquired(System.currentTimeMillis());
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setConnectionReleased(System.currentTimeMillis());
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setDnsEnd(System.currentTimeMillis());
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setDnsStart(System.currentTimeMillis());
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setRequestBodyEnd(System.currentTimeMillis());
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setRequestBodyStart(System.currentTimeMillis());
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setRequestHeadersEnd(System.currentTimeMillis());
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setRequestHeadersStart(System.currentTimeMillis());
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setResponseBodyEnd(System.currentTimeMillis());
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setResponseBodyStart(System.currentTimeMillis());
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setResponseHeadersEnd(System.currentTimeMillis());
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setResponseHeadersStart(System.currentTimeMillis());
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setSecureConnectEnd(System.currentTimeMillis());
            // javaName gives the protocol's standard name, such as TLSv1.3, which
            // ApmHttpCallListener copies into the bean when non-empty.
            if (handshake != null && handshake.tlsVersion() != null) {
                entity.setTlsVersion(handshake.tlsVersion().javaName());
            }
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        ProbeEventEntity entity = getEventEntity(call);
        if (entity != null) {
            entity.setSecureConnectStart(System.currentTimeMillis());
        }
    }
}
