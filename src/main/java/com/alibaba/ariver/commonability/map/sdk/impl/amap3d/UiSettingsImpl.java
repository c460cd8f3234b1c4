/*
 * Adapts the AMap SDK's UiSettings, supplied by the caller, to the IUiSettings interface. Getters
 * and setters forward to the wrapped object held in mSDKNode. When it is null, setters do nothing
 * and getters return false. Setting the logo centre is the one call not made on the SDK object: it
 * goes through the UiSettings invoker of the limited SDK factory from MapSDKProxyPool, receives
 * this wrapper, and has any Throwable logged under TAG.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedUiSettingsInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.UiSettings;

/**
 * UiSettings 3D 实现.
 * <p/>
 */
public class UiSettingsImpl extends AMap3DSDKNode<UiSettings> implements IUiSettings<UiSettings> {

    private static final String TAG = "UiSettingsImpl";

    /**
     * Wraps the SDK UiSettings supplied by the caller; this class never creates one itself.
     */
    public UiSettingsImpl(UiSettings uiSettings) {
        super(uiSettings);
    }

    /**
     * Like the other getters here, false means either that the feature is off or that nothing is
     * wrapped, and the two cases are not distinguished.
     */
    @Override
    public boolean isCompassEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.isCompassEnabled();
        }
        return false;
    }

    @Override
    public boolean isMyLocationButtonEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.isMyLocationButtonEnabled();
        }
        return false;
    }

    @Override
    public boolean isScaleControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.isScaleControlsEnabled();
        }
        return false;
    }

    @Override
    public boolean isZoomControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.isZoomControlsEnabled();
        }
        return false;
    }

    /**
     * Forwards a single flag for every gesture at once. Like the other setters, it does nothing
     * when no UiSettings is wrapped.
     */
    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setAllGesturesEnabled(enabled);
        }
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setCompassEnabled(enabled);
        }
    }

    @Override
    public void setGestureScaleByMapCenter(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setGestureScaleByMapCenter(enabled);
        }
    }

    /**
     * Does not touch mSDKNode. If the limited factory or its invoker is missing, the logo centre
     * stays unchanged and nothing is reported. A failure inside the invoker is logged rather than
     * thrown.
     */
    @Override
    public void setLogoCenter(int x, int y) {
        ILimitedMapSDKFactory sdkFactory = MapSDKProxyPool.INSTANCE.limitedMapSDKFactory.get();
        if (sdkFactory != null) {
            ILimitedUiSettingsInvoker uiSettingsInvoker = sdkFactory.getUiSettingsInvoker();
            if (uiSettingsInvoker != null) {
                try {
                    uiSettingsInvoker.setLogoCenter(this, x, y);
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                }
            }
        }
    }

    /**
     * The position is forwarded unchanged; nothing here checks its range.
     */
    @Override
    public void setLogoPosition(int position) {
        if (mSDKNode != null) {
            mSDKNode.setLogoPosition(position);
        }
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setMyLocationButtonEnabled(enabled);
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setRotateGesturesEnabled(enabled);
        }
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setScaleControlsEnabled(enabled);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setScrollGesturesEnabled(enabled);
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setTiltGesturesEnabled(enabled);
        }
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setZoomControlsEnabled(enabled);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setZoomGesturesEnabled(enabled);
        }
    }

    /**
     * Like setGestureScaleByMapCenter, this passes its flag straight to the SDK and takes effect
     * only when a UiSettings is wrapped.
     */
    @Override
    public void setZoomInByScreenCenter(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setZoomInByScreenCenter(enabled);
        }
    }
}
