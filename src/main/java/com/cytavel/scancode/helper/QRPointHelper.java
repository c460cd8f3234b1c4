/*
 * Converts a ZXing Result into a ScanResult holding the code text and a center point scaled from
 * decoded-frame coordinates into the given size. parseScanResult returns null when the size is
 * null, when fewer than three result points exist, or when the text is empty.
 */
package com.cytavel.scancode.helper;

import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.cytavel.scancode.camera.CameraManager;
import com.cytavel.scancode.entity.ScanResult;

public class QRPointHelper {
    /**
     * The center is the midpoint of result points 0 and 2 after scaling; scaled points (100,200)
     * and (300,400) give (200,300).
     */
    private static PointF computeCenterPoint(ResultPoint[] resultPoints, Point cameraResolution) {

        if (resultPoints == null || resultPoints.length < 3) return null;

        PointF[] pointFs = scalePoints(resultPoints, cameraResolution);

        PointF rightTop = new PointF(pointFs[0].x, pointFs[0].y);
        PointF leftBottom = new PointF(pointFs[2].x, pointFs[2].y);

        float cx = (rightTop.x + leftBottom.x) / 2f;
        float cy = (rightTop.y + leftBottom.y) / 2f;

        return new PointF(cx, cy);
    }

    public static ScanResult parseScanResult(Result rawResult, Point cameraResolution) {
        if (cameraResolution == null) return null;

        PointF centerPoint = computeCenterPoint(rawResult.getResultPoints(), cameraResolution);

        if (TextUtils.isEmpty(rawResult.getText()) || centerPoint == null) return null;

        ScanResult scanResult = new ScanResult();
        scanResult.setText(rawResult.getText());
        scanResult.setCenterPoint(centerPoint);

        return scanResult;
    }

    private static PointF[] scalePoints(ResultPoint[] resultPoints, Point mPreviewSize) {
        if (mPreviewSize == null) return null;

        PointF[] pointFs = new PointF[resultPoints.length];
        Point cameraResolution = CameraManager.get().getCameraResolution();
        // The axes cross because DecodeHandler rotated the frame 90 degrees, so frame width
        // matches camera resolution y. Example: a size of 540x960 against a camera resolution of
        // 1920x1080 gives ratioX 0.5 and ratioY 0.5, so (400,600) becomes (200,300).
        float ratioX = mPreviewSize.x * 1f / cameraResolution.y;
        float ratioY = mPreviewSize.y * 1f / cameraResolution.x;

        for (int i = 0; i < resultPoints.length; i++) {
            ResultPoint resultPoint = resultPoints[i];
            pointFs[i] = new PointF(resultPoint.getX() * ratioX, resultPoint.getY() * ratioY);
        }
        return pointFs;
    }
}
