// Stand-in for the mPaaS multimedia SDK (not served): sets up its services outside the mPaaS framework
// and hands them out by class.
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.interf.APMultimediaImageServiceProtocol;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NoAlipayFrameworkUtils {

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private static volatile Context appContext;

    public static void initEnv(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getMediaService(Class<T> clazz) {
        if (appContext == null) {
            throw new IllegalStateException("initEnv must run before getMediaService");
        }
        Object service = services.get(clazz);
        if (service == null && clazz == APMFileService.class) {
            service = new APMFileService(appContext);
            services.put(clazz, service);
        } else if (service == null && clazz == APMultimediaImageServiceProtocol.class) {
            service = new ImageServiceProtocolImpl();
            services.put(clazz, service);
        }
        return (T) service;
    }
}
