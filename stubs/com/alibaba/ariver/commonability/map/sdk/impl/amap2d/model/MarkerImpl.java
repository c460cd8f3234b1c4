// Stand-in for the Ariver AMap 2D adapter MarkerImpl (not served): the 3D one of the tree over com.amap.api.maps2d.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

public class MarkerImpl extends AMap2DSDKNode<Marker> implements IMarker<Marker> {
    // the 2D marker takes a rotate angle but has no getter
    private float mRotateAngle;


    public MarkerImpl(Marker marker) {
        super(marker);
    }

    @Override
    public void destroy() {
        if (mSDKNode != null) {
            mSDKNode.destroy();
        }
    }

    @Override
    public List<IBitmapDescriptor> getIcons() {
        ArrayList<IBitmapDescriptor> list = new ArrayList<IBitmapDescriptor>();
        if (mSDKNode != null) {
            ArrayList<BitmapDescriptor> descriptors = mSDKNode.getIcons();
            for (BitmapDescriptor descriptor : descriptors) {
                if (descriptor != null) {
                    list.add(new BitmapDescriptorImpl(descriptor));
                }
            }
        }
        return list;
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
            return mSDKNode.getObject();
        }
        return null;
    }

    @Override
    public ILatLng getPosition() {
        if (mSDKNode != null) {
            LatLng latLng = mSDKNode.getPosition();
            if (latLng != null) {
                return new LatLngImpl(latLng);
            }
        }
        return null;
    }

    @Override
    public float getRotateAngle() {
        if (mSDKNode != null) {
            return mRotateAngle;
        }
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
        if (mSDKNode != null) {
            if (animation != null) {
                RVLogger.w("MarkerImpl", "Animation is not found in the 2D SDK");
            }
        }
    }

    @Override
    public void setFlat(boolean flat) {
        if (mSDKNode != null) {
            RVLogger.w("MarkerImpl", "setFlat is not found in the 2D SDK");
        }
    }

    @Override
    public void setIcon(IBitmapDescriptor descriptor) {
        if (mSDKNode != null && descriptor != null) {
            Object sdkNode = descriptor.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.setIcon((BitmapDescriptor) sdkNode);
            }
        }
    }

    @Override
    public void setObject(Object object) {
        if (mSDKNode != null) {
            mSDKNode.setObject(object);
        }
    }

    @Override
    public void setPosition(ILatLng latLng) {
        if (mSDKNode != null && latLng != null) {
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                mSDKNode.setPosition((LatLng) sdkNode);
            }
        }
    }

    @Override
    public void setPositionByPixels(int x, int y) {
        if (mSDKNode != null) {
            mSDKNode.setPositionByPixels(x, y);
        }
    }

    @Override
    public void setRotateAngle(float angle) {
        if (mSDKNode != null) {
            mSDKNode.setRotateAngle(angle);
            mRotateAngle = angle;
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
        if (mSDKNode != null) {
            RVLogger.w("MarkerImpl", "startAnimation is not found in the 2D SDK");
        }
    }
}
