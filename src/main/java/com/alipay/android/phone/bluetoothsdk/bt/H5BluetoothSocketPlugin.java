/*
 * Bridges H5 page actions for classic Bluetooth sockets, pairing and device discovery to one
 * lazily built BluetoothService. onPrepare registers the eight action names and looks up
 * H5Service. handleEvent records the calling page and routes each action to a handler that checks
 * the JSON params, calls the service and replies through the H5BridgeContext, either at once or
 * from a listener. Asynchronous socket and discovery events come back through mCallback, which
 * wraps them in a data object and pushes them to the page chosen by getTopH5Page. Connect, close
 * and write reply "fail" until an action that calls ensureBluetoothService has built the service.
 */
package com.alipay.android.phone.bluetoothsdk.bt;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.bluetoothsdk.BluetoothHelper;
import com.alipay.android.phone.bluetoothsdk.bt.api.BluetoothSocketCallback;
import com.alipay.android.phone.bluetoothsdk.bt.api.OnBondStateListener;
import com.alipay.android.phone.bluetoothsdk.bt.api.OnSendMessageListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BaseFragment;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5BluetoothSocketPlugin extends H5SimplePlugin {

    public static final String TAG = "H5BluetoothSocketPlugin";

    /**
     * Action names that H5 pages call; each one reaches handleEvent only because the static block
     * also adds it to list.
     */
    private final static String CREATE_BLUETOOTH_SOCKET = "createBluetoothSocket";
    private final static String WRITE_BLUETOOTH_SOCKET_VALUE = "writeBluetoothSocketValue";
    private final static String CLOSE_BLUETOOTH_SOCKET = "closeBluetoothSocket";
    private final static String CONNECT_BLUETOOTH_SOCKET = "connectBluetoothSocket";
    private final static String START_BLUETOOTH_DEVICES_DISCOVERY = "startClassifyBluetoothDiscovery";


    private static final String RESULT_KEY_STATUS = "status";
    private static final String RESULT_FAIL = "fail";
    private static final String RESULT_OK = "ok";
    private static final String RESULT_YES = "yes";
    private static final String RESULT_NO = "no";
    /**
     * Package-private keys and event names; in this file they name fields of bridge replies and
     * the events pushed to the page.
     */
    final static String KEY_ACTTION = "action";
    final static String KEY_SERVICES = "services";
    final static String KEY_TYPE_CLASSIFY = "classify";
    final static String KEY_CHARACTERISTICS = "characteristics";
    final static String KEY_CHARACTERISTIC = "characteristic";
    final static String KEY_DEVICES = "devices";
    final static String KEY_CHARACTERISTIC_ID = "characteristicId";
    final static String KEY_CONNECTED = "connected";
    final static String KEY_SERVICE_ID = "serviceId";
    final static String KEY_TRANSPORT = "transport";
    final static String KEY_ALLOWDUPLICATESKEY = "allowDuplicatesKey";
    final static String KEY_AUTO_CLOSE_ON_PAGE_OFF = "autoClose";
    final static String KEY_DEVICE_ID = "deviceId";
    final static String KEY_INTERVAL = "interval";
    final static String KEY_DISCOVERING = "discovering";
    final static String KEY_AVAILABLE = "available";
    final static String KEY_STATE = "state";
    final static String KEY_ERROR = "error";
    final static String KEY_ERROR_MESSAGE = "errorMessage";
    final static String KEY_MTU = "mtu";
    final static String KEY_TIMEOUT = "timeout";
    final static String EVENT_BLE_CONNECTION_STATE_CHANGE = "BLEConnectionStateChanged";
    final static String EVENT_BLE_CHARACTERISTIC_VALUE_CHANGE = "BLECharacteristicValueChange";
    final static String EVENT_BLUETOOTH_ADAPTER_STATE_CHANGE = "bluetoothAdapterStateChange";
    final static String EVENT_BLUETOOTH_DEVICE_FOUND = "bluetoothDeviceFound";
    final static String KEY_TYPE = "type";
    final static String KEY_DATA = "data";
    final static String KEY_IS_SUPPORT_BLE = "isSupportBLE";
    final static String KEY_VALUE = "value";
    final static String KEY_DESCRIPTOR_ID = "descriptorId";

    static final String SOCKET_ERROR = "BluetoothSocketError";
    /**
     * These SOCKET_* values are sent as the action field inside the data object of
     * bluetoothAdapterStateChange events, not as event names.
     */
    static final String SOCKET_LISTENING = "BluetoothSocketListening";
    static final String SOCKET_MESSAGE = "BluetoothSocketMessage";
    static final String SOCKET_CLOSE = "BluetoothSocketClose";
    static final String SOCKET_OPEN = "BluetoothSocketOpen";

    static final String STATUS = "status";
    static final String MESSAGE = "message";
    static final String REASON = "reason";
    static final String DATA = "data";
    static final String DEVICES = "devices";
    static final String DEVICE_ID = "deviceId";
    static final String ENCRYPT = "encrypt";
    static final String TIMEOUT = "timeout";
    static final String UUID = "uuid";

    private static final String MAKE_BLUETOOTH_PAIR = "makeBluetoothPair";
    private static final String CANCEL_BLUETOOTH_PAIR = "cancelBluetoothPair";
    private static final String GET_BLUETOOTH_PAIRS = "getBluetoothPairs";
    static final String TYPE = "type";
    static final String PIN = "pin";

    //RFCOMM
    static final String SOCKET_ID = "socketId";
    static final String CHANNEL = "channel";
    static final String INCLUDE_CLASSIC = "includeClassic";

    static final String PORT = "port";
    static final String AUTH = "auth";
    /**
     * Page of the most recent handled event; getTopH5Page prefers it as the target for pushed
     * events.
     */
    private H5Page h5Page;
    /**
     * Static, so every plugin instance shares it; the static block fills it once and onPrepare
     * hands it to the event filter.
     */
    private static List<String> list = new ArrayList<String>();
    private H5Service h5Service;
    private Map<String, List<H5BridgeContext>> h5BridgeContextMap;

    static {
        list.add(START_BLUETOOTH_DEVICES_DISCOVERY);
        list.add(CREATE_BLUETOOTH_SOCKET);
        list.add(WRITE_BLUETOOTH_SOCKET_VALUE);
        list.add(CLOSE_BLUETOOTH_SOCKET);
        list.add(CONNECT_BLUETOOTH_SOCKET);
        list.add(MAKE_BLUETOOTH_PAIR);
        list.add(CANCEL_BLUETOOTH_PAIR);
        list.add(GET_BLUETOOTH_PAIRS);
    }

    /**
     * Maps a flag to "ok" or "fail"; in this file it is only called with false, from
     * setFailResultStatus.
     */
    private static String getStatusStr(boolean success) {
        return success ? RESULT_OK : RESULT_FAIL;
    }


    @Override
    public void onPrepare(H5EventFilter filter) {
        LoggerFactory.getTraceLogger().debug(TAG + this, "onPrepare");
        filter.setEventsList(list); // 添加监听的actions
        // Used only as the fallback in getTopH5Page when the recorded page has no bridge; the
        // lookup may return null.
        h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        h5BridgeContextMap = new HashMap<>();
    }

    @Override
    public void onRelease() {
        LoggerFactory.getTraceLogger().debug(TAG + this, "onRelease");
        super.onRelease();
        // The service is null when no action ever called ensureBluetoothService.
        if (mBluetoothService != null) {
            mBluetoothService.onDestroy();
        }
        h5BridgeContextMap.clear();
        h5BridgeContextMap = null;
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        LoggerFactory.getTraceLogger().debug(TAG, "handleEvent, event:" + event.getAction() + ",context:" + context);
        String action = event.getAction();
        // The page is recorded on every event before dispatch, so callbacks that fire later target
        // the page that called in last.
        h5Page = event.getH5page();
        if (CREATE_BLUETOOTH_SOCKET.equals(action)) {
            createBluetoothSocket(event, context);
        } else if (WRITE_BLUETOOTH_SOCKET_VALUE.equals(action)) {
            writeBluetoothSocketValue(event, context);
        } else if (CLOSE_BLUETOOTH_SOCKET.equals(action)) {
            closeBluetoothSocket(event, context);
        } else if (CONNECT_BLUETOOTH_SOCKET.equals(action)) {
            connectBluetoothSocket(event, context);
        } else if (MAKE_BLUETOOTH_PAIR.equals(action)) {
            makeBluetoothPair(event, context);
        } else if (CANCEL_BLUETOOTH_PAIR.equals(action)) {
            cancelBluetoothPair(event, context);
        } else if (GET_BLUETOOTH_PAIRS.equals(action)) {
            getBluetoothPairs(event, context);
        } else if (START_BLUETOOTH_DEVICES_DISCOVERY.equals(action)) {
            startBluetoothDiscovery(event, context);
        }

        // Returns true for every action, including one that matches no branch; such an action gets
        // no bridge reply.
        return true;
    }

    /**
     * Creates mBluetoothService first if no earlier action has created it.
     */
    private void cancelBluetoothPair(H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        String deviceId = param.getString(KEY_DEVICE_ID);
        if (!BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            setFailResultStatus(context); // 非法地址
            return;
        }
        // The service is built only after the address check passes, so an invalid address never
        // creates it.
        ensureBluetoothService();
        // The reply is sent from the listener when the service reports a bond state change, so it
        // can arrive after this method returns.
        mBluetoothService.cancelBluetoothPair(deviceId, new OnBondStateListener() {
            @Override
            public void onBondStateChanged(String mac, Response response) {
                context.sendBridgeResult(response.toJSONObject());
            }
        });
    }

    /**
     * The reply is the service's Response JSON, or {"status":"fail"} when socketId is empty or
     * no service exists yet.
     */
    private void closeBluetoothSocket(H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        String socketId = param.getString(SOCKET_ID);
        if (TextUtils.isEmpty(socketId) || mBluetoothService == null) {
            setFailResultStatus(context);
            return;
        }
        // The service's Response is forwarded unchanged, whether it is a success or an error.
        Response response  = mBluetoothService.closeBluetoothSocket(socketId);
        context.sendBridgeResult(response.toJSONObject());
    }

    /**
     * Needs the socketId that an earlier createBluetoothSocket registered; it replies "fail"
     * before any service exists because nothing could have been created yet.
     */
    private void connectBluetoothSocket(H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        String socketId = param.getString(SOCKET_ID);
        if (TextUtils.isEmpty(socketId) || mBluetoothService == null) {
            setFailResultStatus(context);
            return;
        }
        Response response = mBluetoothService.connect(socketId);
        context.sendBridgeResult(response.toJSONObject());
    }

    /**
     * Builds the service if needed and replies {"devices": ...} with whatever the service returns;
     * the reply has no status key.
     */
    private void getBluetoothPairs(H5Event event, final H5BridgeContext context) {
        ensureBluetoothService();
        JSONObject result = new JSONObject();
        result.put(KEY_DEVICES, mBluetoothService.getBluetoothPairs());
        context.sendBridgeResult(result);
    }

    /**
     * The pin is optional and arrives as Base64; the timeout is in seconds.
     */
    private void makeBluetoothPair(H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        String deviceId = param.getString(KEY_DEVICE_ID);
        if (!BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            setFailResultStatus(context); // 非法地址
            return;
        }
        String pin = param.getString(PIN);
        // A missing pin passes null. A present pin must be valid Base64, or Base64.decode throws
        // IllegalArgumentException, e.g. eight Base64 characters with two padding signs give 4
        // bytes.
        byte[] bytes = pin == null ? null : Base64.decode(pin, Base64.DEFAULT);

        // getIntValue gives 0 when the key is absent; the value is turned into milliseconds below,
        // e.g. 15 becomes 15000 and 0 stays 0.
        int timeout = param.getIntValue(TIMEOUT);

        ensureBluetoothService();
        mBluetoothService.makeBluetoothPair(deviceId, bytes, timeout * 1000, new OnBondStateListener() {
            @Override
            public void onBondStateChanged(String mac, Response response) {
                context.sendBridgeResult(response.toJSONObject());
            }
        });

    }

    /**
     * Found devices reach the page only as bluetoothDeviceFound events through
     * mCallback.onDeviceFound.
     */
    private void startBluetoothDiscovery(H5Event event, H5BridgeContext context) {
        ensureBluetoothService();

        // Defaults, used when the keys are absent: duplicates off and an interval of 100.
        boolean allowDuplicatesKey = false;
        JSONObject params = event.getParam();
        if (params.containsKey(KEY_ALLOWDUPLICATESKEY)) {
            allowDuplicatesKey = params.getBoolean(KEY_ALLOWDUPLICATESKEY);
        }
        int interval = 100;
        if (params.containsKey(KEY_INTERVAL)) {
            interval = params.getIntValue(KEY_INTERVAL);
        }
        boolean simple = params.getBooleanValue(KEY_ALLOWDUPLICATESKEY);

        mBluetoothService.startBluetoothDevicesDiscovery(allowDuplicatesKey, interval);
    }


    /**
     * The service gets this callback once, in ensureBluetoothService. Each method builds
     * {"data":{..., "type":"classify", "action":...}} and drops the event when getTopH5Page finds
     * no page.
     */
    private BluetoothSocketCallback mCallback = new BluetoothSocketCallback() {
        @Override
        public void onDeviceFound(Collection<BluetoothDeviceMirror> devices) {
            JSONObject inner = new JSONObject();
            inner.put(KEY_DEVICES, JSON.toJSON(devices));
            inner.put(KEY_TYPE, KEY_TYPE_CLASSIFY);
            inner.put(KEY_ACTTION, EVENT_BLUETOOTH_DEVICE_FOUND);

            JSONObject params = new JSONObject();
            params.put(KEY_DATA, inner);

            H5Page topH5Page = getTopH5Page();
            if (topH5Page != null) {
                topH5Page.getBridge().sendToWeb(EVENT_BLUETOOTH_DEVICE_FOUND, params, null);
            }
        }

        @Override
        public void onError(String socketId, Response.Message message) {
            JSONObject data = new JSONObject();
            data.put(REASON, message.code);
            data.put(MESSAGE, message.message);
            data.put(SOCKET_ID, socketId);
            data.put(KEY_TYPE, KEY_TYPE_CLASSIFY);
            data.put(KEY_ACTTION, "error");

            JSONObject params = new JSONObject();
            params.put(KEY_DATA, data);
            H5Page topH5Page = getTopH5Page();
            if (topH5Page != null) {
                topH5Page.getBridge().sendToWeb(EVENT_BLUETOOTH_ADAPTER_STATE_CHANGE, params, null);
            }
        }

        @Override
        public void onListening(String socketId) {

            JSONObject data = new JSONObject();
            data.put(SOCKET_ID, socketId);
            data.put(KEY_TYPE, KEY_TYPE_CLASSIFY);
            data.put(KEY_ACTTION, SOCKET_LISTENING);

            JSONObject params = new JSONObject();
            params.put(KEY_DATA, data);
            H5Page topH5Page = getTopH5Page();
            if (topH5Page != null) {
                topH5Page.getBridge().sendToWeb(EVENT_BLUETOOTH_ADAPTER_STATE_CHANGE, params, null);
            }
        }

        @Override
        public void onMessage(String socketId, byte[] data) {
            JSONObject dataObj = new JSONObject();
            dataObj.put(SOCKET_ID, socketId);
            dataObj.put(DATA, BluetoothHelper.bytesToHexString(data));
            dataObj.put(KEY_TYPE, KEY_TYPE_CLASSIFY);
            dataObj.put(KEY_ACTTION, SOCKET_MESSAGE);

            JSONObject params = new JSONObject();
            params.put(KEY_DATA, dataObj);
            H5Page topH5Page = getTopH5Page();
            if (topH5Page != null) {
                topH5Page.getBridge().sendToWeb(EVENT_BLUETOOTH_ADAPTER_STATE_CHANGE, params, null);
            }
        }

        @Override
        public void onSocketStateChanged(String socketId, boolean open, Response.Message msg) {
            JSONObject data = new JSONObject();
            data.put(SOCKET_ID, socketId);
            // Reason and code are added only for a close that carries a Message; an open event
            // carries only socketId, type and action.
            if (!open && msg != null) {
                data.put(REASON, msg.message);
                data.put(STATUS, msg.code);
            }
            data.put(KEY_TYPE, KEY_TYPE_CLASSIFY);
            String action = open ? SOCKET_OPEN : SOCKET_CLOSE;
            data.put(KEY_ACTTION, action);

            JSONObject params = new JSONObject();
            params.put(KEY_DATA, data);
            H5Page topH5Page = getTopH5Page();
            if (topH5Page != null) {
                topH5Page.getBridge().sendToWeb(EVENT_BLUETOOTH_ADAPTER_STATE_CHANGE, params, null);
            }
        }

    };

    /**
     * Null until ensureBluetoothService runs; after that every action uses the same instance.
     */
    private BluetoothService mBluetoothService;
    public void createBluetoothSocket(H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        String type = param.getString(TYPE);
        // An empty or missing type becomes "rfcomm", so setType never gets null from here.
        if (TextUtils.isEmpty(type)) {
            type = "rfcomm";
        }
        // 目标设备地址
        String deviceId = param.getString(KEY_DEVICE_ID); // 必填
        // checkBluetoothAddress returns false for null and for lower-case hex; it accepts only the
        // upper-case colon form, e.g. "00:11:22:AA:BB:CC".
        if (!BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            setFailResultStatus(context); // 非法地址
            return;
        }
        // socket id，由前端生成
        String socketId = param.getString(SOCKET_ID); // 必填
        if (TextUtils.isEmpty(socketId)) {
            setFailResultStatus(context); // 不能为空
            return;
        }
        // getBooleanValue gives false when auth or encrypt is absent.
        boolean auth = param.getBooleanValue(AUTH);

        // Reads the literal "port" key, the same as PORT. CHANNEL is not read here. Without a port
        // the socket is opened by its UUID (-1: no port).
        int channelOrPort = param.containsKey("port") ? param.getIntValue("port") : -1;
        // A non-empty uuid must be in standard UUID form, or setUUID throws
        // IllegalArgumentException; an empty one leaves the UUID null.
        String uuid = param.getString(UUID);
        boolean encrypt = param.getBooleanValue(ENCRYPT);

        SocketParam socketParam = SocketParam.Builder.create()
                .setType(type)
                .setAuth(auth)
                .setPortOrChannel(channelOrPort)
                .setUUID(uuid)
                .setEncrypt(encrypt)
                .build();
        // The params are checked and built before the service exists, so a rejected request does
        // not create it.
        ensureBluetoothService();

        // The service decides the outcome, e.g. whether the socketId is already taken, and its
        // Response is forwarded.
        Response response = mBluetoothService.createBluetoothSocket(deviceId, socketId, socketParam);
        context.sendBridgeResult(response.toJSONObject());
    }

    private void writeBluetoothSocketValue(H5Event event, final H5BridgeContext context) {

        JSONObject param = event.getParam();
        String data = param.getString(DATA); // 必填
        String socketId = param.getString(SOCKET_ID); // 必填
        // Write needs a service that already exists; it never builds one.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(socketId) || mBluetoothService == null) {
            setFailResultStatus(context); // 不能为空
            return;
        }
        // Invalid Base64 makes decode throw IllegalArgumentException; input that decodes to zero
        // bytes is rejected below.
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        if (bytes == null || bytes.length == 0) {
            setFailResultStatus(context); // data 异常
            return;
        }
        // The reply comes when the service finishes the send and carries its Response; the success
        // flag itself is not looked at here.
        mBluetoothService.write(socketId, bytes, new OnSendMessageListener() {
            @Override
            public void onSendMessage(String socketId, boolean success, Response response) {
                context.sendBridgeResult(response.toJSONObject());
            }
        });
    }

    /**
     * Prefers the page recorded by handleEvent while its bridge exists; otherwise it takes the
     * page of H5Service's top fragment. It returns null when neither is there.
     */
    private H5Page getTopH5Page() {
        H5Page topH5Page = null;
        if (h5Page != null && h5Page.getBridge() != null) {
            topH5Page = h5Page;
        } else {
            if (h5Service != null) {
                H5BaseFragment topH5BaseFragment = h5Service.getTopH5BaseFragment();
                if (topH5BaseFragment != null) {
                    topH5Page = topH5BaseFragment.getH5Page();
                }
            }
        }
        return topH5Page;
    }

    /**
     * Replies {"status":"fail"}, a different shape from Response.error's "error" and "message"
     * keys, so pages must check for both.
     */
    private void setFailResultStatus(H5BridgeContext context) {
        JSONObject result = new JSONObject();
        result.put(RESULT_KEY_STATUS, getStatusStr(false));
        context.sendBridgeResult(result);
    }

    /**
     * Built lazily with the application context; onCreate runs before setBluetoothCallback, so
     * mCallback is in place before the service reports any event.
     */
    private void ensureBluetoothService() {
        if (mBluetoothService == null) {
            mBluetoothService = new BluetoothServiceImpl();
            mBluetoothService.onCreate(LauncherApplicationAgent.getInstance().getApplicationContext());
            mBluetoothService.setBluetoothCallback(mCallback);
        }
    }

}
