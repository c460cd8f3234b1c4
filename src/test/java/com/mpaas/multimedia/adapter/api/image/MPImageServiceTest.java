package com.mpaas.multimedia.adapter.api.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.mpaas.multimedia.adapter.api.MPMediaTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The mPaaS image adapter: pictures shown from bytes; uploads, which have no media cloud here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MPImageServiceTest {

    @Test
    public void imageFromBytesIsShownFittedToTheAskedSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        MPImageDisplayOptions options = new MPImageDisplayOptions.Builder().withWidth(40).withHeight(40).build();

        assertNotNull(MPImageService.getInstance(app).load(png(80, 60), view, null, options));

        Drawable shown = null;
        for (int i = 0; i < 100 && !(shown instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = view.getDrawable();
        }
        assertTrue(shown instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(30, ((BitmapDrawable) shown).getBitmap().getHeight());
    }

    @Test
    public void uploadStartsThenFailsAsServiceUnavailable() throws Exception {
        final List<String> heard = new ArrayList<>();
        final MPImageRes[] failure = new MPImageRes[1];
        final CountDownLatch done = new CountDownLatch(1);
        MPImageUploadCallback callback = new MPImageUploadCallback() {
            @Override
            public void onStart(MPMediaTask task) {
                heard.add("start");
            }

            @Override
            public void onSuccess(MPMediaTask task, MPImageRes res) {
                heard.add("success");
                done.countDown();
            }

            @Override
            public void onProgress(MPMediaTask task, int progress) {
            }

            @Override
            public void onError(MPMediaTask task, MPImageRes res) {
                heard.add("error");
                failure[0] = res;
                done.countDown();
            }

            @Override
            public void onCompressSuccess(Drawable drawable) {
            }
        };

        MPMediaTask task = MPImageService.getInstance(RuntimeEnvironment.getApplication())
                .upload(png(8, 8), callback, new MPImageUploadOptions());

        assertNotNull(task);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[start, error]", heard.toString());
        assertEquals(4, failure[0].getRetCode());
        assertNull(failure[0].getCloudId());
    }

    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
