// Stand-in for the Ariver multimedia proxy type (not served): maps the local ids that mini
// programs see for device files to the files' paths and back; by default the container's own
// MultimediaProxyImpl, as MriverManifest registers it.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.mpaas.mriver.integration.proxy.MultimediaProxyImpl")
public interface RVMultimediaProxy extends Proxiable {
    boolean saveIdWithPath(String localId, String localPath);

    String encodePathToLocalId(String filePath);

    String decodeLocalIdToPath(String localId);
}
