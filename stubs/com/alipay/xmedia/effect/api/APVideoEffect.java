// Stand-in for the xmedia effect SDK (not served): a video effect that processes camera frames.
package com.alipay.xmedia.effect.api;

import android.content.Context;

import com.alipay.android.phone.blox.data.NativeImageFrame;
import com.alipay.xmedia.effect.blox.VideoEffect;
import com.alipay.xmedia.template.api.bean.BeautyFaceElem;
import com.alipay.xmedia.template.biz.TemplateModel;

import java.util.Map;

public interface APVideoEffect {
    void initWithTemplate(Context context, Map<String, Long> config);

    void setNativeFrameListener(VideoEffect.NativeFrameListener listener);

    void applyNativeImageFrame(NativeImageFrame frame);

    void applyEffect(TemplateModel template);

    void applyEffect(BeautyFaceElem beautyFace);

    void release();
}
