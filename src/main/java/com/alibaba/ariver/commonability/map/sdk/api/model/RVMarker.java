/*
 * Wraps a marker already placed on the map by an SDK and forwards reads, updates and lifecycle
 * calls to it. Each method first checks for an SDK node, so a wrapper made from null turns every
 * call into a no-op that returns null, 0, false or an empty list, apart from getPosition.
 * Coordinates, icons and animations cross the boundary as RV wrappers, unwrapped to SDK nodes on
 * the way in and wrapped on the way out.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.RVAnimation;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * RV:APMap-Marker wrapper for ALL
 */
public class RVMarker extends RVMapSDKNode<IMarker> {
    private static final String TAG = "RVMarker";
    public RVMarker(IMarker sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * Builds a fresh list on every call, wrapping each SDK icon in order and dropping null
     * entries; callers get an empty list, never null, when there are no icons or no node.
     */
    private ArrayList<RVBitmapDescriptor> initFromBitmapDescriptor() {
        ArrayList<RVBitmapDescriptor> descriptors = new ArrayList<>();
        if (mSDKNode != null) {
            List<IBitmapDescriptor> sdkDescriptors = mSDKNode.getIcons();
            if (sdkDescriptors != null && sdkDescriptors.size() != 0) {
                for (IBitmapDescriptor sdkDescriptor : sdkDescriptors) {
                    if (sdkDescriptor != null) {
                        descriptors.add(new RVBitmapDescriptor(sdkDescriptor));
                    }
                }
            }
        }
        return descriptors;
    }

    public void destroy() {
        if (mSDKNode != null) {
            mSDKNode.destroy();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (mSDKNode != null) {
            mSDKNode.equals(obj);
        }
        return super.equals(obj);
    }

    public ArrayList<RVBitmapDescriptor> getIcons() {
        return initFromBitmapDescriptor();
    }

    public String getId() {
        return mSDKNode != null ? mSDKNode.getId() : null;
    }

    public Object getObject() {
        return mSDKNode != null ? mSDKNode.getObject() : null;
    }

    /**
     * Never returns null: if there is no node or no SDK position, it builds a point at 0, 0 using
     * this marker as the SDK context, which on a 2D SDK also passes through the compat wrappers.
     */
    public RVLatLng getPosition() {
        if (mSDKNode != null) {
            ILatLng sdkLatLng = mSDKNode.getPosition();
            RVLatLng rvLatLng = sdkLatLng != null ? new RVLatLng(sdkLatLng) : null;
            if (rvLatLng != null) {
                return rvLatLng;
            }
        }
        return new RVLatLng(this, 0, 0);
    }

    /**
     * Returns 0 when there is no SDK node, the same default getZIndex uses.
     */
    public float getRotateAngle() {
        return mSDKNode != null ? mSDKNode.getRotateAngle() : 0;
    }

    public String getSnippet() {
        return mSDKNode != null ? mSDKNode.getSnippet() : null;
    }

    public String getTitle() {
        return mSDKNode != null ? mSDKNode.getTitle() : null;
    }

    public float getZIndex() {
        return mSDKNode != null ? mSDKNode.getZIndex() : 0;
    }

    /**
     * Uses the SDK marker's hash when one exists, so wrappers of the same node hash alike, and
     * falls back to the superclass hash otherwise.
     */
    @Override
    public int hashCode() {
        return mSDKNode != null ? mSDKNode.hashCode() : super.hashCode();
    }

    public void hideInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.hideInfoWindow();
        }
    }

    public boolean isInfoWindowShown() {
        return mSDKNode != null && mSDKNode.isInfoWindowShown();
    }

    public boolean isVisible() {
        return mSDKNode != null && mSDKNode.isVisible();
    }

    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    /**
     * A null animation is ignored, and only its SDK node is passed on.
     */
    public void setAnimation(RVAnimation<? extends IAnimation> animation) {
        if (mSDKNode != null && animation != null) {
            mSDKNode.setAnimation(animation.getSDKNode());
        }
    }

    public void setFlat(boolean flat) {
        if (mSDKNode != null) {
            mSDKNode.setFlat(flat);
        }
    }

    /**
     * Any Throwable from the SDK while setting the icon is logged and swallowed, so a bad
     * descriptor does not reach the caller as an exception.
     */
    public void setIcon(RVBitmapDescriptor icon) {
        if (mSDKNode != null && icon != null) {
            try {
                mSDKNode.setIcon(icon.getSDKNode());
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
    }

    public void setObject(Object obj) {
        if (mSDKNode != null) {
            mSDKNode.setObject(obj);
        }
    }

    /**
     * A null position is ignored rather than passed to the SDK.
     */
    public void setPosition(RVLatLng position) {
        if (mSDKNode != null && position != null) {
            mSDKNode.setPosition(position.getSDKNode());
        }
    }

    public void setPositionByPixels(int x, int y) {
        if (mSDKNode != null) {
            mSDKNode.setPositionByPixels(x, y);
        }
    }

    /**
     * For example, a requested 30 degrees reaches a Google map SDK as 120, while other SDKs get 30
     * unchanged.
     */
    public void setRotateAngle(float rotate) {
        if (mSDKNode != null) {
            // Google 地图的旋转角需偏移 90 度
            if (isGoogleMapSdk()) {
                mSDKNode.setRotateAngle(rotate + 90.0F);
                return;
            }
            mSDKNode.setRotateAngle(rotate);
        }
    }

    public void setSnippet(String snippet) {
        if (mSDKNode != null) {
            mSDKNode.setSnippet(snippet);
        }
    }

    public void setTitle(String title) {
        if (mSDKNode != null) {
            mSDKNode.setTitle(title);
        }
    }

    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    public void setZIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.setZIndex(zIndex);
        }
    }

    public void showInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.showInfoWindow();

        }
    }

    public void startAnimation() {
        if (mSDKNode != null) {
            mSDKNode.startAnimation();
        }
    }
}
