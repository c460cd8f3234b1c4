package com.alipay.android.phone.bluetoothsdk.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.bluetoothsdk.task.BluetoothSocketService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// Classic bluetooth for a page: the page opens an RFCOMM socket to a paired device by its
// service UUID, connects, and then hears what the device sends and writes to it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5BluetoothSocketPluginTest {
    private static final String ADDRESS = "00:11:22:33:AA:BB";
    private static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    private final BlockingQueue<JSONObject> pageEvents = new LinkedBlockingQueue<>();
    private final BlockingQueue<JSONObject> answers = new LinkedBlockingQueue<>();
    private H5BluetoothSocketPlugin plugin;
    private H5Page page;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        LauncherApplicationAgent.init(app);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);

        final H5Bridge bridge = new H5Bridge() {
            @Override
            public void sendDataWarpToWeb(String action, JSONObject data, com.alipay.mobile.h5container.api.H5CallBack callback) {
                pageEvents.add(data);
            }

            @Override
            public void sendToWeb(String action, JSONObject data, com.alipay.mobile.h5container.api.H5CallBack callback) {
                pageEvents.add(data);
            }
        };
        page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[]{H5Page.class},
                (proxy, method, args) -> "getBridge".equals(method.getName()) ? bridge : null);
        plugin = new H5BluetoothSocketPlugin();
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        assertTrue(filter.hasAction("createBluetoothSocket"));
    }

    @After
    public void tearDown() {
        plugin.onRelease();
    }

    private JSONObject call(String action, JSONObject params) throws InterruptedException {
        plugin.handleEvent(new H5Event(action, page, params), new H5BridgeContext() {
            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public boolean sendBridgeResult(JSONObject result) {
                answers.add(result);
                return true;
            }
        });
        JSONObject answer = answers.poll(5, TimeUnit.SECONDS);
        answers.clear();
        return answer;
    }

    private JSONObject nextPageEvent(String socketAction) throws InterruptedException {
        for (JSONObject event; (event = pageEvents.poll(5, TimeUnit.SECONDS)) != null; ) {
            JSONObject data = event.getJSONObject("data");
            if (socketAction.equals(data.getString("action"))) {
                return data;
            }
        }
        throw new AssertionError("the page was not told " + socketAction);
    }

    private void createSocketS1() throws InterruptedException {
        JSONObject create = new JSONObject();
        create.put("deviceId", ADDRESS);
        create.put("socketId", "s1");
        create.put("uuid", SPP_UUID);
        create.put("auth", true);
        create.put("encrypt", true);
        assertEquals(Boolean.TRUE, call("createBluetoothSocket", create).get("success"));
    }

    @SuppressWarnings("unchecked")
    private BluetoothSocket socketOf(String socketId) throws Exception {
        Field serviceField = H5BluetoothSocketPlugin.class.getDeclaredField("mBluetoothService");
        serviceField.setAccessible(true);
        Field sockets = BluetoothServiceImpl.class.getDeclaredField("mSocketServiceManager");
        sockets.setAccessible(true);
        Map<String, BluetoothSocketService> byId = (Map<String, BluetoothSocketService>) sockets.get(serviceField.get(plugin));
        return byId.get(socketId).getBluetoothSocket();
    }

    @Test
    public void pageTalksToAPairedDeviceOverItsServiceUuid() throws Exception {
        createSocketS1();

        JSONObject connect = new JSONObject();
        connect.put("socketId", "s1");
        assertEquals(Boolean.TRUE, call("connectBluetoothSocket", connect).get("success"));
        assertEquals("s1", nextPageEvent("BluetoothSocketOpen").getString("socketId"));
        nextPageEvent("BluetoothSocketListening");

        BluetoothSocket socket = socketOf("s1");
        shadowOf(socket).getInputStreamFeeder().write(new byte[]{0x01, (byte) 0xab, 0x7f});
        shadowOf(socket).getInputStreamFeeder().flush();
        assertEquals("01ab7f", nextPageEvent("BluetoothSocketMessage").getString("data"));

        JSONObject write = new JSONObject();
        write.put("socketId", "s1");
        write.put("data", Base64.encodeToString("ping".getBytes("UTF-8"), Base64.NO_WRAP));
        assertEquals(Boolean.TRUE, call("writeBluetoothSocketValue", write).get("success"));
        byte[] received = new byte[4];
        int read = shadowOf(socket).getOutputStreamSink().read(received);
        assertEquals("ping", new String(received, 0, read, "UTF-8"));
    }

    @Test
    public void pageThatPairsAsItsFirstCallWithoutAPinIsAnswered() throws Exception {
        JSONObject pair = new JSONObject();
        pair.put("deviceId", ADDRESS);
        assertEquals(Boolean.TRUE, call("makeBluetoothPair", pair).get("success"));
    }

    @Test
    public void pageReconnectsAfterAConnectFailed() throws Exception {
        createSocketS1();
        // out of reach: the socket the device hands out fails to connect
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.fromString(SPP_UUID)).close();

        JSONObject connect = new JSONObject();
        connect.put("socketId", "s1");
        assertEquals(Boolean.TRUE, call("connectBluetoothSocket", connect).get("success"));
        assertEquals(Response.CONNECT_ERROR.code, nextPageEvent("error").getIntValue("reason"));

        // back in reach: the device hands out a new socket
        ShadowBluetoothDevice.reset();
        assertEquals(Boolean.TRUE, call("connectBluetoothSocket", connect).get("success"));
        assertEquals("s1", nextPageEvent("BluetoothSocketOpen").getString("socketId"));
    }
}
