/*
 * Plain holder pairing a decoded code's text with its center point, filled through setters by
 * QRPointHelper.parseScanResult; both fields are package-visible and start null.
 */
package com.cytavel.scancode.entity;

import android.graphics.PointF;

public class ScanResult {

    String text;
    PointF centerPoint;

    public PointF getCenterPoint() {
        return centerPoint;
    }

    public String getText() {
        return text;
    }

    public void setCenterPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "ScanResult{" +
                "text='" + text + '\'' +
                ", centerPoint=" + centerPoint +
                '}';
    }

}
