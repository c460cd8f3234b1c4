// Stand-in for the Ariver kernel zip helper (not served): unpacks a package (zip file or stream)
// into a directory with java.util.zip; an entry that would land outside the directory fails the
// whole unpack.
package com.alibaba.ariver.kernel.common.io;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    private static final String TAG = "AriverKernel:ZipUtils";

    public static boolean unZip(String zipPath, String targetDir) {
        try (InputStream in = new FileInputStream(zipPath)) {
            return unZip(in, targetDir);
        } catch (IOException e) {
            RVLogger.e(TAG, "unZip " + zipPath, e);
            return false;
        }
    }

    public static boolean unZip(InputStream inputStream, String targetDir) {
        File root = new File(targetDir);
        try {
            String rootPath = root.getCanonicalPath() + File.separator;
            ZipInputStream zip = new ZipInputStream(inputStream);
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    RVLogger.e(TAG, "unZip entry outside the target: " + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return root.isDirectory();
        } catch (IOException e) {
            RVLogger.e(TAG, "unZip to " + targetDir, e);
            return false;
        }
    }
}
