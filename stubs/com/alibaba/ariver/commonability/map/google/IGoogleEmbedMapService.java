// Stand-in for the Ariver Google map embed service type (not served): the overseas map the container looks up as a proxy; none is registered in this app.
package com.alibaba.ariver.commonability.map.google;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IGoogleEmbedMapService extends Proxiable {
}
