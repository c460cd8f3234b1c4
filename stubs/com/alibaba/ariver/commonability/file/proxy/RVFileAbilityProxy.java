// Stand-in for the Ariver file ability proxy type (not served): the store of local ids and file
// paths, and folder permission and user checks; by default the container's own NebulaFileProxy,
// as MriverManifest registers it.
package com.alibaba.ariver.commonability.file.proxy;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.mpaas.mriver.integration.proxy.NebulaFileProxy")
public interface RVFileAbilityProxy extends Proxiable {
    boolean hasFolderPermission(String filePath);

    String getUserId();

    boolean saveIdWithPath(String localId, String path);

    String queryLocalIdByPath(String path);

    String queryPathByLocalId(String localId);
}
