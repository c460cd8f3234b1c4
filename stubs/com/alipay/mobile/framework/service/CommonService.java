// Stand-in for the mPaaS framework's common (platform) service base (not served).
package com.alipay.mobile.framework.service;

public abstract class CommonService extends MicroService {
}
