/*
 * Unpacks a zip into a directory while recording each entry's name, time, CRC, sizes, method,
 * flag, extra, comment, content MD5 and detected type in a ZipFileRecord, and packs a directory
 * back into a zip that reproduces such a record. unzip and zip clear their destination before
 * delegating to the protected doUnzip and doZip. The optional 7z handler only tags extracted
 * entries as SEVEN_Z; without it they stay FILE or ZIP. ZipPatch passes the record parsed from a
 * patch archive to zip, so the rebuilt archive follows that entry list.
 */
package com.alipay.mpaas.bundle.zip;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.alipay.mpaas.bundle.util.Crc32;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import okio.ByteString;

public class ZipHandler implements IZipHandler {

    private static final String TAG = "ZipHandler";

    /**
     * Name of the private ZipEntry field copied by reflection; if the reflective read or write
     * fails, the flag is skipped without error.
     */
    private static final String FIELD_NAME_FLAG = "flag";

    /**
     * Null when built with the no-arg constructor, which turns off 7z detection in doUnzip.
     */
    private ISevenZHandler mSevenZHandler;

    public ZipHandler() {
    }

    public ZipHandler(final ISevenZHandler sevenZHandler) {
        mSevenZHandler = sevenZHandler;
    }

    /**
     * Accepts only names without "..", slash, backslash or percent sign, so every entry must sit
     * at the archive's top level: "a.so" passes, "lib/a.so" fails. ZipEntry marks directories by a
     * trailing slash, so any directory entry fails as well.
     */
    public static boolean pathSecurityCheck(String name) {

        if (name.contains("..") || name.contains("/") || name.contains("\\") || name.contains("%")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the archive comment, the archive file's MD5 and one record per entry in ZipFile's
     * enumeration order; the first rejected name throws, and the finally block closes the ZipFile
     * on every path.
     */
    protected ZipFileRecord doUnzip(File tempZipFile, File targetDir) throws Exception {
        ZipFileRecord zipFileRecord = new ZipFileRecord();
        java.util.zip.ZipFile zipFile = new java.util.zip.ZipFile(tempZipFile);
        try {
        zipFileRecord.records = new ArrayList<ZipEntryRecord>();
        // Throwable is caught so a runtime without ZipFile.getComment only logs and leaves the
        // comment null.
        try {
            zipFileRecord.comment = zipFile.getComment();
        } catch (Throwable e) {
            Log.w(TAG, "java.lang.NoSuchMethodError: java.util.zip.ZipFile.getComment().");
        }
        zipFileRecord.md5 = Md5Verifier.genFileMd5sum(tempZipFile);

        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String entryName = entry.getName();
            // Checked before any file for the entry is created, so a rejected name writes nothing
            // under targetDir.
            if (!pathSecurityCheck(entryName)) {
                throw new IOException("pathSecurityCheck fail: " + entryName);
            }
            ZipEntryRecord record = new ZipEntryRecord();
            if (entry.isDirectory()) {
                record.entryType = EntryType.DIRECTORY;
                File newFile = new File(targetDir, entryName);
                Log.d(TAG, "ExtractEntry: " + newFile);
                if (!newFile.exists()) {
                    if (!newFile.mkdirs()) {
                        throw new IOException("Failed to mkdir: " + newFile);
                    }
                }
            } else {
                File newFile = new File(targetDir, entryName);
                File newDir = newFile.getParentFile();
                if (!newDir.exists()) {
                    if (!newDir.mkdirs()) {
                        throw new IOException("Failed to mkdir: " + newDir);
                    }
                }
                StreamUtil.streamToStream(zipFile.getInputStream(entry), new FileOutputStream(newFile));
                Log.d(TAG, "ExtractEntry: " + newFile);

                // The MD5 covers the extracted bytes, not the compressed data.
                record.md5 = Md5Verifier.genFileMd5sum(newFile);

                // 确认该文件的格式
                EntryType entryType = EntryType.FILE;
                // A file that opens as a zip is ZIP; only other files are offered to the 7z
                // handler, and anything unrecognised stays FILE.
                if (isZipFile(newFile)) {
                    entryType = EntryType.ZIP;
                } else if (null != mSevenZHandler) {
                    if (mSevenZHandler.is7zFile(newFile)) {
                        entryType = EntryType.SEVEN_Z;
                    }
                }
                record.entryType = entryType;
            }
            record.name = entryName;
            // Raw header values are kept so doZip can write the entry back with the same time,
            // CRC, sizes and method.
            record.mtime = entry.getTime();
            record.crc = entry.getCrc();
            record.size = entry.getSize();
            record.csize = entry.getCompressedSize();
            record.method = entry.getMethod();
            try {
                // On any reflection or cast failure the flag stays null, and doZip then leaves the
                // new entry's flag alone.
                record.flag = (Integer) ReflectUtil.getFieldValue(ZipEntry.class, entry, FIELD_NAME_FLAG);
            } catch (Throwable e) {
            }
            byte[] extra = entry.getExtra();
            if (null != extra) {
                record.extra = ByteString.of(extra);
            }
            record.comment = entry.getComment();
            zipFileRecord.records.add(record);
        }
        return zipFileRecord;
        } finally {
            zipFile.close();
        }
    }

    /**
     * With a non-empty record list it writes exactly those entries, in record order, from the
     * files under sourceDir named by record.name; otherwise it deflates each file
     * FileUtil.listFiles returns at level 9, stamped with the current time.
     */
    protected void doZip(File sourceDir, ZipFileRecord zipFileRecord, File tempZipFile) throws Exception {
        java.util.zip.ZipOutputStream zipos = new ZipOutputStream(new FileOutputStream(tempZipFile));
        if (zipFileRecord != null && zipFileRecord.records != null && !zipFileRecord.records.isEmpty()) {
            zipos.setLevel(zipFileRecord.level);
            if (null != zipFileRecord.comment) {
                zipos.setComment(zipFileRecord.comment);
            }
            for (ZipEntryRecord record : zipFileRecord.records) {
                File entryFile = new File(sourceDir, record.name);
                Log.d(TAG, "PutNextEntry: " + entryFile);
                ZipEntry entry = new ZipEntry(record.name);
                entry.setTime(record.mtime);

                // A missing method becomes DEFLATED and is written back into the record.
                if (null == record.method) {
                    record.method = ZipEntry.DEFLATED;
                }
                entry.setMethod(record.method);

                // For 7z entries the size comes from the file on disk, and for STORED the CRC and
                // compressed size are computed from it too, since ZipOutputStream rejects a STORED
                // entry lacking size and CRC.
                if (EntryType.SEVEN_Z == record.entryType) {
                    entry.setSize(entryFile.length());
                    if (record.method == ZipEntry.STORED) {
                        entry.setCrc(Crc32.genCRC32(entryFile));
                        entry.setCompressedSize(entryFile.length());
                    }
                } else {
                    // Other entries reuse the recorded CRC and size, computing them from the file
                    // only when the record lacks them.
                    if (null == record.crc) {
                        record.crc = Crc32.genCRC32(entryFile);
                    }
                    entry.setCrc(record.crc);

                    if (null == record.size) {
                        record.size = entryFile.length();
                    }
                    entry.setSize(record.size);

                    // STORED entries take the recorded compressed size, which ZipOutputStream
                    // requires to equal the size.
                    if (record.method == ZipEntry.STORED) {
                        entry.setCompressedSize(record.csize);
                    }
                }

                if (null != record.flag) {
                    try {
                        ReflectUtil.setFieldValue(ZipEntry.class, entry, FIELD_NAME_FLAG, record.flag);
                    } catch (Throwable e) {
                    }
                }
                if (null != record.extra) {
                    entry.setExtra(record.extra.toByteArray());
                }
                if (null != record.comment) {
                    entry.setComment(record.comment);
                }

                zipos.putNextEntry(entry);

                // Only regular files supply data; a path that is a directory or missing yields an
                // entry with no content.
                if (entryFile.isFile()) {
                    FileInputStream fileInputStream = new FileInputStream(entryFile);
                    StreamUtil.copyStreamWithoutClosing(fileInputStream, zipos);
                    StreamUtil.closeSafely(fileInputStream);
                }
                zipos.closeEntry();
                zipos.flush();
            }
        } else {
            // 没有记录信息时的默认打包方式
            zipos.setLevel(9);
            File[] files = FileUtil.listFiles(sourceDir);
            String rootPath = sourceDir.getAbsolutePath() + File.separator;
            for (File entryFile : files) {
                Log.d(TAG, "PutNextEntry: " + entryFile);
                // Entry names are paths relative to sourceDir: with sourceDir /t/x, the file
                // /t/x/a.so is named a.so.
                ZipEntry entry = new ZipEntry(entryFile.getAbsolutePath().replace(rootPath, ""));
                entry.setSize(entryFile.length());
                entry.setMethod(ZipEntry.DEFLATED);
                entry.setTime(System.currentTimeMillis());

                zipos.putNextEntry(entry);

                FileInputStream fileInputStream = new FileInputStream(entryFile);
                StreamUtil.copyStreamWithoutClosing(fileInputStream, zipos);
                StreamUtil.closeSafely(fileInputStream);

                zipos.closeEntry();
                zipos.flush();
            }
        }
        // Closing writes the central directory; without it the output is not a readable zip.
        zipos.close();
    }

    /**
     * True when java.util.zip.ZipFile can open the file; any exception, for a missing or non-zip
     * file alike, gives false.
     */
    @Override
    public boolean isZipFile(File tempZipFile) {
        boolean isZipped = false;
        try {
            new ZipFile(tempZipFile).close();
            isZipped = true;
        } catch (Exception e) {
        }
        return isZipped;
    }

    /**
     * An existing targetDir is deleted and recreated first, so afterwards it holds only this
     * archive's entries.
     */
    @Override
    public ZipFileRecord unzip(File tempZipFile, File targetDir) throws Exception {
        Log.d(TAG, "unzip : " + tempZipFile + " => " + targetDir);
        if (targetDir.exists()) {
            if (!FileUtil.deleteFile(targetDir)) {
                throw new IOException("Failed to delete dir: " + targetDir);
            }
        }
        if (!targetDir.mkdirs()) {
            throw new IOException("Failed to mkdir: " + targetDir);
        }
        return doUnzip(tempZipFile, targetDir);
    }

    /**
     * An existing output file is removed first and a failed delete throws, so doZip never writes
     * over an old archive.
     */
    @Override
    public void zip(File sourceDir, ZipFileRecord zipFileRecord, File tempZipFile) throws Exception {
        Log.i(TAG, "zip : " + sourceDir + " => " + tempZipFile);
        if (tempZipFile.exists()) {
            if (!FileUtil.deleteSingleFileImmediately(tempZipFile)) {
                throw new IOException("Failed to delete file: " + tempZipFile);
            }
        }
        doZip(sourceDir, zipFileRecord, tempZipFile);
    }
}
