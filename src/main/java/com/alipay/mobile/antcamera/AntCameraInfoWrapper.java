/*
 * Snapshots an AntCameraInfo by cloning it and exposes its preview fields through PreviewInfo, a
 * small getter-only object built on demand.
 */
package com.alipay.mobile.antcamera;

import android.hardware.Camera;

import com.alipay.mobile.antcamera.service.AntCameraInfo;

import java.util.List;

public class AntCameraInfoWrapper
{
    private AntCameraInfo info;
    
    /**
     * If cloning throws CloneNotSupportedException, the stack trace is printed and info stays
     * null.
     */
    private AntCameraInfoWrapper(AntCameraInfo cameraInfo)
    {
        try
        {
            info = ((AntCameraInfo) cameraInfo.clone());
            return;
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
    }
    
    public static AntCameraInfoWrapper wrap(AntCameraInfo cameraInfo)
    {
        return new AntCameraInfoWrapper(cameraInfo);
    }
    
    /**
     * Each call builds a new PreviewInfo from the clone. previewSizes is the clone's list
     * reference, not a copy.
     */
    public final PreviewInfo toPreviewInfo()
    {
        PreviewInfo previewInfo = new PreviewInfo();
        previewInfo.width = info.width;
        previewInfo.height = info.height;
        previewInfo.format = info.format;
        previewInfo.timestamp = info.timestamp;
        previewInfo.previewSizes = info.previewSizes;
        return previewInfo;
    }
    
    /**
     * The fields are package-private, so only this package fills them; other callers read them
     * through the getters.
     */
    public static class PreviewInfo
    {
        int height;
        int format;
        List<Camera.Size> previewSizes;
        long timestamp;
        int width;
        
        public final long getTimestamp()
        {
            return timestamp;
        }
        
        public final int getWidth()
        {
            return width;
        }
        
        public final int getHeight()
        {
            return height;
        }
        
        public final int getFormat()
        {
            return format;
        }
    }
}
