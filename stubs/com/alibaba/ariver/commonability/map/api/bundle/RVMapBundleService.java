// Stand-in for the Ariver map bundle service proxy type (not served): asks the host to fetch the map SDK bundle.
package com.alibaba.ariver.commonability.map.api.bundle;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVMapBundleService extends Proxiable {
    void requireMapBundle();
}
