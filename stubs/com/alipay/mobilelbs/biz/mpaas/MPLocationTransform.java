// Stand-in for the mPaaS LBS coordinate transform (not served): turns a point of one coordinate
// system into the one the reverse geocode works in.
package com.alipay.mobilelbs.biz.mpaas;

public interface MPLocationTransform {
    double doTransLatitude(double latitude);

    double doTransLongitude(double longitude);
}
