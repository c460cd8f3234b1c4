/*
 * Static stream and file helpers: reading a stream to text, copying streams, writing text
 * atomically, reading a whole file into bytes, deleting a tree and extracting a zip archive into a
 * directory. Most failures are logged and turned into a false or empty result rather than thrown.
 * readBytes instead throws IOException, and it returns null for files too large for an array.
 */
package com.cytavel.h5offline.utils;

import android.util.AtomicFile;

import com.cytavel.publicbundle.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    public static final int BUFFER_SIZE = 32 * 1024;

    /**
     * 读取inputStream并转化成字符串
     *
     * @param closeInputStream 流处理完成后，是否自动关闭
     */
    public static String readToString(InputStream is, boolean closeInputStream) {
        String result = "";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            // readLine strips line terminators and the lines are joined without them, so the input
            // a\nb yields ab.
            for (String nextLine = reader.readLine(); nextLine != null; nextLine = reader.readLine()) {
                builder.append(nextLine);
            }
            result = builder.toString();
        } catch (Exception e) {
            // On failure the result stays the empty string even if some lines were read, because
            // result is assigned only after the loop.
            Logger.warnTaggedWithThrowable("H5Offline","",e);
        } finally {
            if (closeInputStream && is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return result;
    }

    public static void closeQuietly(Closeable closable) {
        if (closable != null) {
            try {
                closable.close();
            } catch (IOException e) {
                Logger.warnTaggedWithThrowable("H5Offline","",e);
            }
        }
    }

    /**
     * 复制流
     *
     * @param closeWhenComplete 是否自动关闭输入输出流
     */
    public static boolean copy(InputStream in, OutputStream out, boolean closeWhenComplete) {
        byte[] buffer = new byte[4096];
        int read;
        try {
            // The loop stops on the first read that returns 0 or less. The method returns true
            // once the input is exhausted and false on any IOException; the streams are closed
            // afterwards only when closeWhenComplete is set.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (closeWhenComplete) {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
    }

    /**
     * Goes through AtomicFile so a failed write calls failWrite instead of leaving a
     * half-written target; bytes use the platform charset.
     */
    public static boolean writeToFile(String content, String path) {
        AtomicFile atomicFile = new AtomicFile(new File(path));
        FileOutputStream fos = null;
        try {
            fos = atomicFile.startWrite();
            fos.write(content.getBytes());
            atomicFile.finishWrite(fos);
            return true;
        } catch (IOException e) {
            atomicFile.failWrite(fos);
            Logger.warnTaggedWithThrowable("H5Offline","",e);
            return false;
        }
    }

    public static byte[] readBytes(String filePath) throws IOException {
        File file = new File(filePath);
        long length = file.length();
        // Files longer than Integer.MAX_VALUE bytes return null, since an array index is an int.
        if (length > Integer.MAX_VALUE) {
            System.out.println("file too big...");
            return null;
        }
        InputStream is = new BufferedInputStream(new FileInputStream(file));

        // Read the bytes on the spot
        byte[] bytes = new byte[(int) length];
        int offset = 0;
        int read;
        // A single read may return fewer bytes than asked, so offset advances until the array is
        // full or the stream ends early; an early end is reported as an IOException below.
        while (offset < bytes.length
                && (read = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += read;
        }
        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        // Close the input stream and return bytes
        is.close();
        return bytes;
    }

    public static boolean deleteRecursively(String dir) {
        try {
            File file = new File(dir);
            if (!file.exists()) {
                return false;
            }
            // A plain file returns true once delete is attempted. A directory is emptied
            // depth-first with the children's results ignored, and the result is whether the
            // directory itself could then be deleted.
            if (file.isFile()) {
                file.delete();
                return true;
            }
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, in which case nothing is deleted.
            if (files == null) {
                return false;
            }
            for (File f : files) {
                deleteRecursively(f.toString());
            }
            return file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean unzip(String filePath, String unzipPath) {
        ZipFile zFile = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
            File dstFile = new File(unzipPath);
            if (!dstFile.exists()) {
                dstFile.mkdirs();
            }
            // The trailing separator makes the prefix test exact, so a sibling such as /data/pkg2
            // does not pass as inside /data/pkg.
            String dstCanonicalPath = dstFile.getCanonicalPath() + File.separator;
            zFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> zList = zFile.entries();
            ZipEntry zEntry;
            while (zList.hasMoreElements()) {
                zEntry = zList.nextElement();
                String szName = zEntry.getName();
                in = zFile.getInputStream(zEntry);
                szName = (unzipPath + File.separator + szName).replaceAll("\\*", "/");
                // 跳过解压目录之外的条目
                if (!new File(szName).getCanonicalPath().startsWith(dstCanonicalPath)) {
                    // An entry whose canonical path escapes the target directory, such as ../x, is
                    // skipped after its stream is closed.
                    in.close();
                    continue;
                }
                // mkdir file
                File mFile = new File(szName.substring(0, szName.lastIndexOf('/')));
                if (!mFile.exists()) {
                    mFile.mkdirs();
                }
                // Directory entries already exist after the mkdirs above and are not written.
                if (new File(szName).isDirectory()) {
                    continue;
                } else {
                    out = new FileOutputStream(szName);
                    byte[] b = new byte[1024];
                    int len;
                    while ((len = in.read(b)) > 0) {
                        out.write(b, 0, len);
                    }
                    in.close();
                    out.close();
                }
            }
            // True only if every entry was processed without an exception; skipped entries do not
            // count as failures.
            return true;
        } catch (Exception e) {
            Logger.warnTaggedWithThrowable("H5Offline","",e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            closeQuietly(zFile);
        }
        return false;
    }
}
