// Stand-in for the mPaaS framework's external (bundle) service base (not served).
package com.alipay.mobile.framework.service.ext;

import com.alipay.mobile.framework.service.MicroService;

public abstract class ExternalService extends MicroService {
}
