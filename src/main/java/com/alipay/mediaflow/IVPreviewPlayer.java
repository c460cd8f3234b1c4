package com.alipay.mediaflow;

import android.view.Surface;

/**
 * IV 预览播放器接口封装（空实现）
 */
public class IVPreviewPlayer {
    /**
     * 开始IV渲染
     */
    public void startPreview(){

    }

    /**
     * 暂停IV渲染
     */
    public void pausePreview(){

    }

    /**
     * 继续IV渲染
     */
    public void resumePreview(){

    }

    /**
     * 停止IV渲染
     */
    public void stopPreview(){

    }

    /**
     * 设置Surface
     * @param surface
     * @param width
     * @param height
     */
    public void setSurface(Surface surface, int width, int height){

    }


    /**
     * 设置是否循环
     * @param looping
     */
    public void setLooping(boolean looping){

    }

    /**
     * 设置循环次数
     * @param loopCount
     */
    public void setLoopCount(int loopCount){

    }

    /**
     * 释放
     */
    public void release(){

    }

    /**
     * 设置参数
     * @param key
     * @param value
     */
    public void setParams(String key, boolean value){

    }
}
