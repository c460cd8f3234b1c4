package com.mpaas.mriver.resource.extensions;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVMultimediaProxy;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.extension.ResourceProviderPoint;

import java.io.FileInputStream;

public class ResourceProviderExtension implements ResourceProviderPoint {

    private static final String TAG = "ResourceProviderExtensi";
    /**
     * Only URLs starting with this prefix are considered; matchLocalId also requires the URL to
     * end with LOCAL_RES_TYPE.
     */
    private static final String LOCAL_RES_PREFIX = "https://resource/";
    private static final String LOCAL_RES_TYPE = "image";

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Returns null unless an id was extracted and its file was read. Every hit is labelled
     * image/jpeg whatever the file's real format.
     */
    private Resource getLocalResponse(String pureUrl) {
        String localId = matchLocalId(pureUrl, LOCAL_RES_TYPE);
        if (!TextUtils.isEmpty(localId)) {
            byte[] localIdData = localIdToBytes(localId);
            if (localIdData == null) {
                return null;
            }
            return new OfflineResource(pureUrl, localIdData, "image/jpeg");
        }
        return null;
    }

    /**
     * Resolves the id to a path via RVMultimediaProxy, then reads the whole file into memory. Any
     * exception, including a missing proxy or an unreadable file, is logged and turned into null.
     */
    private static byte[] localIdToBytes(String localId) {
        byte[] tmpData = null;
        try {
            RVMultimediaProxy multimediaProxy = RVProxy.get(RVMultimediaProxy.class);

            String filePath = multimediaProxy.decodeLocalIdToPath(localId);
            RVLogger.d(TAG, "localId " + localId + " filePath:" + filePath);
            // An empty or null path means the id did not resolve, so there is nothing to read.
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }
            if (filePath.startsWith("file://")) {
                // replaceAll treats the argument as a regex and removes every occurrence, not just
                // the leading scheme, leaving a plain filesystem path for FileInputStream.
                filePath = filePath.replaceAll("file://", "");
            }
            tmpData = IOUtils.readToByte(new FileInputStream(filePath));
        } catch (Exception e) {
            RVLogger.e(TAG, e);
            return null;
        }

        return tmpData;
    }

    private static String matchLocalId(String realPath, String type) {
        if (realPath != null && realPath.startsWith(LOCAL_RES_PREFIX) && realPath.endsWith(type)) {
            Uri uri = UrlUtils.parseUrl(realPath);
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                // Every slash is removed, so nested segments such as "/a/b.image" merge into "ab"
                // before the split.
                String[] split = uri.getPath().replace("/", "").split("\\.");
                if (split != null && split.length > 1) {
                    String tmp = split[0];
                    try {
                        if (!TextUtils.isEmpty(tmp)) {
                            return tmp;
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Entry point called by the resource framework; null tells it this provider has no answer for
     * the query.
     */
    @Override
    public Resource getResource(ResourceQuery resourceQuery) {
        return getLocalResponse(resourceQuery.pureUrl);
    }


}
