package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVMultimediaProxy;

/**
 * localId与本地文件路径映射的存储以及query的具体实现
 *
 */
public class MultimediaProxyImpl implements RVMultimediaProxy {
    /**
     * Store the pair of the image's localId and local file path
     */
    @Override
    public boolean saveIdWithPath(String localId, String localPath) {
        // All three methods delegate to the registered RVFileAbilityProxy, so the storage rules
        // live there.
        return RVProxy.get(RVFileAbilityProxy.class).saveIdWithPath(localId, localPath);        
    }
    
    /**
     * Query the corresponding localId from store via local file path
     */
    @Override
    public String encodePathToLocalId(String filePath) {
        // This looks up the stored id for a path; it does not encode anything itself.
        return RVProxy.get(RVFileAbilityProxy.class).queryLocalIdByPath(filePath);
    }

    /**
     * Query the corresponding filePath from store via localId
     */
    @Override
    public String decodeLocalIdToPath(String localId) {
        return RVProxy.get(RVFileAbilityProxy.class).queryPathByLocalId(localId);
    }
}
