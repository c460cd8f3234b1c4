// Stand-in for the xmedia effect SDK (not served): makes the named video effects (see VideoEffect).
package com.alipay.xmedia.effect.api;

import com.alipay.xmedia.effect.blox.VideoEffect;

public class APEffectService {
    public static APVideoEffect createVideoEffector(String name) {
        return new VideoEffect(name);
    }
}
