// Stand-in for the Ariver AMap 2D adapter UiSettingsImpl (not served): the 3D one of the tree over com.amap.api.maps2d.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedUiSettingsInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps2d.UiSettings;

public class UiSettingsImpl extends AMap2DSDKNode<UiSettings> implements IUiSettings<UiSettings> {

    private static final String TAG = "UiSettingsImpl";

    public UiSettingsImpl(UiSettings uiSettings) {
        super(uiSettings);
    }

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
            RVLogger.w(TAG, "setGestureScaleByMapCenter is not found in the 2D SDK");
        }
    }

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
            RVLogger.w(TAG, "setRotateGesturesEnabled is not found in the 2D SDK");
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
            RVLogger.w(TAG, "setTiltGesturesEnabled is not found in the 2D SDK");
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

    @Override
    public void setZoomInByScreenCenter(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setZoomInByScreenCenter(enabled);
        }
    }
}
