// Stand-in for the xmedia template SDK (not served): the face-beauty part of an effect template.
package com.alipay.xmedia.template.api.bean;

public class BeautyFaceElem {
    public boolean enable;
    /** Smoothing, 0..1. */
    public float level;
    public float whitening;
}
