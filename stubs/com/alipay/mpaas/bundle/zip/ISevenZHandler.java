// Stand-in for the mPaaS bundle tool's 7z handler interface (not served). No 7z library is served,
// so the build has no implementation: ZipHandler and ZipPatch take none (null).
package com.alipay.mpaas.bundle.zip;

import java.io.File;

public interface ISevenZHandler {
    boolean is7zFile(File file);

    void unzip(File sevenZFile, File targetDir) throws Exception;
}
