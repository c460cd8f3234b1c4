// Stand-in for the mPaaS AntCamera SDK (not served): the callbacks of one takePicture call.
package com.alipay.mobile.antcamera.callbacks;

public class ACPictureCallbacks {
    public ACCallbacks.PictureCallback rawCallback;
    public ACCallbacks.PictureCallback postviewCallback;
    public ACCallbacks.PictureCallback jpegCallback;
}
