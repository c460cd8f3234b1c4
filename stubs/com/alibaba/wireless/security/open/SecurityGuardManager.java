// Stand-in for the Alibaba Security Guard SDK (a security service, not served): no security guard and no
// keys are here, so every component it hands out refuses its calls with
// SecException.ERROR_COMPONENT_UNAVAILABLE, and its initializer tells each listener that it failed. Its
// dynamic data store keeps texts plainly in the app's private preferences (no keys to seal them with).
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;

import com.alibaba.wireless.security.open.misc.ISecurityMarkComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.util.HashMap;

public class SecurityGuardManager {
    private static SecurityGuardManager instance;

    private Context context;

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public static IInitializeComponent getInitializer() {
        return new IInitializeComponent() {
            @Override
            public void registerInitFinishListener(IInitFinishListener listener) {
                listener.onError();
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        final SharedPreferences prefs = context.getSharedPreferences("security_guard_dynamic_store", Context.MODE_PRIVATE);
        return new IDynamicDataStoreComponent() {
            @Override
            public String getString(String key) {
                return prefs.getString(key, null);
            }

            @Override
            public int putString(String key, String value) {
                return prefs.edit().putString(key, value).commit() ? 1 : 0;
            }

            @Override
            public void removeString(String key) {
                prefs.edit().remove(key).apply();
            }
        };
    }

    @SuppressWarnings("unchecked")
    public <T> T getInterface(Class<T> type) throws SecException {
        if (type == ISecurityMarkComponent.class) {
            return (T) new ISecurityMarkComponent() {
                @Override
                public HashMap<String, Object> encrypt(HashMap<String, Object> params) throws SecException {
                    throw unavailable();
                }

                @Override
                public HashMap<String, Object> decrypt(HashMap<String, Object> params) throws SecException {
                    throw unavailable();
                }
            };
        }
        throw unavailable();
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeEncrypt(int mode, String key, String data, String authCode) throws SecException {
                throw unavailable();
            }

            @Override
            public String staticSafeDecrypt(int mode, String key, String data, String authCode) throws SecException {
                throw unavailable();
            }

            @Override
            public byte[] staticBinarySafeEncrypt(int mode, String key, byte[] data, String authCode) throws SecException {
                throw unavailable();
            }

            @Override
            public byte[] staticBinarySafeDecrypt(int mode, String key, byte[] data, String authCode) throws SecException {
                throw unavailable();
            }
        };
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return new IDynamicDataEncryptComponent() {
            @Override
            public String dynamicEncrypt(String data) throws SecException {
                throw unavailable();
            }

            @Override
            public String dynamicDecrypt(String data) throws SecException {
                throw unavailable();
            }
        };
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index, String authCode) throws SecException {
                throw unavailable();
            }
        };
    }

    private static SecException unavailable() {
        return new SecException("no security guard", SecException.ERROR_COMPONENT_UNAVAILABLE);
    }
}
