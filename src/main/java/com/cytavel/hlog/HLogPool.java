/*
 * Manages one directory of log files for a pool id, appending records to a single open file and
 * rolling over to a new file when a record would not fit. Finished files are listed as bundles
 * sorted by name, while the filename filter, which reads the current-file field, hides the open
 * one. write and closeCurrentFile are synchronized on the pool, so rollovers and appends run one
 * at a time.
 */
package com.cytavel.hlog;

import android.os.AsyncTask;
import android.util.Log;

import com.cytavel.android.component.logger.core.HiLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class HLogPool {
    private String poolId = null;
    private File poolDir = null;
    private HLogFile currentFile = null;
    private FilenameFilter fileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File file, String name) {
            // Accepts only .hl names other than the file open for writing, so listings skip the
            // file still being appended to.
            return name.endsWith(".hl") && (currentFile == null || !name.equals(currentFile.getFileName()));
        }
    };

    public HLogPool(String poolId) {
        if (poolId == null || poolId.isEmpty()) {
            throw new IllegalArgumentException("The logger ID is NULL.");
        }

        this.poolId = poolId;
        // The path is built from HLogger's root once here, so HLogger.init must run before the
        // pool is created. A directory that cannot be made leaves poolDir null, and every later
        // write and listing then does nothing.
        this.poolDir = new File(HLogger.getRootDir() + File.separator + this.poolId);

        if (!this.poolDir.exists() && !this.poolDir.mkdirs()) {
            Log.d(HLogger.LOG_TAG, String.format(
                "Failed to create the log pool (pool id = \"%s\", pool path = \"%s\").",
                this.poolId, this.poolDir.getAbsolutePath()));
            this.poolDir = null;
        }

        this.currentFile = null;
    }

    public List<HLogBundle> getBundles() {
        List<HLogBundle> bundles = new ArrayList<>();

        if (poolDir != null) {
            File[] files = poolDir.listFiles(fileFilter);

            if (files != null) {
                // Names are fixed-width hex, so name order is creation order; zero-length files
                // are skipped below.
                sort(files);

                for (File file : files) {
                    if (file.exists() && file.length() > 0) {
                        bundles.add(new HLogBundle(file.getAbsolutePath(), (int)file.length()));
                    }
                }
            }
        }

        return bundles;
    }

    public void retrieveBundles(final HLogConsumer consumer) {
        if (consumer != null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    consumer.onLogsRetrieved(getBundles());
                }
            });
        }
    }

    public synchronized void write(byte[] data, int offset, int length) {
        if (poolDir != null) {
            HLogRecord record = new HLogRecord(data, offset, length);
            String message;

            // Rolls over when no file is open or the write position plus the record size exceeds
            // capacity; for example, position 4000 plus a 116-byte record gives 4116 > 4096.
            if (currentFile == null || currentFile.getWritePosition() + record.getTotalSize() > currentFile.getCapacity()) {
                if (currentFile != null) {
                    currentFile.close();
                }

                message = "Cannot create/write file";
                try {
                    // Capacity is the larger of one record plus header and 4096. A 100-byte
                    // payload gives max(140, 4096) = 4096, while a 5000-byte payload gives 5040,
                    // so a fresh file always has room for its first record.
                    currentFile = new HLogFile(poolDir, Math.max(HLogFile.HEADER_SIZE + record.getTotalSize(), 4096));
                    currentFile.append(record);
                    return;
                } catch (IOException e) {
                    // reported below with the default message
                } catch (BufferOverflowException e) {
                    HiLogger.debug("HLog", String.format(Locale.getDefault(), "BufferOverflow : remaining = %d, remaining bytes = %d", (currentFile.getCapacity() - currentFile.getWritePosition()), currentFile.getRemaining()));
                    message = String.format(Locale.getDefault(), "BufferOverflow : writing = %d, writing bytes = %d", record.getTotalSize(), record.toBytes().length);
                } catch (Exception e) {
                    currentFile.close();
                    currentFile = null;
                    return;
                }
            } else {
                try {
                    currentFile.append(record);
                    return;
                } catch (BufferOverflowException e) {
                    HiLogger.debug("HLog", String.format(Locale.getDefault(), "BufferOverflow : remaining = %d, remaining bytes = %d", (currentFile.getCapacity() - currentFile.getWritePosition()), currentFile.getRemaining()));
                    message = String.format(Locale.getDefault(), "BufferOverflow : writing = %d, writing bytes = %d", record.getTotalSize(), record.toBytes().length);
                }
            }

            // Reached only when the append failed; the record is logged about and dropped.
            HiLogger.debug("HLog", message);
        }
    }

    /**
     * A file with no records stays open for reuse. Closing a non-empty file makes the next write
     * start a new one, and the closed file then appears in getBundles.
     */
    public synchronized void closeCurrentFile() {
        if (currentFile != null && currentFile.getRecordCount() > 0) {
            currentFile.close();
            currentFile = null;
        }
    }

    private void sort(File[] files) {
        Arrays.sort(files, new Comparator() {
            private int compareFiles(File file1, File file2) {
                return file1.getName().compareTo(file2.getName());
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareFiles((File)o1, (File)o2);
            }
        });
    }
}
