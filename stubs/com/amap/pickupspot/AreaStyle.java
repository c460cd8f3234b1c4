// Stand-in for the area drawing style of the AMap recommend-pickup-spot SDK, which is not served:
// the fill and stroke colours (ARGB) and the stroke width in pixels of an area's polygon.
package com.amap.pickupspot;

public class AreaStyle {
    private int fillColor;
    private int strokeColor;
    private int strokeWidth;

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
