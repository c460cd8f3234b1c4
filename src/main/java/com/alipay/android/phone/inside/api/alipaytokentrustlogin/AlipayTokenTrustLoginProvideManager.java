/*
 * Process-wide holder for the trust-login provider. getInstance builds the single instance lazily
 * with double-checked locking. While no provider is set, getProvider reflectively instantiates a
 * dispatcher helper class by name and calls its public no-argument init, then returns the field. A
 * provider therefore appears only if setProvider was called before or during that init, and
 * otherwise the result is null.
 */
package com.alipay.android.phone.inside.api.alipaytokentrustlogin;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.lang.reflect.Method;

public class AlipayTokenTrustLoginProvideManager {

    private IAlipayTrustLoginProvider mProvider;

    private final static String TAG = "AlipayTokenTrustLoginProvideManager";
    private static AlipayTokenTrustLoginProvideManager mInstance = null;

    private AlipayTokenTrustLoginProvideManager() {

    }

    public static AlipayTokenTrustLoginProvideManager getInstance() {
        if (mInstance == null) {
            synchronized (AlipayTokenTrustLoginProvideManager.class) {
                if (mInstance == null) {
                    mInstance = new AlipayTokenTrustLoginProvideManager();
                }
            }
        }

        return mInstance;
    }

    private void initProvider() {

        try {
            LoggerFactory.getTraceLogger().debug(TAG, "initProvider");
            // 初始化MYDispatcherHelper
            Class cls = getClass().getClassLoader().loadClass(
                "com.alipay.mypass.biz.dispatch.MYDispatcherHelper");
            Object helper = cls.newInstance();
            Method method = cls.getMethod("init");
            method.setAccessible(true);
            method.invoke(helper);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug(TAG, "initProvider error:" + e.toString());
            e.printStackTrace();

        }
    }

    /**
     * 获取Provider，如果provider为null，则先初始化MYDispatcherHelper
     */
    public IAlipayTrustLoginProvider getProvider() {
        if (mProvider == null) {
            initProvider();
        }
        return mProvider;
    }

    public void setProvider(IAlipayTrustLoginProvider provider) {
        mProvider = provider;
    }
}
