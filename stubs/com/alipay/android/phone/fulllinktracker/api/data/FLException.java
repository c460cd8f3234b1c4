// Stand-in for the full-link tracker's exception record (not served): the type the LBS hooks pass on;
// the mPaaS build makes none.
package com.alipay.android.phone.fulllinktracker.api.data;

public class FLException {
}
