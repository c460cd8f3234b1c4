package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animation-list drawable by hand: its frames and their durations are read from the XML
 * and set on the ImageView one after another, so only the frame on screen is loaded. Runs once;
 * the callbacks tell its start and end, and stop() ends it where it is.
 */
public class MyAnimationDrawable {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private static final class Frame {
        final int drawableId;
        final int duration;

        Frame(int drawableId, int duration) {
            this.drawableId = drawableId;
            this.duration = duration;
        }
    }

    public void animateRawManuallyFromXML(int resourceId, ImageView imageView, Runnable onStart, Runnable onComplete) {
        List<Frame> frames = loadFrames(imageView.getContext(), resourceId);
        if (onStart != null) {
            onStart.run();
        }
        if (frames.isEmpty()) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        showFrame(frames, 0, imageView, onComplete);
    }

    private void showFrame(List<Frame> frames, int index, ImageView imageView, Runnable onComplete) {
        Frame frame = frames.get(index);
        imageView.setImageResource(frame.drawableId);
        handler.postDelayed(() -> {
            if (index + 1 < frames.size()) {
                showFrame(frames, index + 1, imageView, onComplete);
            } else if (onComplete != null) {
                onComplete.run();
            }
        }, frame.duration);
    }

    /** Ends the animation: no later frame is shown and the end callback does not run. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private static List<Frame> loadFrames(Context context, int resourceId) {
        List<Frame> frames = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    int drawable = parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0);
                    int duration = parser.getAttributeIntValue(ANDROID_NS, "duration", 0);
                    if (drawable != 0) {
                        frames.add(new Frame(drawable, duration));
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return frames;
    }
}
