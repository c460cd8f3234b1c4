/*
 * Refers to one finished log file by path and byte size, so a consumer can read its records later
 * or delete it. Reading maps the whole file at the stored size, checks its magic header and closes
 * the mapping in every case.
 */
package com.cytavel.hlog;

import com.cytavel.android.component.logger.core.HiLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class HLogBundle {
    private String filePath = null;
    private int size = 0;

    public HLogBundle(String filePath, int size) {
        this.filePath = filePath;
        this.size = size;
    }

    /**
     * Returns null, not an empty list, when the file is gone, fails the magic check or cannot be
     * opened.
     */
    public List<byte[]> readRecords() {
        HLogFile file = null;
        List<byte[]> result = null;

        if (new File(filePath).exists()) {
            try {
                file = new HLogFile(filePath, size);
                if (file.isValid()) {
                    result = file.readRecords();
                }
            } catch (IOException e) {
                HiLogger.debug("HLog", "Cannot create file");
            } finally {
                if (file != null) {
                    file.close();
                }
            }
        }

        return result;
    }

    public void delete() {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
