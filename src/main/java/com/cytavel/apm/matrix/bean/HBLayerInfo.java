/*
 * Tracks one on-screen layer (its object, window callback wrapper, scene tag and start time)
 * together with whether its record has been uploaded. Equality and hashing use only object, so two
 * infos for the same object collide in sets and maps whatever their times. Object must be non-null
 * for either to work.
 */
package com.cytavel.apm.matrix.bean;

import prinotec.WindowCallbackWrapper;

public class HBLayerInfo {
    public long startTime;
    public Long customStartTime;
    public boolean alreadyUploadRecord = false;
    public Object object;     // 可以是界面对象(Activity, Dialog, Popwindow, Fragment...)对应的Message, 也可以是AppCompat.SupportImpl  对应的Message
    public WindowCallbackWrapper windowCallbackWrapper;

    // 区分 [Activity, Dialog, Popwindow, AppCompat.SupportImpl] 等场景的flag标识
    public String scene;
    public Long layerTime;

    public HBLayerInfo(Object object, WindowCallbackWrapper windowCallbackWrapper, String scene, long startTime) {
        this.startTime = startTime;
        this.scene= scene;
        this.object = object;
        this.windowCallbackWrapper = windowCallbackWrapper;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HBLayerInfo that = (HBLayerInfo) o;
        return object.equals(that.object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    // 用于返回超时判断, 超过5min则当做超时
    public boolean timeout(){
        // False while customStartTime is unset. Otherwise it becomes true only once more than
        // 300000 ms have passed, e.g. set at 1000 it gives false at 301000 and true at 301001.
        return customStartTime != null && (System.currentTimeMillis() - customStartTime > 5 * 1000 * 60);
    }

    @Override
    public String toString() {
        // The layerTime printed here is computed live as now minus startTime rather than read from
        // the layerTime field, and custom_layerTime prints customStartTime itself.
        return "HBLayerInfo{" +
                "startTime=" + startTime +
                ", customStartTime=" + customStartTime +
                ", alreadyUploadRecord=" + alreadyUploadRecord +
                ", object=" + object +
                ", windowCallbackWrapper=" + windowCallbackWrapper +
                ", scene='" + scene + '\'' +
                ", layerTime=" + (System.currentTimeMillis() - startTime) +
                ", custom_layerTime=" + customStartTime +
                '}';
    }
}
