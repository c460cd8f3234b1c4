// Stand-in for the mPaaS LBS request failure (not served): thrown to the caller of a reverse geocode.
package com.alipay.mobilelbs.biz.mpaas;

public class MPLocationException extends RuntimeException {
    public MPLocationException(String message) {
        super(message);
    }
}
