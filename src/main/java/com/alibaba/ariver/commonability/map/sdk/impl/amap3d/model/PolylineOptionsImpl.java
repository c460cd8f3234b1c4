/*
 * Builds the options for a new AMap polyline through the fluent IPolylineOptions interface. The
 * constructor creates an empty SDK PolylineOptions, and each method changes that object in place
 * and returns this, so calls chain as in add(a).add(b).width(8f).color(c). Unlike the wrappers of
 * live map objects, these methods do not check mSDKNode for null. Points accumulate in call order
 * across add and addAll, so the order of calls decides the order of the line's vertices.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 类PolylineOptionsImpl的实现描述：用于构建Polyline的选项类。
 */
public class PolylineOptionsImpl extends AMap3DSDKNode<PolylineOptions> implements IPolylineOptions<PolylineOptions> {

    /**
     * 构造函数
     */
    public PolylineOptionsImpl() {
        // Each instance starts from its own new PolylineOptions with no points.
        super(new PolylineOptions());
    }

    /**
     * 将指定经纬度坐标点，以有序形式加入 PolylineOptions的坐标点列表中。
     * @param latLng PolylineOptions的坐标点描述对象。
     * @return IPolylineOptions<PolylineOptions> 线条。
     */
    @Override
    public IPolylineOptions<PolylineOptions> add(ILatLng latLng) {
        if (latLng != null) {
            // A null point, or a wrapper whose node is not an SDK LatLng, is skipped and the chain
            // continues, so add(a).add(null).add(b) yields the two points a and b.
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                mSDKNode.add((LatLng) sdkNode);
            }
        }
        return this;
    }

    /**
     * 添加有序的经纬度坐标点列表，这些点依次被加入 PolylineOptions的坐标点列表中。
     * @param list 所有坐标点集合。
     * @return IPolylineOptions<PolylineOptions> 线条。
     */
    @Override
    public IPolylineOptions<PolylineOptions> addAll(List<ILatLng> list) {
        if (list != null) {
            // Every element is unwrapped into a raw List without a type check and added in list
            // order after any points already present; a null element throws at getSDKNode.
            List latLngs = new ArrayList<>();
            for (ILatLng latLng : list) {
                latLngs.add(latLng.getSDKNode());
            }
            mSDKNode.addAll(latLngs);
        }
        return this;
    }

    /**
     * 设置折线颜色。
     * @param color 折线颜色。
     * @return IPolylineOptions<PolylineOptions> 线条。
     */
    @Override
    public IPolylineOptions<PolylineOptions> color(int color) {
        mSDKNode.color(color);
        return this;
    }

    /**
     * 设置折线的颜色列表，使用的是每个渐变的颜色值。
     * @param colors 折线颜色列表。
     * @return IPolylineOptions<PolylineOptions> 线条。
     */
    @Override
    public IPolylineOptions<PolylineOptions> colorValues(List<Integer> colors) {
        // The colour list is handed to the SDK unchanged, including null; no copy or check is made
        // here.
        mSDKNode.colorValues(colors);
        return this;
    }

    /**
     * 设置多段线使用自定义纹理。
     * @param descriptor 多段线使用自定义纹理图片。
     * @return IPolylineOptions<PolylineOptions> 线条。
     */
    @Override
    public IPolylineOptions<PolylineOptions> setCustomTexture(IBitmapDescriptor descriptor) {
        if (descriptor != null) {
            // As in add, a descriptor whose node is not a BitmapDescriptor is ignored, and the
            // builder is still returned.
            Object sdkNode = descriptor.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.setCustomTexture((BitmapDescriptor) sdkNode);
            }
        }
        return this;
    }

    /**
     * 设置是否绘制虚线。
     * @param dottedLine 为 true则绘制虚线，否则绘制实线。
     * @return IPolylineOptions<PolylineOptions> 线条。
     */
    @Override
    public IPolylineOptions<PolylineOptions> setDottedLine(boolean dottedLine) {
        mSDKNode.setDottedLine(dottedLine);
        return this;
    }

    /**
     * 设置折线的宽度。
     * @param width 折线的宽度。
     * @return IPolylineOptions<PolylineOptions> 线条。
     */
    @Override
    public IPolylineOptions<PolylineOptions> width(float width) {
        mSDKNode.width(width);
        return this;
    }

    /**
     * 设置折线的zIndex。
     * @param zIndex 折线的zIndex。值大的在值小的覆盖物的上面。
     * @return IPolylineOptions<PolylineOptions> 线条。
     */
    @Override
    public IPolylineOptions<PolylineOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }

}
