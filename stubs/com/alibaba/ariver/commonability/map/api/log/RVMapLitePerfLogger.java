// Stand-in for the Ariver map performance logger type (not served): looked up as a proxy; none is registered in this app.
package com.alibaba.ariver.commonability.map.api.log;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVMapLitePerfLogger extends Proxiable {
}
