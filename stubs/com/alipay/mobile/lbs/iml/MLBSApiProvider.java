// Stand-in for the mPaaS LBS default API provider (not served). The SDK encrypts through the device's
// security guard; here values are AES-GCM sealed with a key kept in the app's private preferences. The
// environment is the mPaaS application context; errors go to the trace log.
package com.alipay.mobile.lbs.iml;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.lbs.api.IEncryptor;
import com.alipay.mobile.lbs.api.IEnvApi;
import com.alipay.mobile.lbs.api.ILogApi;
import com.alipay.mobile.lbs.api.IMLBSApiProvider;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MLBSApiProvider implements IMLBSApiProvider {
    private static final String PREFS = "mlbs_encrypt";
    private static final int IV_LENGTH = 12;

    private final IEncryptor encryptor = new IEncryptor() {
        @Override
        public String encrypt(String plain) {
            try {
                byte[] iv = new byte[IV_LENGTH];
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
                byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[IV_LENGTH + sealed.length];
                System.arraycopy(iv, 0, out, 0, IV_LENGTH);
                System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String decrypt(String encrypted) {
            try {
                byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, IV_LENGTH));
                return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }
    };

    private static synchronized SecretKeySpec key() {
        SharedPreferences prefs = LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        if (stored == null) {
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            stored = Base64.encodeToString(raw, Base64.NO_WRAP);
            prefs.edit().putString("key", stored).commit();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    @Override
    public IEncryptor getEncryptApi() {
        return encryptor;
    }

    @Override
    public IEnvApi getEnvApi() {
        return new IEnvApi() {
            @Override
            public Context context() {
                return LauncherApplicationAgent.getInstance().getApplicationContext();
            }
        };
    }

    @Override
    public ILogApi getLogApi() {
        return new ILogApi() {
            @Override
            public void e(String tag, Throwable throwable) {
                LoggerFactory.getTraceLogger().error(tag, throwable);
            }
        };
    }
}
