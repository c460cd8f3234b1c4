// Stand-in for the mPaaS H5 container login provider (not served): the signed-in user as the host tells it.
package com.alipay.mobile.nebula.provider;

public interface H5LoginProvider {

    /** The signed-in user's id; null or empty when nobody is signed in. */
    String getUserId();
}
