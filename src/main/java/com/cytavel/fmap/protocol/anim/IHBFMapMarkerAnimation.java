package com.cytavel.fmap.protocol.anim;

import android.os.Handler;

/**
 * Marker 动画，由 HBFMapMarkerAnimationFactory 通过 ServiceLoader 按 animationType 注册
 */
public interface IHBFMapMarkerAnimation {

    /**
     * 动画类型，工厂里的唯一标识
     */
    String getAnimationType();

    /**
     * 在地图 map 上对 marker 播放动画，延时任务放到 handler 上
     */
    void showAnimation(Object map, Object marker, Handler handler);
}
