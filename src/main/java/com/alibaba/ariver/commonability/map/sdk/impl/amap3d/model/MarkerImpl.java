/*
 * Adapts an AMap Marker to the IMarker interface. Calls arrive with the package's wrapper types,
 * are unwrapped to SDK objects and forwarded to the marker in mSDKNode, and SDK results are
 * wrapped again on the way out. Every method first checks that node, so with no marker getters
 * return 0, false, null or an empty list and setters do nothing. Wrapper arguments are passed on
 * only when their SDK node has the expected SDK type; anything else is ignored without error.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * 类MarkerImpl的实现描述：描述地图上的点。
 */
public class MarkerImpl extends AMap3DSDKNode<Marker> implements IMarker<Marker> {

    /**
     * 构造函数
     */
    public MarkerImpl(Marker marker) {
        super(marker);
    }

    /**
     * 销毁Marker的方法。
     */
    @Override
    public void destroy() {
        // destroy and remove both forward to the SDK marker; this wrapper keeps its node after
        // either call, so later calls still reach the same SDK object.
        if (mSDKNode != null) {
            mSDKNode.destroy();
        }
    }

    /**
     * 获取此Marker所对应的图标集合。
     * @return Marker 所对应的图标 BitmapDescriptor集合。
     */
    @Override
    public List<IBitmapDescriptor> getIcons() {
        // The result is a new list built on every call, so changing it does not alter the marker's
        // icons; it is empty when there is no marker.
        ArrayList<IBitmapDescriptor> list = new ArrayList<IBitmapDescriptor>();
        if (mSDKNode != null) {
            ArrayList<BitmapDescriptor> descriptors = mSDKNode.getIcons();
            for (BitmapDescriptor descriptor : descriptors) {
                // Null entries from the SDK list are skipped, so the result can be shorter: icons
                // [a, null, b] give two wrappers.
                if (descriptor != null) {
                    list.add(new BitmapDescriptorImpl(descriptor));
                }
            }
        }
        return list;
    }

    /**
     * 获取 Marker id。
     * @return Marker id。
     */
    @Override
    public String getId() {
        if (mSDKNode != null) {
            return mSDKNode.getId();
        }
        return null;
    }

    /**
     * 获取保存的用户数据。
     * @return 保存的用户数据。
     */
    @Override
    public Object getObject() {
        // Returns the SDK marker's user object as is, with no wrapping; it is the same slot that
        // setObject writes.
        if (mSDKNode != null) {
            return mSDKNode.getObject();
        }
        return null;
    }

    /**
     * 获取 Marker的位置。
     * @return Marker的位置 LatLng。
     */
    @Override
    public ILatLng getPosition() {
        if (mSDKNode != null) {
            // A null SDK position becomes a null result, not a wrapper around null.
            LatLng latLng = mSDKNode.getPosition();
            if (latLng != null) {
                return new LatLngImpl(latLng);
            }
        }
        return null;
    }

    /**
     * 获取图标旋转的角度。
     * @return 图标旋转的角度。
     */
    @Override
    public float getRotateAngle() {
        if (mSDKNode != null) {
            return mSDKNode.getRotateAngle();
        }
        return 0;
    }

    /**
     * 获取 Marker气泡内容。
     * @return 气泡内容。
     */
    @Override
    public String getSnippet() {
        if (mSDKNode != null) {
            return mSDKNode.getSnippet();
        }
        return null;
    }

    /**
     * 获取 Marker气泡标题。
     * @return 气泡标题。
     */
    @Override
    public String getTitle() {
        if (mSDKNode != null) {
            return mSDKNode.getTitle();
        }
        return null;
    }

    /**
     * z-index 属性是指当前这个 Marker图层所在当前层叠上下文中的位置。
     * @return z-index。
     */
    @Override
    public float getZIndex() {
        if (mSDKNode != null) {
            return mSDKNode.getZIndex();
        }
        return 0;
    }

    /**
     * 隐藏窗体。
     */
    @Override
    public void hideInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.hideInfoWindow();
        }
    }

    /**
     * 已展示自定义气泡内容。
     * @return 是否展示。
     */
    @Override
    public boolean isInfoWindowShown() {
        if (mSDKNode != null) {
            return mSDKNode.isInfoWindowShown();
        }
        return false;
    }

    /**
     * marker 是否可见的。
     * @return 是否可见。
     */
    @Override
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    /**
     * 从地图上移除当前的点标记。
     */
    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    /**
     * 设置Marker动画。
     * @param animation 是一个取值为 TranslateAnimation、ScaleAnimation、AlphaAnimation 、RotateAnimation 和 AnimationSet 的 Animation。
     */
    @Override
    public void setAnimation(IAnimation animation) {
        if (mSDKNode != null) {
            // A null argument is passed on to the SDK as null, unlike a non-null wrapper of the
            // wrong type, which is dropped at the instanceof check below and leaves the current
            // animation in place.
            if (animation == null) {
                mSDKNode.setAnimation(null);
                return;
            }
            Object sdkNode = animation.getSDKNode();
            if (sdkNode instanceof Animation) {
                mSDKNode.setAnimation((Animation) sdkNode);
            }
        }
    }

    /**
     * 设置点标记是否平贴地图。
     * @param flat 为 true 则表示设定该 Marker为平贴地图状态，点标记的摆放方式会和地图的旋转角度相关。
     */
    @Override
    public void setFlat(boolean flat) {
        if (mSDKNode != null) {
            mSDKNode.setFlat(flat);
        }
    }

    /**
     * 设置 Marker的图标。
     * @param descriptor BitmapDescriptor 图标参数。
     */
    @Override
    public void setIcon(IBitmapDescriptor descriptor) {
        if (mSDKNode != null && descriptor != null) {
            // Only a BitmapDescriptor node reaches the marker; a null descriptor or one of another
            // type leaves the current icon unchanged.
            Object sdkNode = descriptor.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.setIcon((BitmapDescriptor) sdkNode);
            }
        }
    }

    /**
     * 设置保存的用户数据。
     * @param object 保存的用户数据。
     */
    @Override
    public void setObject(Object object) {
        if (mSDKNode != null) {
            mSDKNode.setObject(object);
        }
    }

    /**
     * 设置 Marker的位置。
     * @param latLng Marker的位置。
     */
    @Override
    public void setPosition(ILatLng latLng) {
        if (mSDKNode != null && latLng != null) {
            // The position is unwrapped the same way; a wrapper whose node is not an SDK LatLng is
            // ignored, so the marker stays where it was.
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                mSDKNode.setPosition((LatLng) sdkNode);
            }
        }
    }

    /**
     * 设置指定点屏幕坐标的经纬度。
     * @param x 屏幕坐标的x值。
     * @param y 屏幕坐标的y值。
     */
    @Override
    public void setPositionByPixels(int x, int y) {
        if (mSDKNode != null) {
            // Screen pixel coordinates go straight to the SDK marker, which places it by pixels
            // rather than by a wrapped LatLng as in setPosition.
            mSDKNode.setPositionByPixels(x, y);
        }
    }

    /**
     * 设置图标旋转角度。
     * @param angle 旋转的角度。
     */
    @Override
    public void setRotateAngle(float angle) {
        if (mSDKNode != null) {
            mSDKNode.setRotateAngle(angle);
        }
    }

    /**
     * 设置 Marker气泡内容。
     * @param snippet 气泡内容。
     */
    @Override
    public void setSnippet(String snippet) {
        // snippet and title are passed on as given, including null; only the marker itself is
        // checked for null, not these values.
        if (mSDKNode != null) {
            mSDKNode.setSnippet(snippet);
        }
    }

    /**
     * 设置 Marker气泡标题。
     * @param title 气泡标题。
     */
    @Override
    public void setTitle(String title) {
        if (mSDKNode != null) {
            mSDKNode.setTitle(title);
        }
    }

    /**
     * 设置 marker 是否可见。
     * @param visible 是否可见 boolean。
     */
    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    /**
     * 设置 z-index 属性。
     * @param zIndex z-index 属性。
     */
    @Override
    public void setZIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.setZIndex(zIndex);
        }
    }

    /**
     * 显示自定义气泡内容。
     */
    @Override
    public void showInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.showInfoWindow();
        }
    }

    /**
     * 开始一个marker的动画效果。
     */
    @Override
    public void startAnimation() {
        // Forwards to the SDK marker's startAnimation, which takes no animation argument, so the
        // animation it runs is the one given to the marker earlier through setAnimation.
        if (mSDKNode != null) {
            mSDKNode.startAnimation();
        }
    }
}
