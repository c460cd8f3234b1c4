/*
 * Process-wide singleton that configures the networking stack and runs the TCP connection. init
 * stores the client identity in ConnectionInfo, creates the SocketChannelManager, and attaches an
 * ApiTcpClient built on it to the shared NetClient, which also gets its HTTP settings. Call order
 * matters: buildClient and enableDynamicCrypto take effect only before init, and setTcpHost plus a
 * ready ConnectionInfo are needed before start or restart. start, stop and restart each run on a
 * new thread, and any environment check that fails ends in the same teardown as stop.
 */
package com.talrelia.cknetworking.socketmanager;

import android.content.Context;

import com.talrelia.cknetworking.data.ConnectionInfo;
import com.talrelia.cknetworking.data.HostAddress;
import com.talrelia.cknetworking.executor.GTaskScheduleThread;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.socketmanager.encrypt.DefaultEncryptorFactory;
import com.talrelia.cknetworking.socketmanager.encrypt.IEncryptorFactory;
import com.talrelia.cknetworking.tcp.ApiTcpClient;
import com.talrelia.cknetworking.tcp.channel.SocketChannelManager;

import okhttp3.OkHttpClient;

public final class CKNetworking {

    /**
     * String keys for TCP notification intents. The action and extras use a different package
     * prefix from the permission, so change any of them together with whatever sends or receives
     * these intents.
     */
    public static final class Notify {
        public static final String ACTION_TCP_NOTIFY = "com.talrelia.cksocketkit.socketmanager.action_tcp_notify";

        public static final String PERMISSION_TCP_RECEIVER = "com.talrelia.cknetworking.permission.tcpreceiver";

        public static final String EXTRA_NOTIFY_TIMESTAMP = "com.talrelia.cksocketkit.socketmanager.timestamp";
        public static final String EXTRA_NOTIFY_USER_ID = "com.talrelia.cksocketkit.socketmanager.userId";
        public static final String EXTRA_NOTIFY_BODY = "com.talrelia.cksocketkit.socketmanager.notifyBody";
        public static final String EXTRA_NOTIFY_CODE = "com.talrelia.cksocketkit.socketmanager.notifyCode";
    }

    private static final String TAG = "CKNetworking";

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private final static CKNetworking instance = new CKNetworking();

    public static CKNetworking getInstance() {
        return instance;
    }

    private CKNetworking() {
    }

    /**
     * Null until setTcpHost; checkEnvironmentValid rejects a null or empty address.
     */
    private HostAddress tcpHostAddress;

    /**
     * Set only as the last step of init, so later init calls do nothing, and an exception partway
     * through leaves it false.
     */
    private boolean isInit = false;

    private NotifyDispatchProxy notifyDispatchProxy;

    private volatile SocketChannelManager socketChannelManager;

    /**
     * Defaults to true, but init always overwrites it with its release argument, which is false
     * through the shorter overloads.
     */
    private boolean isRelease = true;

    /**
     * Read only inside init, so enableDynamicCrypto must be called before init to reach the HTTP
     * client.
     */
    private boolean isDynamicCrypto = false;
    private String secretUrl = "";

    private NetClient client;

    /**
     * Used by setUserInfo to build the encryptor that TCP requests require.
     */
    private IEncryptorFactory encryptorFactory = new DefaultEncryptorFactory();

    /**
     * Replaces the whole NetClient, so a call after init drops the TCP client, __sysTag and
     * systemCode that init set; call it before init.
     */
    public void buildClient(OkHttpClient client) {
        this.client = new NetClient(client);
    }

    public void enableDynamicCrypto(boolean isDynamicCrypto, String secretUrl) {
        this.isDynamicCrypto = isDynamicCrypto;
        this.secretUrl = secretUrl;
    }

    /**
     * Lazily creates a default NetClient when buildClient was never called.
     */
    public NetClient getClient() {
        if (client == null) {
            client = new NetClient();
        }
        return client;
    }

    public static NetClient client() {
        return getInstance().getClient();
    }

    /**
     * Returns true whenever the given host and port do not equal the stored address, as judged by
     * HostAddress.equals.
     */
    public boolean isTcpAddressChange(String host, int port) {
        return !new HostAddress(host, port).equals(tcpHostAddress);
    }

    public void enableLog(boolean enable) {
        Logger.setLogEnable(enable);
    }

    public boolean isRelease() {
        return isRelease;
    }

    public void setRelease(boolean release) {
        isRelease = release;
    }

    /**
     * The init overloads chain down to the full version, filling release=false, __sysTag=null and
     * receiverPermission=null.
     */
    public void init(Context context, String clientCode, String sourceId, int clientVersion) {
        init(context, clientCode, sourceId, clientVersion,false);
    }

    public void init(Context context, String clientCode, String sourceId, int clientVersion, boolean release) {
        init(context,clientCode,sourceId,clientVersion,release,null);
    }

    public void init(Context context, String clientCode, String sourceId, int clientVersion, boolean release, String __sysTag) {
        init(context,clientCode,sourceId,clientVersion,release,__sysTag,null);
    }

    public void init(Context context, String clientCode, String sourceId, int clientVersion, boolean release, String __sysTag, String receiverPermission) {
        if (isInit)
            return;
        setRelease(release);
        // The application context is used so the proxy and socket manager do not keep an Activity
        // alive.
        notifyDispatchProxy = new NotifyDispatchProxy(context.getApplicationContext(), receiverPermission);
        ConnectionInfo.getInstance().setSystemCode(clientCode);
        ConnectionInfo.getInstance().setSourceId(sourceId);
        ConnectionInfo.getInstance().setClientVersion(clientVersion);

        //setup socket
        socketChannelManager = new SocketChannelManager(context.getApplicationContext());
        ApiTcpClient apiTcpClient = new ApiTcpClient(socketChannelManager);
        // getClient creates the NetClient here if needed, so the TCP client, sysTag and systemCode
        // all land on the same instance.
        getClient().setApiTcpClient(apiTcpClient);

        getClient().set__sysTag(__sysTag);

        //setup okhttp
        getClient().setSystemCode(clientCode);
        // Uses the crypto flags captured earlier by enableDynamicCrypto, or false and an empty URL
        // if it was never called.
        getClient().buildOkHttpClientWithCrypto(context,isDynamicCrypto,secretUrl);
        isInit = true;
    }

    public void initClient(String clientId) {
        ConnectionInfo.getInstance().setClientId(clientId);
    }

    /**
     * Builds a new encryptor from the token and key; without it submitTcpRequest fails with
     * -10001. closeTcp clears both the user info and the encryptor, so this must be called again
     * after stop.
     */
    public void setUserInfo(String accessToken, String userId, String key) {
        //build env
        ConnectionInfo.getInstance().setAccessToken(accessToken);
        ConnectionInfo.getInstance().setUserId(userId);

        getClient().setEncryptor(encryptorFactory.createEncryptor(accessToken, key));

    }

    public void setAppVersion(String version) {
        getClient().setVersion(version);
    }

    public void setTcpHost(String tcpIP, int tcpPort) {
        this.tcpHostAddress = new HostAddress(tcpIP, tcpPort);
    }

    /**
     * Both checks throw IllegalStateException, which startTcp and restartTcp catch and turn into
     * closeTcp.
     */
    private void checkEnvironmentValid() throws IllegalStateException {
        //tcp environment
        if (tcpHostAddress == null || tcpHostAddress.isEmpty()) {
            throw new IllegalStateException("set ip address first before use tcp service!");
        }

        if (!ConnectionInfo.getInstance().isReady()) {
            throw new IllegalStateException("connection info is not ready!");
        }
    }

    /**
     * The context argument is not used; each call starts a separate thread for startTcp.
     */
    public void start(Context context) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                startTcp();
            }
        }).start();

    }

    private void startTcp() {
        Logger.d(TAG, "start socket service");
        try {
            checkEnvironmentValid();
            socketChannelManager.setHostAddress(tcpHostAddress);
            // The proxy is removed before it is added under key "0003", so repeated starts do not
            // stack notification listeners.
            socketChannelManager.removeDataReceiveListenersByKey("0003");
            socketChannelManager.addDataReceiveListener("0003", notifyDispatchProxy);
            socketChannelManager.open();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            closeTcp();
        }
    }

    public void stop(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                closeTcp();
            }
        }).start();

    }

    /**
     * Teardown order: stop the task scheduler, detach the notification listener, clear the user
     * info and encryptor, then close the socket. This also runs when startTcp or restartTcp fail
     * their environment check.
     */
    private void closeTcp() {
        GTaskScheduleThread.getInstance().stop();
        Logger.d(TAG, "stop socket service");
        socketChannelManager.removeDataReceiveListenersByKey("0003");
        ConnectionInfo.getInstance().clearUserInfo();
        getClient().setEncryptor(null);
        socketChannelManager.close();
    }

    public void restart(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                restartTcp();
            }
        }).start();
    }

    /**
     * Same setup as startTcp, but calls restart on the channel manager instead of open.
     */
    private void restartTcp() {
        Logger.d(TAG, "restart socket service");
        try {
            checkEnvironmentValid();
            socketChannelManager.setHostAddress(tcpHostAddress);
            socketChannelManager.removeDataReceiveListenersByKey("0003");
            socketChannelManager.addDataReceiveListener("0003", notifyDispatchProxy);
            socketChannelManager.restart();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            closeTcp();
        }
    }

    /**
     * Package-private twin of getSocketChannelManager; both return the same field, which is null
     * before init.
     */
    SocketChannelManager getSocketChannel() {
        return socketChannelManager;
    }

    public SocketChannelManager getSocketChannelManager() {
        return socketChannelManager;
    }
}
