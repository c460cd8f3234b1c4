// Stand-in for the mPaaS bundle tool's binary patch interface (not served): builds newFile from
// oldFile and a bsdiff patch, checked against the MD5s given. No bspatch library is served and
// nothing in the tree makes a ZipPatch, so the build has no implementation.
package com.alipay.mpaas.bundle.patch;

import java.io.File;

public interface IBSPatch {
    boolean patch(File oldFile, File newFile, File patchFile, String newMd5, String patchMd5) throws Exception;
}
