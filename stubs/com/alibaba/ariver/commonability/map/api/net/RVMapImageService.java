// Stand-in for the Ariver map image service type (not served): looked up as a proxy; none is registered in this app.
package com.alibaba.ariver.commonability.map.api.net;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVMapImageService extends Proxiable {
}
