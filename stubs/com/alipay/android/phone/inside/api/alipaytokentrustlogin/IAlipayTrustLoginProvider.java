// Stand-in for the Inside SDK's trust-login provider type (not served): the host app hands the
// wallet's login token info (a Bundle with "mAuthToken", "errorCode") to the trust login.
package com.alipay.android.phone.inside.api.alipaytokentrustlogin;

import android.os.Bundle;

public interface IAlipayTrustLoginProvider {
    Bundle getAlipayTokenTrustLoginInfo();
}
