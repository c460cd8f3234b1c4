/*
 * Fetches a router list from a remote config gateway and passes it to HLRouter. One shared client
 * is created lazily. init sets the environment tag, registers the client for process lifecycle
 * callbacks, builds the Retrofit instance for that environment and starts the first fetch. After
 * that, each move of the process to the background fetches the list again. getService reuses the
 * cached Retrofit, so its base URL is the one initRetrofit chose most recently.
 */
package com.cytavel.component.hlrouter.extension.net;

import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.cytavel.component.hlrouter.HLRouter;
import com.cytavel.component.hlrouter.callback.HLForegroundCallback;
import com.cytavel.component.hlrouter.core.HLLifecycleChecker;
import com.cytavel.component.hlrouter.model.api.HLRouterListRequest;
import com.cytavel.component.hlrouter.model.entity.HLRouterListInfo;
import com.cytavel.component.hlrouter.model.service.HLRouterNetService;
import com.cytavel.component.logger.Logger;
import com.cytavel.networking.http.core.Fetch;
import com.cytavel.networking.http.core.NetworkingProvider;
import com.cytavel.networking.http.core.callback.ApiObserver;

import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class HLRouterNetClient implements HLForegroundCallback {

    private static final String HL_ROUTER_APP_CODE = "HELLOAPP";
    private static final String HL_ROUTER_PLATFORM_CODE = "Android";
    private static final String DEMOTION_URL = "url";
    /**
     * Marked volatile so that double-checked locking in getInstance never lets another thread see
     * a partly constructed client.
     */
    private static volatile HLRouterNetClient instance;
    /**
     * Empty by default, which matches no case in initRetrofit and so selects the production base
     * URL.
     */
    private String envTag = "";
    private HLRouterListInfo listInfo;
    Retrofit retrofit;

    private HLRouterNetClient() {
    }

    /**
     * The first null test skips the lock once the instance exists. The second test, inside the
     * lock, stops two racing threads from each creating an instance.
     */
    public static HLRouterNetClient getInstance() {
        if (HLRouterNetClient.instance == null) {
            synchronized (HLRouterNetClient.class) {
                if (HLRouterNetClient.instance == null) {
                    HLRouterNetClient.instance = new HLRouterNetClient();
                }
            }
        }
        return HLRouterNetClient.instance;
    }


    /**
     * Sends a request carrying the fixed platform and app codes and subscribes on an IO thread. On
     * success the parsed list replaces HLRouter's router list; on failure only a debug log line is
     * written.
     */
    private void getRouteList() {
        HLRouterListRequest request = new HLRouterListRequest();
        request.setPlatformCode(HL_ROUTER_PLATFORM_CODE);
        request.setAppCode(HL_ROUTER_APP_CODE);
        HLRouterNetClient.getInstance()
                .getService(HLRouterNetService.class)
                .getRouteList(request)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onApiSuccess(Object data) {
                        // Assumes the service delivers an HLRouterListInfo; any other type makes
                        // this cast throw ClassCastException.
                        handleRouteList((HLRouterListInfo) data);
                    }

                    @Override
                    public void onApiFailed(int code, String msg) {
                        super.onApiFailed(code, msg);
                        Logger.d("getRouteList code:" + code + ",msg:" + msg);
                    }

                    public void handleRouteList(HLRouterListInfo listInfo) {
                        super.onApiSuccess(listInfo);
                        HLRouter.setRouterListInfo(listInfo);
                    }
                });
    }

    /**
     * Builds Retrofit on first use if init has not run yet, then creates a new service proxy on
     * each call.
     */
    public <T> T getService(Class<T> clazz) {
        if (retrofit == null) {
            initRetrofit();
        }
        return retrofit.create(clazz);
    }

    /**
     * A null or empty tag keeps the tag already set, so init("") after init("dev") still uses the
     * dev host. If registering the lifecycle observer throws, the error is logged and Retrofit
     * setup and the first fetch still run.
     */
    public void init(String envTag) {
        if (!TextUtils.isEmpty(envTag)) {
            this.envTag = envTag;
        }
        try {
            HLLifecycleChecker hlLifecycleChecker = new HLLifecycleChecker();
            hlLifecycleChecker.setCallback(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(hlLifecycleChecker);
        } catch (Exception e) {
            Logger.e("HLRouterNetClient init error :" + e.getMessage());
        }
        initRetrofit();
        getRouteList();
    }

    /**
     * dev, fat and uat each select their own host. pro, and any other tag including the empty
     * default, keep the production host. Rebuilding replaces the cached Retrofit, but services
     * created earlier stay bound to the old instance and its URL.
     */
    public void initRetrofit() {
        String baseUrl = "https://mobileconfig-gateway.example/api";
        switch (envTag) {
            case "dev":
                baseUrl = "https://dev-mobileconfig-gateway.example/api";
                break;
            case "fat":
                baseUrl = "https://fat-mobileconfig-gateway.example/api";
                break;
            case "pro":
                baseUrl = "https://mobileconfig-gateway.example/api";
                break;
            case "uat":
                baseUrl = "https://uat-mobileconfig-gateway.example/api";
                break;
        }
        // Copied into a final local because the anonymous provider below can only capture
        // effectively final variables, and baseUrl is reassigned above.
        String finalBaseUrl = baseUrl;
        this.retrofit = Fetch.createRetrofit(new NetworkingProvider() {
            @Override
            public void onTestFailed() {

            }

            @Override
            public String url() {
                return finalBaseUrl;
            }

            @Override
            public CryptoConfig customCryptoConfig() {
                // Returns a config whose enabled flag is false for every request made through this
                // Retrofit.
                CryptoConfig cryptoConfig = new CryptoConfig();
                cryptoConfig.setEnabled(false);
                return cryptoConfig;
            }
        });
    }

    @Override
    public void onEnterForeground() {

    }

    @Override
    public void onEnterBackground() {
        // Refetches the list each time the process goes to the background; the result replaces the
        // stored list only if the request succeeds.
        getRouteList();
    }

}
