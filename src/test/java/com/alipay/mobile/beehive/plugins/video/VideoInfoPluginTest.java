package com.alipay.mobile.beehive.plugins.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A mini-program page asks VideoInfoPlugin for a video's poster (its first frame). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoInfoPluginTest {
    private Application app;
    private H5Page page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[]{H5Page.class},
                (proxy, method, args) -> null);
    }

    @Test
    public void posterOfALocalVideoIsSavedAndAnsweredAsAPageResource() throws Exception {
        File video = new File(app.getCacheDir(), "walk.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, frame);

        VideoInfoPlugin plugin = new VideoInfoPlugin();
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        assertTrue(filter.hasAction("getPosterFromVideoUrl"));

        JSONObject answer = call(plugin, "file://" + video.getPath());

        assertEquals(Boolean.TRUE, answer.getBoolean("success"));
        String url = answer.getString("apFilePath");
        assertTrue(url, url.startsWith("https://resource/") && url.endsWith(".image"));
        String localId = url.substring("https://resource/".length(), url.length() - ".image".length());
        String saved = MicroServiceUtil.getService(APMToolService.class).decodeToPath(localId);
        assertNotNull(saved);
        Bitmap poster = BitmapFactory.decodeFile(saved);
        assertNotNull(poster);
        assertEquals(32, poster.getWidth());
        assertEquals(18, poster.getHeight());
    }

    @Test
    public void aCallWithoutSourceIsRefusedAsInvalid() throws Exception {
        JSONObject answer = call(new VideoInfoPlugin(), null);

        assertEquals(Boolean.FALSE, answer.getBoolean("success"));
        assertEquals("-1", answer.getString("error"));
    }

    private JSONObject call(VideoInfoPlugin plugin, String src) throws InterruptedException {
        JSONObject param = new JSONObject();
        param.put("src", src);
        final JSONObject[] answer = new JSONObject[1];
        final CountDownLatch answered = new CountDownLatch(1);
        H5BridgeContext context = new H5BridgeContext() {
            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public boolean sendBridgeResult(JSONObject result) {
                answer[0] = result;
                answered.countDown();
                return true;
            }
        };
        assertTrue(plugin.handleEvent(new H5Event("getPosterFromVideoUrl", page, param), context));
        assertTrue("no answer", answered.await(10, TimeUnit.SECONDS));
        return answer[0];
    }
}
