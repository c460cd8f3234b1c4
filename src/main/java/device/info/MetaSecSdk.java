/*
 * Entry point that initialises a native-backed SDK once per process and registers configurations
 * for each app. register runs initSdk on its first call, which stores the application context,
 * loads the native library from the given path and installs numbered handlers in HandlerRegistry.
 * It then turns the config into a positional JSON array and passes it to handler 67108865, keeping
 * the config only when that returns true. getClient later wraps the engine value from handler
 * 67108866 in a SecurityClient, while updateDeviceIds and notifyTokenLoaded push device IDs to the
 * per-app manager and tokens to observers.
 */
package device.info;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.volcengine.mobsecBiz.metasec.listener.ITokenObserver;
import com.volcengine.mobsecBiz.metasec.ml.MSManager;
import com.volcengine.mobsecBiz.metasec.ml.MSManagerUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

public class MetaSecSdk {

    /**
     * SecurityCallback
     */
    public interface SecurityCallback {

        void report(String customData);

        String getToken();

        /**
         * set device id
         */
        void setBDDeviceID(String did);

        /**
         * set install id
         */
        void setInstallID(String iid);

        void setCollectMode(int mode);
    }

    /**
     * Set once initialisation has finished; it stops repeated initialisation and makes getClient
     * return null before that point.
     */
    private static volatile boolean initialized = false;
    /**
     * Records that the one-time init report has been sent; the report is also skipped once forced
     * is true.
     */
    private static volatile boolean inited2 = false;
    /**
     * Becomes true after the first updateDeviceIds call that finds a manager, and from then on ID
     * updates are ignored for every app in the process.
     */
    private static volatile boolean forced = false;
    /**
     * Keyed by the resolved app ID (appId, else fallbackAppId); an entry exists only after handler
     * 67108865 has accepted that config.
     */
    private final static Map<String, SdkConfig> configs = new ConcurrentHashMap<String, SdkConfig>();
    /**
     * Filled only during the first initialisation, so it holds only the observers of the first
     * config registered.
     */
    private static Set<ITokenObserver> tokenObservers = new CopyOnWriteArraySet<ITokenObserver>();

    protected MetaSecSdk() {

    }

    public static String getSdkVersion() {
        // The version string comes from handler 67108867 in the registry.
        return (String) HandlerRegistry.invoke(67108867);
    }

    /**
     * Returns null until initialisation has run, when the registry gives no engine for this ID, or
     * when no config is stored under it; the engine value is cast to Long.
     */
    public synchronized static SecurityCallback getClient(String appID) {

        if (appID == null)
            throw new NullPointerException("appID must be set");

        if (!initialized)
            return null;

        Object eng = HandlerRegistry.invoke(67108866, appID);

        if (eng == null)
            return null;

        // configs is keyed by the resolved ID, so an app registered through fallbackAppId must be
        // looked up with that fallback value.
        SdkConfig config = configs.get(appID);
        if (config == null)
            return null;

        return new SecurityClient(config, AppHolder.getInstance().getContext(), (Long) eng);
    }

    /**
     * After the first run this does nothing, whatever context or library path later callers pass.
     */
    static synchronized void initSdk(Context context, String soPath) {
        if (!initialized) {

            // Only the application context is stored, so no shorter-lived context is held by the
            // singleton.
            Context ac = context.getApplicationContext();

            AppHolder.getInstance().setContext(ac);

            LibraryLoader.load(ac, soPath);

            StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            // Each call registers a handler object under a numeric code;
            // Bootstrap.registerHandlers adds more after these.
            HandlerRegistry.invoke(16777218, new Handler1000002());
            HandlerRegistry.invoke(16777217, new Handler1000001());
            StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            HandlerRegistry.invoke(16777219, new Handler1000003());
            HandlerRegistry.invoke(16777221, new Handler1000005());
            HandlerRegistry.invoke(16777222, new Handler1000006());
            HandlerRegistry.invoke(16777223, new Handler1000007());
            HandlerRegistry.invoke(16777224, new Handler1000008());
            HandlerRegistry.invoke(16777225, new Handler1000009());

            HandlerRegistry.invoke(16777226, new Handler100000A());

            HandlerRegistry.invoke(16777228, new Handler100000C());
            HandlerRegistry.invoke(16777232, new Handler1000010());
            HandlerRegistry.invoke(16777233, new Handler1000011());
            HandlerRegistry.invoke(16777235, new Handler1000013());
            HandlerRegistry.invoke(16777238, new Handler1000016());
            HandlerRegistry.invoke(16777239, new Handler1000017());
            HandlerRegistry.invoke(16777241, new Handler1000019());
            HandlerRegistry.invoke(16777242, new Handler100001A());
            HandlerRegistry.invoke(16777243, new Handler100001B());
            HandlerRegistry.invoke(16777244, new Handler100001C());
            HandlerRegistry.invoke(16777245, new SimStateChecker());
            HandlerRegistry.invoke(16777246, new ServiceWarmup());
            HandlerRegistry.invoke(16777247, new Handler100001F());
            HandlerRegistry.invoke(16777248, new Handler1000020());
            HandlerRegistry.invoke(16777249, new Handler1000021());
            HandlerRegistry.invoke(16777250, new Handler1000022());
            HandlerRegistry.invoke(16777251, new Handler1000023());
            HandlerRegistry.invoke(16777240, new Handler1000018());
            HandlerRegistry.invoke(16777252, new Handler1000024());
            HandlerRegistry.invoke(16777253, new Handler1000025());
            HandlerRegistry.invoke(16777254, new Handler1000026());
            HandlerRegistry.invoke(16777255, new Handler1000027());
            HandlerRegistry.invoke(16777256, new Handler1000028());
            HandlerRegistry.invoke(16777257, new Handler1000029());
            HandlerRegistry.invoke(16777258, new Handler100002A());
            HandlerRegistry.invoke(16777259, new Handler100002B());

            HandlerRegistry.invoke(33554435, new Handler2000003());

            Bootstrap.registerHandlers();

            com.volcengine.mobsecBiz.metasec.ml.a.a();

            StringDecoder.decode(16777219, 0, 0L, null, ac);

            initialized = true;
        }

    }


    /**
     * 注册
     *
     * @param context Context
     * @param cfg     Config
     * @return 是否成功
     */
    public static boolean register(Context context, SdkConfig cfg, String soLibraryPath, String libraryPath) {

        // The whole registration holds the class lock, so concurrent register calls run one at a
        // time.
        synchronized (MetaSecSdk.class) {

            if (context == null)
                throw new NullPointerException("context could not be null");

            if (cfg == null)
                throw new NullPointerException("config could not be null");

            // A non-empty appId wins, otherwise fallbackAppId is used, and if both are null or
            // empty the call throws; for example appId "" with fallback "x" resolves to "x".
            String appId = (cfg.appId != null && cfg.appId.length() > 0) ? cfg.appId : cfg.fallbackAppId;
            if (appId == null || appId.length() <= 0)
                throw new NullPointerException("appID must be set");

            if (!initialized) {
                synchronized (MetaSecSdk.class) {
                    if (!initialized) {
                        initSdk(context, soLibraryPath);
                        // Token observers and the AppLog observer are attached only during this
                        // first pass, so they come from the first config only; the AppLog observer
                        // is also skipped unless ApkMapReader.canLoadPrimary() is true.
                        tokenObservers.addAll(cfg.tokenObservers);
                        if (ApkMapReader.canLoadPrimary()) {
                            AppLog.addDataObserver(new AppLogObserver(cfg));
                        }
                        initialized = true;
                    }
                }
            }
            // Registering an app ID that is already stored skips all of this and returns false.
            if (!configs.containsKey(appId)) {
                // The receiver reads entries by position: ten sanitised strings, then collectMode,
                // debugMode and timeout as strings, then the custom and extra parameter arrays, so
                // reordering changes their meaning. The first slot is cfg.appId as given, not the
                // resolved ID.
                JSONArray cfgArray = new JSONArray();
                cfgArray.put(cfg.sanitize(cfg.appId));
                cfgArray.put(cfg.sanitize(cfg.license));
                cfgArray.put(cfg.sanitize(cfg.fallbackAppId));
                cfgArray.put(cfg.sanitize(cfg.channel));
                cfgArray.put(cfg.sanitize(VersionInfo.getVersion()));
                cfgArray.put(cfg.sanitize(cfg.deviceId));
                cfgArray.put(cfg.sanitize(cfg.installId));
                cfgArray.put(cfg.sanitize(cfg.sessionId));
                cfgArray.put(cfg.sanitize(cfg.region));
                cfgArray.put(cfg.sanitize(cfg.clientType));
                cfgArray.put(String.valueOf(cfg.collectMode));
                cfgArray.put(String.valueOf(cfg.debugMode));
                cfgArray.put(String.valueOf(cfg.timeout));
                JSONArray params = new JSONArray();
                // Parameters are flattened into alternating key and value entries, and entries
                // with null or empty keys are dropped; a map {"a":"1","":"2"} yields ["a","1"].
                for (Map.Entry<String, String> p : cfg.customParams.entrySet()) {
                    if (!TextUtils.isEmpty(p.getKey())) {
                        params.put(cfg.sanitize(p.getKey()));
                        params.put(cfg.sanitize(p.getValue()));
                    }
                }
                cfgArray.put(params);
                JSONArray extra = new JSONArray();
                for (Map.Entry<String, String> p : cfg.extraParams.entrySet()) {
                    if (!TextUtils.isEmpty(p.getKey())) {
                        extra.put(cfg.sanitize(p.getKey()));
                        extra.put(cfg.sanitize(p.getValue()));
                    }
                }
                cfgArray.put(extra);
                // On a false result the config is not stored, so a later register call for the
                // same ID runs this again.
                Boolean ret = (Boolean) HandlerRegistry.invoke(67108865, cfgArray.toString());
                if (!ret) {
                    return false;
                } else {
                    configs.put(appId, cfg);

                    // The manager is looked up by cfg.appId, not by the resolved ID.
                    final String _key = cfg.appId;
                    MSManager msManager = MSManagerUtils.get(_key);
                    if (msManager != null) {
                        // If AppLog already holds both IDs they are pushed at once, without
                        // waiting for an AppLogObserver callback.
                        if (ApkMapReader.canLoadPrimary() && !TextUtils.isEmpty(AppLog.getDid()) && !TextUtils.isEmpty(AppLog.getIid())) {
                            updateDeviceIds(AppLog.getDid(), AppLog.getIid(), _key);
                        }
                        // report init
                        if (!inited2 && !forced) {
                            synchronized (MetaSecSdk.class) {
                                if (!inited2 && !forced) {
                                    msManager.report("_init_report");
                                    inited2 = true;
                                }
                            }
                        }
                    }
                    // True is returned only when a new config has been stored.
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 通知 token 观察者
     *
     * @param tokenStr Token
     */
    public static void notifyTokenLoaded(String tokenStr) {
        // Null or empty tokens are not forwarded; the copy-on-write set lets this loop run while
        // another thread adds observers.
        if (!TextUtils.isEmpty(tokenStr)) {
            for (ITokenObserver observer : tokenObservers) {
                observer.onTokenLoaded(tokenStr);
            }
        }
    }

    /**
     * 只有第一次更新 did / iid 生效
     */
    static void updateDeviceIds(String did, String iid, String appKey) {
        // Returns with no effect when no manager exists for the key, leaving forced false so a
        // later call can still apply its IDs.
        MSManager msManager = MSManagerUtils.get(appKey);
        if (msManager == null)
            return;

        // Checked twice around the class lock, so only the first successful caller, across all
        // apps, sets the IDs and sends the update report.
        if (!forced) {
            synchronized (MetaSecSdk.class) {
                if (!forced) {
                    msManager.setBDDeviceID(did);
                    msManager.setInstallID(iid);
                    msManager.report("_update_bddid");
                    forced = true;
                }
            }
        }
    }

}
