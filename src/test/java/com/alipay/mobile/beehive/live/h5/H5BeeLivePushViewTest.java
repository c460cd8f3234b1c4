package com.alipay.mobile.beehive.live.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.cytavel.bifrost.services.BiFrostServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page's live-pusher element opens the camera preview and starts pushing when the page asks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5BeeLivePushViewTest {
    private final List<JSONObject> stateEvents = new ArrayList<>();
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<JSONObject> errorEvents = new ArrayList<>();
    private H5BeeLivePushView element;
    private Map<String, String> params;
    private View view;
    private H5Page page; // the element holds its page weakly
    // the framework starts once per process, on the application it is given: left started on this test's application,
    // a later start's MP.init would not start it again, so its mini-program engine and its init callback never come
    private final List<Field> framework = new ArrayList<>();
    private final List<Object> frameworkBefore = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Field field : new Field[]{QuinoxlessFramework.class.getDeclaredField("started"),
                QuinoxlessFramework.class.getDeclaredField("application"), LauncherApplicationAgent.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            framework.add(field);
            frameworkBefore.add(field.get(null));
        }
        // the framework as the app's mPaaS start brings it up; the video service is its own
        BiFrostServiceManager.initMPaasWithOtherProcess(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);

        H5Bridge bridge = (H5Bridge) Proxy.newProxyInstance(H5Bridge.class.getClassLoader(), new Class<?>[]{H5Bridge.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendToWeb") && "nbcomponent.live-pusher.onChangeState".equals(args[0])) {
                        stateEvents.add(((JSONObject) args[1]).getJSONObject("data"));
                    }
                    if (method.getName().equals("sendToWeb") && "nbcomponent.live-pusher.onError".equals(args[0])) {
                        errorEvents.add(((JSONObject) args[1]).getJSONObject("data"));
                    }
                    return null;
                });
        page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[]{H5Page.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getBridge")) {
                        return bridge;
                    }
                    return method.getName().equals("getParams") ? new Bundle() : null;
                });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        element = new H5BeeLivePushView();
        element.onCreate(activity, page);
        params = new HashMap<>(Collections.singletonMap("id", "pusher1"));
        view = element.getView(720, 1280, "live", "live-pusher", params);
        activity.setContentView(view);
    }

    @After
    public void tearDown() throws Exception {
        element.onEmbedViewDestory(720, 1280, "live", "live-pusher", params);
        for (int i = 0; i < framework.size(); i++) {
            framework.get(i).set(null, frameworkBefore.get(i));
        }
    }

    @Test
    public void renderedPusherShowsTheCameraPreviewAndStartsPushingOnThePagesCall() {
        JSONObject render = new JSONObject();
        render.put("url", "rtmp://push.example.test/live/cat");
        render.put("devicePosition", "back");
        element.onReceivedRender(render, context());
        shadowOf(Looper.getMainLooper()).idle();

        SightCameraView camera = find((ViewGroup) view);
        assertNotNull("no camera view", camera);
        assertNotNull("camera not open", camera.getCamera());
        assertTrue(shadowOf(camera.getCamera()).isPreviewing());
        assertEquals("the back camera", 0, camera.getCameraId());
        // prepared, then the camera is open
        assertTrue(codes().contains(1002));
        assertEquals(1101, (int) codes().get(codes().size() - 1));
        assertEquals("pusher1", stateEvents.get(0).getString("element"));

        element.onReceivedMessage("start", new JSONObject(), context());

        assertTrue(camera.isRecording());
        assertEquals("rtmp://push.example.test/live/cat", camera.getLiveUrl());
        assertEquals(1003, (int) stateEvents.get(stateEvents.size() - 1).getInteger("code"));

        element.onReceivedMessage("stop", new JSONObject(), context());

        assertFalse(camera.isRecording());
        assertEquals(null, camera.getCamera());
        assertEquals(1005, (int) stateEvents.get(stateEvents.size() - 1).getInteger("code"));
        for (JSONObject answer : answers) {
            assertEquals(Boolean.TRUE, answer.getBoolean("success"));
        }
        assertEquals(3, answers.size());
    }

    @Test
    public void withoutCameraPermissionThePageHearsTheDenialAndNoCameraOpens() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        JSONObject render = new JSONObject();
        render.put("url", "rtmp://push.example.test/live/cat");
        element.onReceivedRender(render, context());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, errorEvents.size());
        assertEquals(-1300, (int) errorEvents.get(0).getInteger("error"));
        assertEquals("pusher1", errorEvents.get(0).getString("element"));
        assertEquals(null, find((ViewGroup) view));
    }

    @Test
    public void aPushUrlThatIsNotRtmpIsReportedToThePage() {
        JSONObject render = new JSONObject();
        render.put("url", "http://push.example.test/live/cat");
        element.onReceivedRender(render, context());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, errorEvents.size());
        assertEquals(-1000, (int) errorEvents.get(0).getInteger("error"));
    }

    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (JSONObject event : stateEvents) {
            codes.add(event.getInteger("code"));
        }
        return codes;
    }

    private H5BridgeContext context() {
        return new H5BridgeContext() {
            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public boolean sendBridgeResult(JSONObject result) {
                answers.add(result);
                return true;
            }
        };
    }

    private static SightCameraView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SightCameraView) {
                return (SightCameraView) child;
            }
            if (child instanceof ViewGroup) {
                SightCameraView found = find((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
