/*
 * Builds one output file from an old file plus a patch file as a ZipEntryRecord directs, picking
 * the work by entry type and operation. Directories are created, plain files are copied or
 * binary-patched through IBSPatch, and ZIP or 7z archives are unpacked, patched entry by entry
 * through recursive calls to patch, then repacked with the ZIP handler. The files on disk must
 * agree with the operation, or an IllegalArgumentException is thrown. For archives, the entry list
 * and repack metadata come from the entry_records.pb protobuf inside the unpacked patch archive.
 */
package com.alipay.mpaas.bundle.patch;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.alipay.mpaas.bundle.zip.ISevenZHandler;
import com.alipay.mpaas.bundle.zip.IZipHandler;
import com.squareup.wire.Wire;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ZipPatch {

    public static final String TAG = "ZipPatch";

    /**
     * Name of the protobuf entry list that the archive CHANGE path reads from each unpacked patch
     * archive.
     */
    public static final String ENTRY_RECORDS = "entry_records.pb";

    private final IZipHandler mZipHandler;

    /**
     * Only unpacks old SEVEN_Z archives; the rebuilt archive is always written through
     * mZipHandler.
     */
    private final ISevenZHandler mSevenZHandler;

    private final IBSPatch mBSPatch;

    public ZipPatch(IZipHandler zipHandler, ISevenZHandler sevenZHandler, IBSPatch bsPatch) {
        mZipHandler = zipHandler;
        mSevenZHandler = sevenZHandler;
        mBSPatch = bsPatch;
    }

    public IBSPatch getBSPatch() {
        return mBSPatch;
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the comparison, so the file
     * passes only when it is baseDir itself or lies below it. Adding File.separator stops a
     * sibling from matching by prefix: with base /tmp/ab, /tmp/ab/x passes but /tmp/abc fails.
     */
    private static void ensureInsideDir(File baseDir, File file) throws IOException {
        final String basePath = baseDir.getCanonicalPath();
        final String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry outside of dir " + baseDir + ": " + file);
        }
    }

    public ISevenZHandler getSevenZHandler() {
        return mSevenZHandler;
    }

    public IZipHandler getZipHandler() {
        return mZipHandler;
    }

    /**
     * Returns the copy or bspatch result, true for REMOVE and directories, and false for an entry
     * type it doesn't handle. When the files on disk don't fit the operation, such as ADD without
     * a patch file or CHANGE without the old file, it throws IllegalArgumentException instead of
     * returning false.
     */
    public boolean patch(ZipEntryRecord record, File oldFile, File newFile, File patchFile, String patchMd5NoStatic) throws Exception {

        boolean bResult = false;
        boolean isLegalOperate = true;
        // Recorded MD5 of the new content; only the FILE CHANGE case passes it on, to IBSPatch.
        final String newMd5 = record.md5;

        // Directory records ignore opType: the directory is created if missing, and an existing
        // one returns true with nothing changed.
        if (record.entryType == EntryType.DIRECTORY) {
            if (!newFile.exists()) {
                if (!newFile.mkdirs()) {
                    throw new IOException("Failed to mkdirs: " + newFile);
                }
                Log.d(TAG, "mkdirs: " + newFile);
            }
            return true;
        }

        Log.d(TAG, "enter patch. entryType: " + record.entryType + ", opType: " + record.opType + "\n"
                + "oldFile: " + oldFile + " exists: " + oldFile.exists() + "\n"
                + "patchFile: " + patchFile + " exists: " + patchFile.exists());
        if (record.entryType == EntryType.FILE) {

            // The patch file's presence encodes the operation: it must exist for ADD and CHANGE
            // and be absent for REMOVE, while NOCHANGE needs only the old file.
            switch (record.opType) {
                case ADD:
                    isLegalOperate = patchFile.exists();
                    if (isLegalOperate) {
                        bResult = FileUtil.copyFile(patchFile, newFile);
                        Log.i(TAG, "copyFile(add): " + patchFile + " => " + newFile + " because old file not exist.");
                    }
                    break;
                // Nothing is written for a removal, so newFile is not created and the result is
                // true.
                case REMOVE:
                    isLegalOperate = !patchFile.exists();
                    if (isLegalOperate) {
                        bResult = true;
                        Log.i(TAG, "removeFile: " + oldFile);
                    }
                    break;
                // Both inputs are required; the result is whatever IBSPatch reports for turning
                // oldFile plus patchFile into newFile.
                case CHANGE:
                    isLegalOperate = patchFile.exists() && oldFile.exists();
                    if (isLegalOperate) {
                        bResult = mBSPatch.patch(oldFile, newFile, patchFile, newMd5, patchMd5NoStatic);
                        Log.i(TAG, "bspatch: " + oldFile + " vs " + patchFile + "[" + patchMd5NoStatic + "]" + " => "
                                + newFile + "[" + newMd5 + "], bRet=" + bResult);
                    }
                    break;
                case NOCHANGE:
                    isLegalOperate = oldFile.exists();
                    if (isLegalOperate) {
                        bResult = FileUtil.copyFile(oldFile, newFile);
                        Log.i(TAG, "copyFile(no-change): " + oldFile + " => " + newFile);
                    }
                    break;
                default:
                    isLegalOperate = false;
                    break;
            }
            // Throwing here keeps inputs that contradict the record apart from a copy or patch
            // that ran and returned false.
            if (!isLegalOperate) {
                Log.e(TAG, "isLegalOperate! FILE OP:" + record.opType + " not legal operate! \n" +
                        "patchFile " + patchFile + ",  exists: " + patchFile.exists() + "\n" +
                        "oldFile " + oldFile + ", exists: " + oldFile.exists());
                throw new IllegalArgumentException("isLegalOperate: " + record.opType);
            }
            return bResult;
        } else if ((record.entryType == EntryType.ZIP || record.entryType == EntryType.SEVEN_Z)) {

            // Same rules as the FILE branch except CHANGE, which patches the archive's contents
            // rather than diffing the archive bytes.
            switch (record.opType) {
                case ADD:
                    isLegalOperate = patchFile.exists();
                    if (isLegalOperate) {
                        bResult = FileUtil.copyFile(patchFile, newFile);
                        Log.i(TAG, "copyFile(add): " + oldFile + " => " + newFile + " because no patch file!");
                    }
                    break;
                case REMOVE:
                    isLegalOperate = !patchFile.exists();
                    if (isLegalOperate) {
                        bResult = true;
                        Log.i(TAG, "removeFile: " + oldFile);
                    }
                    break;
                case CHANGE:
                    isLegalOperate = patchFile.exists() && oldFile.exists();
                    if (isLegalOperate) {
                        // Each archive is unpacked beside itself into a directory named after it
                        // without its last suffix: /d/lib.zip unpacks to /d/lib, and /d/a.b.7z to
                        // /d/a.b.
                        final String oldFileName = oldFile.getName();
                        // 除去 oldFile 的后缀名
                        final String oldFileNameWithoutSuffix =
                                oldFileName.contains(".") ? oldFileName.substring(0, oldFileName.lastIndexOf(".")) : oldFileName;
                        // 旧文件解压出来的路径为 oldFile 所在目录下的 'oldFileNameWithoutSuffix'
                        final File oldFileTmpFile = new File(oldFile.getParent(), oldFileNameWithoutSuffix);

                        // 1.先解压 oldFile
                        if (EntryType.ZIP == record.entryType) {
                            // ZipHandler.unzip deletes and recreates its target directory first,
                            // so stale files from an earlier run don't mix in.
                            mZipHandler.unzip(oldFile, oldFileTmpFile);
                        } else {
                            mSevenZHandler.unzip(oldFile, oldFileTmpFile);
                        }

                        // The patch archive is always unpacked with the ZIP handler, even when the
                        // old archive is 7z.
                        final String patchFileName = patchFile.getName();
                        // 除去补丁文件的后缀名
                        final String patchFileNameWithoutSuffix = patchFileName.contains(".") ? patchFileName.substring(0, patchFileName.lastIndexOf(".")) : patchFileName;
                        // 补丁文件解压出来的路径为 patchFile 所在目录下的 'patchFileNameWithoutSuffix'
                        final File patchFileTmpFile = new File(patchFile.getParent(), patchFileNameWithoutSuffix);

                        // 2.再解压 patchFile（补丁文件总是 zip 格式）
                        mZipHandler.unzip(patchFile, patchFileTmpFile);

                        // 3.读取 patchFile 中的 entry_records.pb 文件，
                        //      获取 zipFileRecord 信息，后续用于比较新、旧文件的差异
                        FileInputStream fileRecordInputStream = new FileInputStream(new File(patchFileTmpFile, "entry_records.pb"));
                        // The whole record file is read into memory and parsed by Wire; its
                        // records list drives the loop below and its metadata shapes the repacked
                        // archive.
                        byte[] prevBinary = StreamUtil.streamToBytes(fileRecordInputStream);
                        Wire wire = new Wire();
                        ZipFileRecord zipFileRecord = wire.parseFrom(prevBinary, ZipFileRecord.class);
                        Log.w(TAG, patchFile + "'zipFileRecord => " + zipFileRecord);
                        StreamUtil.closeSafely(fileRecordInputStream);

                        // 除去新文件后缀名的解压的目标路径
                        final String tmpFileNameWithoutSuffix = newFile.getName();
                        // The rebuilt contents are assembled in a sibling directory named like
                        // newFile without its suffix, e.g. /out/lib.zip gives /out/lib.
                        final String tmpFileNameR = tmpFileNameWithoutSuffix.contains(".") ? tmpFileNameWithoutSuffix.substring(0, tmpFileNameWithoutSuffix.lastIndexOf(".")) : tmpFileNameWithoutSuffix;
                        File tmpNewFile = new File(newFile.getParentFile(), tmpFileNameR);
                        // mkdirs returns false for a directory that already exists, so a leftover
                        // one must be deleted first or the throw below would fire.
                        if (tmpNewFile.exists()) {
                            FileUtil.deleteFile(tmpNewFile);
                        }
                        if (!tmpNewFile.mkdirs()) {
                            throw new IOException("Failed to mkdirs: " + tmpNewFile);
                        }

                        // Turns true at the first entry that returns false and stays true for the
                        // rest of the loop.
                        boolean failed = false;

                        // 4.对于 zipFileRecord 中 record 项，依次比较新旧文件情况
                        for (ZipEntryRecord fileRecord : zipFileRecord.records) {
                            // 对应的新内容文件路径
                            final File newEntryFile = new File(tmpNewFile, fileRecord.name);
                            // 对应的补丁内容文件路径
                            final File patchEntryFile = new File(patchFileTmpFile, fileRecord.name);
                            // 对应的旧内容文件路径
                            final File oldEntryFile = new File(oldFileTmpFile, fileRecord.name);
                            // Record names come from patch data, so each entry path is checked
                            // against its base directory before anything is read or written; a
                            // name such as ../x throws IOException and aborts the whole patch.
                            ensureInsideDir(tmpNewFile, newEntryFile);
                            ensureInsideDir(patchFileTmpFile, patchEntryFile);
                            ensureInsideDir(oldFileTmpFile, oldEntryFile);

                            // The patch entry's MD5 is computed only for FILE entries, whose
                            // CHANGE case hands it to IBSPatch; other types get null, which their
                            // branches never use.
                            String patchMd5 = null;
                            if (fileRecord.entryType == EntryType.FILE) {
                                patchMd5 = Md5Verifier.genFileMd5sum(patchEntryFile);
                            }

                            // 循环递归调用，已失败时不再继续
                            bResult = failed ? false : patch(fileRecord, oldEntryFile, newEntryFile, patchEntryFile, patchMd5);
                            // After the first failure the remaining entries are skipped rather
                            // than patched, though their paths are still checked above; with three
                            // entries where the second returns false, the third is never patched
                            // and the result is false.
                            failed = !bResult;
                        }
                        // A records list with no entries leaves failed false, so it counts as
                        // success.
                        bResult = !failed;
                        if (!failed) {
                            if (newFile.exists()) {
                                FileUtil.deleteFile(newFile);
                            }
                            // Output always goes through the ZIP handler, so a SEVEN_Z source is
                            // rebuilt in zip format with its level forced to 9, while a ZIP source
                            // keeps the level stored in the record.
                            if (EntryType.ZIP != record.entryType) {
                                zipFileRecord.level = 9;
                            }
                            // 5.全部压缩文件都参与patch合并后，压缩为新的压缩文件 newFile
                            mZipHandler.zip(tmpNewFile, zipFileRecord, newFile);
                        }
                        // 最后删除对应的文件
                        FileUtil.deleteFile(oldFileTmpFile);
                        // The three temporary directories are removed whether the entries
                        // succeeded or not; on failure newFile is left untouched.
                        FileUtil.deleteFile(tmpNewFile);
                        FileUtil.deleteFile(patchFileTmpFile);
                    }
                    break;
                case NOCHANGE:
                    isLegalOperate = oldFile.exists();
                    if (isLegalOperate) {
                        bResult = FileUtil.copyFile(oldFile, newFile);
                        Log.i(TAG, "copyFile(no-change-zip): " + oldFile + " => " + newFile + " because no patch file!");
                    }
                    break;
                default:
                    isLegalOperate = false;
                    break;
            }
            if (!isLegalOperate) {
                throw new IllegalArgumentException("ZIP OP:" + record.opType + " not legal operate! " +
                        "patchFile exists: " + patchFile.exists() + " " +
                        "oldFile exists: " + oldFile.exists());
            }
            return bResult;
        }
        // Entry types other than DIRECTORY, FILE, ZIP and SEVEN_Z fall through to false without
        // touching any file.
        return false;
    }
}
