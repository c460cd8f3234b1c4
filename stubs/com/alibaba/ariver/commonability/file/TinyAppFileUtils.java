// Stand-in for the Ariver file ability's path checks (not served): a path that climbs to a parent
// folder ("..") could leave the folders a mini program may reach.
package com.alibaba.ariver.commonability.file;

public class TinyAppFileUtils {
    public static boolean containsRelativeParentPath(String path) {
        if (path == null) {
            return false;
        }
        for (String segment : path.replace('\\', '/').split("/")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }
}
