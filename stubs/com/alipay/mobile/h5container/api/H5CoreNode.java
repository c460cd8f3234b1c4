// Stand-in for the mPaaS H5 container (not served): a node of the container (service, session or page)
// that plugins are attached to.
package com.alipay.mobile.h5container.api;

public interface H5CoreNode {
}
