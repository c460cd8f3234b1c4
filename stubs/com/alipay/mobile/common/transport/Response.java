// Stand-in for the mPaaS network SDK (not served): the base of a request's answer.
package com.alipay.mobile.common.transport;

public abstract class Response {
}
