// Stand-in for the Inside SDK's offline-code model (not served): the card's offline data names a code
// protocol this SDK cannot produce.
package com.alipay.android.phone.inside.offlinecode.model;

public class UnknownProtocolException extends Exception {
}
