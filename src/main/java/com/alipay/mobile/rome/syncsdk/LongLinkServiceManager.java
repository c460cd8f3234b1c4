/*
 * Singleton front end that connects the app's ILongLinkCallBack to LongLinkService: setters push
 * app, device and host settings into the config singletons, the link methods start or stop the
 * connection, and service events come back through an inner notifier that forwards them to the
 * stored callback. init must be given a non-null callback before connect runs or the notifier is
 * registered. When LinkManager reports any link type other than SPDY or LONGLINK, the start, stop,
 * status and init paths return early and leave LongLinkService untouched. The callback field is
 * the only state shared between caller threads and the notifier.
 */
package com.alipay.mobile.rome.syncsdk;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.config.LongLinkHostAddr;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.constant.LinkConstants;
import com.alipay.mobile.rome.syncsdk.service.ILongLinkNotifier;
import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长连接Service管理类
 */
public final class LongLinkServiceManager {
    private static final String TAG = "LongLinkServiceManager";
    
    /**
     * Set by init and cleared by finish; volatile so the notifier thread sees the latest value,
     * and each forwarding method checks it for null and drops the event with a log line when it is
     * unset.
     */
    private volatile ILongLinkCallBack longLinkCallback;
    private final Context context;
    private final ILongLinkNotifier longLinkNotifier;
    private static volatile LongLinkServiceManager instance;

    /**
     * Gets the application context from getInstance, so the singleton does not hold on to an
     * Activity.
     */
    private LongLinkServiceManager(Context context) {
        super();
        this.context = context;
        longLinkNotifier = new ILongLinkNotifierImpl();
    }

    /**
     * True for any link type except SPDY and LONGLINK; the public link methods use it to stay out
     * of the way of the other transport.
     */
    private static boolean isMmtpLink(){
        LinkType linkType = LinkManager.getImpl().getLinkType();
        switch (linkType) {
            case SPDY:
            case LONGLINK:
                return false;
            default:
                return true;
        }
    }

    
    private static void initLongLinkConnect() {
        LongLinkService.getInstance().initConnect();
    }

    /**
     * Double-checked locking on the class; the context argument is used only by the first call,
     * and later calls return the existing instance whatever context they pass.
     */
    public static LongLinkServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LongLinkServiceManager.class) {
                if (instance == null) {
                    instance = new LongLinkServiceManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Stops the link before clearing the callback, so events that arrive afterwards reach the
     * notifier, find no callback and are logged and dropped.
     */
    public final void finish() {
        LogUtils.i(TAG, "finish longlink [ unBindService ]");
        stopLink();
        longLinkCallback = null;
    }

    public final String getCdid() {
        String cdid = LongLinkAppInfo.getInstance().getCdid(context);
        LogUtils.i(TAG, "getCdid:" + cdid);
        return cdid;
    }

    public final ILongLinkCallBack getLongLinkCallback() {
        return longLinkCallback;
    }

    /**
     * A null callback still replaces the previous one, then returns before any connect. The
     * notifier is registered before the force-stop check, so events are forwarded even when the
     * connect is skipped.
     */
    public final void init(ILongLinkCallBack ilLongLinkCallBack) {
        this.longLinkCallback = ilLongLinkCallBack;
        if(this.longLinkCallback == null){
            LogUtils.i(TAG, "init: [ callback=null ]");
            return;
        }
        //准备切换到mmtp连接之后,不需要再做连接动作.
        if(isMmtpLink()){
            LogUtils.i(TAG, "init current is mmtp,so return.");
            return;
        }
        LongLinkService.getInstance().setLongLinkNotifier(longLinkNotifier);
        if (ReconnCtrl.isForceStopped()) {
            return;
        }
        LongLinkService.getInstance().connect();
    }

    /**
     * Reports false under the other transport even if LongLinkService still reports a connection.
     */
    public final boolean isConnected() {
        //准备切换到mmtp连接之后,不需要再做连接动作.
        if(isMmtpLink()){
            return false;
        }
        return LongLinkService.getInstance().isConnected();
    }

    public final void onLinkState(LinkState linkState) {
        if (longLinkCallback == null) {
            LogUtils.e(TAG, "onLinkState： [ longLinkCallback=null ] ");
            return;
        }
        this.longLinkCallback.onLinkState(linkState);
    }

    public final void onReceiveDirectData(byte[] data) {
        if (longLinkCallback == null) {
            LogUtils.e(TAG, "queryUserId： [ longLinkCallback=null ] ");
            return;
        }
        this.longLinkCallback.onReceiveDirectData(data);
    }

    /**
     * Returns an empty string, not null, when no callback is set.
     */
    public final String queryUserId() {
        if (longLinkCallback == null) {
            LogUtils.e(TAG, "queryUserId： [ longLinkCallback=null ] ");
            return "";
        }
        return this.longLinkCallback.queryUserId();
    }

    /**
     * Wraps the packet as {"appId": bizId, "payload": packet}; for example bizId "A" and packet
     * "{\"k\":1}" are sent as {"appId":"A","payload":{"k":1}}. The packet must parse as a JSON
     * object, otherwise the JSONException is logged and nothing is sent.
     */
    public final void sendPacketUplink(String bizId, String packet) {
        LogUtils.d(TAG, "sendPacketUplink： [ biz=" + bizId + "][ appData=" + packet + " ]");

        try {
            JSONObject packetUp = new JSONObject();
            packetUp.put("appId", bizId);
            packetUp.put("payload", new JSONObject(packet));
            // 直接发送uplink
            LongLinkService.getInstance().sendPacketUplink(packetUp.toString());
        } catch (JSONException e) {
            LogUtils.e(TAG, "sendPacketUplink: [ JSONException=" + e + " ]");
        }

    }

    /**
     * Passes the bytes through unchanged; the log shows length 0 for null data.
     */
    public final void sendPacketUplinkSync(byte[] data) {
        LogUtils.d(TAG, "sendPacketUplinkSync： [ data=" + ((data != null) ? data.length : 0) + " ]");
        LongLinkService.getInstance().sendPacketUplinkSync(data);
    }

    /**
     * The setters are synchronized on this instance, so concurrent calls to them are applied one
     * at a time.
     */
    public final synchronized void setAppName(String appName) {
        LogUtils.i(TAG, "setAppName [ appName=" + appName + " ]");
        LongLinkAppInfo.getInstance().setAppName(appName);
    }

    public final void setConnActionActive() {
        LogUtils.i(TAG, "setConnActionActive: ");
        ReconnCtrl.setConnActionActive();
    }

    public final synchronized void setDeviceId(String deviceId) {
        LogUtils.i(TAG, "setDeviceId [ deviceId=" + deviceId + " ]");
        LongLinkAppInfo.getInstance().setDeviceId(deviceId);
    }

    public final void setExtParaMap(HashMap<String, String> extParamMap) {
        LongLinkAppInfo.getInstance().setExtParaMap(extParamMap);
    }

    public final synchronized void setHostAddr(String hostIp, int port, boolean enableSsl) {
        LogUtils.i(TAG, "setHostAddr [ host=" + hostIp + "] [ port=" + port + " ][ sslFlag=" + enableSsl + " ]");
        LongLinkHostAddr.getInstance().setLongLinkAddr(hostIp, port, enableSsl);
    }

    public final synchronized void setProductId(String productId) {
        LogUtils.i(TAG, "setProductId [ productId=" + productId + " ]");
        LongLinkAppInfo.getInstance().setProductId(productId);
    }

    public final synchronized void setProductVersion(String productVersion) {
        LogUtils.i(TAG, "setProductVersion [ productVersion=" + productVersion + " ]");
        LongLinkAppInfo.getInstance().setProductVersion(productVersion);
    }

    public final void setUserInfoChanged(String userId, String userNick) {
        LongLinkService.getInstance().setUserInfoChanged(userId, userNick);
    }

    public final synchronized void setVerifyInfo(String sslSn) {
        LogUtils.i(TAG, "setVerifyInfo [" + sslSn + "]");
        LongLinkHostAddr.getInstance().setVerifyInfo(sslSn);
    }

    /**
     * Does not connect again if LongLinkService already reports a connection.
     */
    public final void startLink() {
        //准备切换到mmtp连接之后,不需要再做连接动作.
        if(isMmtpLink()){
            LogUtils.i(TAG, "startLink：current link is mmtp. needn't start ssl link.");
            return;
        }
        if (LongLinkService.getInstance().isConnected()) {
            LogUtils.w(TAG, "startLink: [ already connected ] ");
            return;
        }
        LongLinkService.getInstance().connect();
    }

    public final void startLinkOnResume() {
        //准备切换到mmtp连接之后,不需要再做连接动作.
        if(isMmtpLink()){
            LogUtils.i(TAG, "startLinkOnResume link is mmtp. needn't start ssl link.");
            return;
        }
        // The link type is read here with getType, not getLinkType as in isMmtpLink; for SPDY the
        // service connection is set up with initConnect before startLink runs its checks.
        if (LinkManager.getImpl().getType() == LinkType.SPDY) {
            initLongLinkConnect();
        }
        this.startLink();
    }

    public final void stopLink() {
        LogUtils.i(TAG, "stopLink");
        //准备切换到mmtp连接之后,不需要再做连接动作.
        if(isMmtpLink()){
            return;
        }
        // The reconnect sequence is reset before disconnecting.
        ReconnCtrl.resetConnSeq();
        LongLinkService.getInstance().disConnect();
    }

    /**
     * Registered with LongLinkService in init; each event goes to whatever callback is current at
     * the time it arrives, and if none is set it is logged and dropped.
     */
    class ILongLinkNotifierImpl implements ILongLinkNotifier {

        @Override
        public void onLongLinkDeviceBinded() {
            if (longLinkCallback == null) {
                LogUtils.e(TAG, "onLongLinkDeviceBinded: [ packetHandler=null ]");
                return;
            }
            longLinkCallback.onLongLinkDeviceBinded();
        }

        @Override
        public void onLongLinkRegistered() {
            if (longLinkCallback == null) {
                LogUtils.e(TAG, "onLongLinkRegistered: [ packetHandler=null ]");
                return;
            }
            longLinkCallback.onLongLinkRegistered();
        }

        @Override
        public void onLongLinkUserBinded() {
            if (longLinkCallback == null) {
                LogUtils.e(TAG, "onLongLinkUserBinded: [ packetHandler=null ]");
                return;
            }
            longLinkCallback.onLongLinkUserBinded();
        }

        @Override
        public void onReceivedPacketSync(final byte[] data) {
            if (longLinkCallback == null) {
                LogUtils.e(TAG, "onReceivedPacketSync: [ packetHandler=null ]");
                return;
            }
            // Stamps the shared parse start time before handing the packet to the callback, so the
            // time covers only the callback's processing.
            LinkConstants.DATA_PARSE_START_TIME = System.currentTimeMillis();
            longLinkCallback.processPacketSync(data);
        }
    }

}
