/*
 * Adapts a web Marker to IMarker: most calls forward to the wrapped node and fall back to a no-op
 * or a default (null, false, 0 or an empty list) when no node is wrapped. Getters returning model
 * types wrap the node's values in new BitmapDescriptorImpl or LatLngImpl objects, while setters
 * unwrap the argument's SDK node and apply it only when it is the matching web type.
 * getRotateAngle, setAnimation, setFlat and startAnimation only log a warning under TAG.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.map.web.model.BitmapDescriptor;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MarkerImpl extends WebMapSDKNode<Marker> implements IMarker<Marker> {
    private static final String TAG = "MarkerImpl";

    public MarkerImpl(Marker sdkNode) {
        super(sdkNode);
    }

    @Override
    public void destroy() {
        if (mSDKNode != null) {
            mSDKNode.destroy();
        }
    }

    @Override
    public List<IBitmapDescriptor> getIcons() {
        // getIcon yields a single descriptor, so the list holds at most one element and is empty,
        // never null, when there is no node or no icon.
        List<IBitmapDescriptor> iconList = new ArrayList<>();
        if (mSDKNode != null) {
            BitmapDescriptor icon = mSDKNode.getIcon();
            if (icon != null) {
                iconList.add(new BitmapDescriptorImpl(icon));
            }
        }
        return iconList;
    }

    @Override
    public String getId() {
        if (mSDKNode != null) {
            return mSDKNode.getId();
        }
        return null;
    }

    @Override
    public Object getObject() {
        if (mSDKNode != null) {
            // Returns whatever was stored through setObject on the node; this class never inspects
            // the value.
            return mSDKNode.getObject();
        }
        return null;
    }

    @Override
    public ILatLng getPosition() {
        if (mSDKNode != null) {
            // A new LatLngImpl is built on each call, so two calls return distinct wrappers.
            LatLng position = mSDKNode.getPosition();
            if (position != null) {
                return new LatLngImpl(position);
            }
        }
        return null;
    }

    @Override
    public float getRotateAngle() {
        // Always 0 here, so a value passed to setRotateAngle is not read back through this getter.
        RVLogger.w(TAG, "getRotateAngle is not found");
        return 0;
    }

    @Override
    public String getSnippet() {
        if (mSDKNode != null) {
            return mSDKNode.getSnippet();
        }
        return null;
    }

    @Override
    public String getTitle() {
        if (mSDKNode != null) {
            return mSDKNode.getTitle();
        }
        return null;
    }

    @Override
    public float getZIndex() {
        if (mSDKNode != null) {
            // 0 doubles as the default when no node is wrapped.
            return mSDKNode.getZIndex();
        }
        return 0;
    }

    @Override
    public void hideInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.hideInfoWindow();
        }
    }

    @Override
    public boolean isInfoWindowShown() {
        if (mSDKNode != null) {
            // False both when no node is wrapped and when the info window is hidden.
            return mSDKNode.isInfoWindowShown();
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public void setAnimation(IAnimation animation) {
        // The animation argument is ignored; nothing is stored for startAnimation to use.
        RVLogger.w(TAG, "setAnimation is not found");
    }

    @Override
    public void setFlat(boolean flat) {
        // The flat flag is ignored and the marker is left as it is.
        RVLogger.w(TAG, "setFlat is not found");
    }

    @Override
    public void setIcon(IBitmapDescriptor bitmapDescriptor) {
        if (mSDKNode != null) {
            if (bitmapDescriptor != null) {
                // Same unwrap-and-check pattern as setPosition: a null descriptor or one wrapping
                // another type leaves the icon unchanged.
                Object bitmapDescriptorObject = bitmapDescriptor.getSDKNode();
                if (bitmapDescriptorObject instanceof BitmapDescriptor) {
                    mSDKNode.setIcon((BitmapDescriptor) bitmapDescriptorObject);
                }
            }
        }
    }

    @Override
    public void setObject(Object object) {
        if (mSDKNode != null) {
            // Any object, including null, is passed through and later returned by getObject.
            mSDKNode.setObject(object);
        }
    }

    @Override
    public void setPosition(ILatLng latLng) {
        if (mSDKNode != null) {
            if (latLng != null) {
                // The position changes only when the argument carries a web LatLng; null or a
                // wrapper of another type leaves the marker where it is.
                Object latLngObject = latLng.getSDKNode();
                if (latLngObject instanceof LatLng) {
                    mSDKNode.setPosition((LatLng) latLngObject);
                }
            }
        }
    }

    @Override
    public void setPositionByPixels(int px, int py) {
        if (mSDKNode != null) {
            // Pixel coordinates are passed to the node as they are.
            mSDKNode.setPositionByPixels(px, py);
        }
    }

    @Override
    public void setRotateAngle(float rotateAngle) {
        if (mSDKNode != null) {
            // Forwarded to the node even though getRotateAngle does not read it back.
            mSDKNode.setRotateAngle(rotateAngle);
        }
    }

    @Override
    public void setSnippet(String snippet) {
        if (mSDKNode != null) {
            mSDKNode.setSnippet(snippet);
        }
    }

    @Override
    public void setTitle(String title) {
        if (mSDKNode != null) {
            mSDKNode.setTitle(title);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.setZIndex(zIndex);
        }
    }

    @Override
    public void showInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.showInfoWindow();
        }
    }

    @Override
    public void startAnimation() {
        // Only logs; no animation runs, whatever setAnimation received.
        RVLogger.w(TAG, "startAnimation is not found");
    }
}
