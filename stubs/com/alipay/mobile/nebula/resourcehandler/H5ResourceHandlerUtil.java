// Stand-in for the mPaaS H5 container (not served): the address under which a page loads a local file by
// its local id, "https://resource/<localId>.<type>".
package com.alipay.mobile.nebula.resourcehandler;

public class H5ResourceHandlerUtil {
    public static final String RESOURCE_PREFIX = "https://resource/";

    public static String localIdToUrl(String localId, String type) {
        return RESOURCE_PREFIX + localId + "." + type;
    }
}
