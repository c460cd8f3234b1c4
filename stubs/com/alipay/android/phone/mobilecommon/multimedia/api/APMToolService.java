// Stand-in for the mPaaS multimedia SDK (not served): its tool service, which maps local file paths to the
// local ids that pages use in place of paths. The mapping is kept in memory for the life of the process.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class APMToolService extends ExternalService {

    private final Map<String, String> pathById = new ConcurrentHashMap<>();
    private final Map<String, String> idByPath = new ConcurrentHashMap<>();

    /** The id of a path: the one saved for it, else a new one. Null for an empty path. */
    public String encodeToLocalId(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String localId = idByPath.get(path);
        if (localId == null) {
            localId = UUID.randomUUID().toString().replace("-", "");
            saveIdWithPath(path, localId);
        }
        return localId;
    }

    /** The path saved for an id, or null when the id is unknown. */
    public String decodeToPath(String localId) {
        if (TextUtils.isEmpty(localId)) {
            return null;
        }
        return pathById.get(localId);
    }

    public void saveIdWithPath(String path, String localId) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(localId)) {
            return;
        }
        pathById.put(localId, path);
        idByPath.put(path, localId);
    }

    @Override
    protected void onCreate(Bundle params) {
        // the mapping needs nothing set up
    }

    @Override
    protected void onDestroy(Bundle params) {
        pathById.clear();
        idByPath.clear();
    }
}
