// Stand-in for the Blox effect engine (a renderer, not served): no effect engine or GL service runs here,
// so a frame comes back to the listener as the image it was (onNativeImageFrame), unprocessed; the
// template and beauty settings are kept.
package com.alipay.xmedia.effect.blox;

import android.content.Context;

import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.data.NativeImageFrame;
import com.alipay.xmedia.effect.api.APVideoEffect;
import com.alipay.xmedia.template.api.bean.BeautyFaceElem;
import com.alipay.xmedia.template.biz.TemplateModel;

import java.util.HashMap;
import java.util.Map;

public class VideoEffect implements APVideoEffect {
    public interface NativeFrameListener {
        void onNativeGLFrame(NativeGLFrame frame);

        void onNativeImageFrame(NativeImageFrame frame);
    }

    private final String name;
    private final Map<String, Long> config = new HashMap<>();
    private NativeFrameListener listener;
    private TemplateModel template;
    private BeautyFaceElem beautyFace;
    private boolean released;

    public VideoEffect(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void initWithTemplate(Context context, Map<String, Long> config) {
        if (config != null) {
            this.config.putAll(config);
        }
    }

    @Override
    public void setNativeFrameListener(NativeFrameListener listener) {
        this.listener = listener;
    }

    @Override
    public void applyNativeImageFrame(NativeImageFrame frame) {
        NativeFrameListener l = listener;
        if (!released && l != null && frame != null) {
            l.onNativeImageFrame(frame);
        }
    }

    @Override
    public void applyEffect(TemplateModel template) {
        this.template = template;
        if (template != null && template.getBeautyFace() != null) {
            this.beautyFace = template.getBeautyFace();
        }
    }

    @Override
    public void applyEffect(BeautyFaceElem beautyFace) {
        this.beautyFace = beautyFace;
    }

    public BeautyFaceElem getBeautyFace() {
        return beautyFace;
    }

    @Override
    public void release() {
        released = true;
        listener = null;
    }
}
