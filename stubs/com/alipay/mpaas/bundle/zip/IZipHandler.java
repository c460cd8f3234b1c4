// Stand-in for the mPaaS bundle tool's zip handler interface (not served); ZipHandler implements it.
package com.alipay.mpaas.bundle.zip;

import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;

public interface IZipHandler {
    boolean isZipFile(File file);

    ZipFileRecord unzip(File zipFile, File targetDir) throws Exception;

    void zip(File sourceDir, ZipFileRecord zipFileRecord, File zipFile) throws Exception;
}
