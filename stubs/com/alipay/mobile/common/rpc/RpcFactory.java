// Stand-in for the mPaaS RPC factory (not served). A facade interface's proxy turns each call of a
// method marked @OperationType into a POST to the mobile gateway over OkHttp: the header
// "Operation-Type" names the operation, a Wire message argument goes as protobuf, anything else as
// a JSON array of the arguments; the answer is read back into the method's return type the same way.
// The gateway is the manifest meta-data "mobilegw.url", or what the host (a test) sets; without one
// a call fails with RpcException.NO_GATEWAY. Background proxies' calls carry the header "bg-rpc".
package com.alipay.mobile.common.rpc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RpcFactory {
    public static final String GATEWAY_META_DATA = "mobilegw.url";
    private static final MediaType PROTOBUF = MediaType.parse("application/protobuf");
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static volatile String gatewayUrl;
    private static volatile OkHttpClient client;

    private final Context context;
    private final Map<String, String> headers = new HashMap<>();

    public RpcFactory(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** Points every factory at this gateway (null: back to the manifest's). */
    public static void setGatewayUrl(String url) {
        gatewayUrl = url;
    }

    public void addRequestHeader(String name, String value) {
        synchronized (headers) {
            headers.put(name, value);
        }
    }

    public <T> T getRpcProxy(Class<T> facade) {
        return proxy(facade, Collections.<String, String>emptyMap());
    }

    public <T> T getBgRpcProxy(Class<T> facade) {
        return proxy(facade, Collections.singletonMap("bg-rpc", "true"));
    }

    /** A proxy whose calls carry these headers as well (an app's RPC config, say). */
    public <T> T getRpcProxy(Class<T> facade, Map<String, String> extraHeaders) {
        return proxy(facade, extraHeaders == null ? Collections.<String, String>emptyMap() : extraHeaders);
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(final Class<T> facade, final Map<String, String> extraHeaders) {
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                OperationType operation = method.getAnnotation(OperationType.class);
                if (operation == null) {
                    throw new RpcException(RpcException.BAD_RESPONSE, method.getName() + " names no operation");
                }
                return call(operation.value(), method, args, extraHeaders);
            }
        });
    }

    private Object call(String operationType, Method method, Object[] args, Map<String, String> extraHeaders) {
        String url = gateway();
        if (url == null || url.isEmpty()) {
            throw new RpcException(RpcException.NO_GATEWAY, "no RPC gateway for " + operationType);
        }
        boolean pb = args != null && args.length == 1 && args[0] instanceof Message;
        RequestBody body = pb
                ? RequestBody.create(PROTOBUF, ((Message) args[0]).toByteArray())
                : RequestBody.create(JSON_TYPE, JSON.toJSONString(args == null ? new Object[0] : args));
        Request.Builder request = new Request.Builder().url(url).post(body).header("Operation-Type", operationType);
        synchronized (headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        try (Response response = client().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new RpcException(RpcException.SERVER_ERROR, operationType + ": HTTP " + response.code());
            }
            ResponseBody responseBody = response.body();
            byte[] bytes = responseBody == null ? new byte[0] : responseBody.bytes();
            return read(bytes, method);
        } catch (IOException e) {
            throw new RpcException(RpcException.NETWORK_ERROR, operationType + ": " + e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object read(byte[] bytes, Method method) throws IOException {
        Class<?> type = method.getReturnType();
        if (type == void.class) {
            return null;
        }
        if (Message.class.isAssignableFrom(type)) {
            return new Wire().parseFrom(bytes, (Class<? extends Message>) type);
        }
        try {
            return JSON.parseObject(new String(bytes, "UTF-8"), method.getGenericReturnType());
        } catch (RuntimeException e) {
            throw new RpcException(RpcException.BAD_RESPONSE, "unreadable answer: " + e.getMessage(), e);
        }
    }

    private String gateway() {
        if (gatewayUrl != null) {
            return gatewayUrl;
        }
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(GATEWAY_META_DATA);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (RpcFactory.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS).build();
                }
            }
        }
        return client;
    }
}
