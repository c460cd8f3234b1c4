/*
 * Startup task, run after NetTask and reported as needWait, that initializes the version-update
 * library. run builds an AppUpdateConfig holding a Retrofit from getRetrofit and an IAppInfo, then
 * passes it with the context to HelloAppUpdate.init. The constructor's release flag decides the
 * Retrofit's crypto setting, and its env tag goes into the gateway URL. The location fields of the
 * IAppInfo are read from LocationManager on every call.
 */
package com.cytavel.atlas.application.task.asyn;

import com.cytavel.atlas.application.task.NetTask;
import com.cytavel.bundlelibrary.util.AppUtils;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.networking.http.core.Fetch;
import com.cytavel.networking.http.core.NetworkingProvider;
import com.cytavel.startup.task.Task;
import com.cytavel.versionupdate.HelloAppUpdate;
import com.cytavel.versionupdate.init.config.AppUpdateConfig;
import com.cytavel.versionupdate.init.config.IAppInfo;

import java.util.Collections;
import java.util.List;

import retrofit2.Retrofit;

public class UpdateLibTask extends Task {

    private boolean mIsRelease;
    /**
     * Holds the constructor's mockAddress argument, which is passed on as the env tag for the
     * gateway URL.
     */
    private final String mEnvTag;

    public UpdateLibTask(boolean release, String mockAddress) {
        mIsRelease = release;
        mEnvTag = mockAddress;
    }

    /**
     * Fetch.createRetrofit builds the client from this provider. url asks HelloAppUpdate for the
     * gateway with the fixed "pro" argument and envTag. Crypto is enabled only when isRelease is
     * true, so passing false gives a config with crypto disabled.
     */
    private Retrofit getRetrofit(boolean isRelease, String envTag) {
        NetworkingProvider networkingProvider = new NetworkingProvider() {
            @Override
            public String url() {
                return HelloAppUpdate.INSTANCE.getGatewayUrl("pro", envTag);
            }

            @Override
            public void onTestFailed() {
            }

            @Override
            public CryptoConfig customCryptoConfig() {
                CryptoConfig cryptoConfig = new CryptoConfig();
                cryptoConfig.setEnabled(isRelease);
                return cryptoConfig;
            }
        };
        return Fetch.createRetrofit(networkingProvider);
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        // NetTask is the single dependency; singletonList returns a fixed, unmodifiable one-item
        // list.
        return Collections.singletonList(NetTask.class);
    }

    @Override
    public boolean needWait() {
        return true;
    }

    @Override
    public void run() {
        AppUpdateConfig config = new AppUpdateConfig();
        config.setRetrofit(getRetrofit(mIsRelease, mEnvTag));
        // The location getters query LocationManager each time they are called, so they return
        // whatever it holds then, which may be empty before a location has been resolved.
        config.setAppInfo(new IAppInfo() {
            @Override
            public String getCityCode() {
                return LocationManager.getInstance().getCityCode();
            }

            @Override
            public String getAdCode() {
                return LocationManager.getInstance().getAdCode();
            }

            @Override
            public String getSystemCode() {
                return "Mi2";
            }

            @Override
            public String getCityGuid() {
                return LocationManager.getInstance().getCityCode();
            }

            @Override
            public String getSourceId() {
                // The source ID is the value AppUtils gives for the app's channel or version.
                return AppUtils.getChannelOrVersion(mContext);
            }
        });
        HelloAppUpdate.INSTANCE.init(mContext, config);
    }
}
