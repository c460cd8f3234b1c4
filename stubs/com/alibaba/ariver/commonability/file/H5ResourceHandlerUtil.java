// Stand-in for the Ariver file ability (not served): the address under which a page loads a local file
// by its local id, the same as the H5 container's.
package com.alibaba.ariver.commonability.file;

public class H5ResourceHandlerUtil {
    public static String localIdToUrl(String localId, String type) {
        return com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil.localIdToUrl(localId, type);
    }
}
