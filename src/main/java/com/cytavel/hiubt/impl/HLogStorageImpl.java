/*
 * Log storage backed by the HLogger pool under the "ubtLog" tag, with HLogger.init called from the
 * constructor. append writes raw record bytes into the pool, and flush closes the pool's current
 * file. getChunk wraps the pool's current bundles in one chunk that reads, counts and deletes them
 * together. delete simply forwards to the chunk.
 */
package com.cytavel.hiubt.impl;

import android.content.Context;

import com.cytavel.hiubt.storage.UbtLogChunk;
import com.cytavel.hiubt.storage.UbtLogStorage;
import com.cytavel.hlog.HLogBundle;
import com.cytavel.hlog.HLogger;

import java.util.ArrayList;
import java.util.List;

public class HLogStorageImpl implements UbtLogStorage {
    private static final String LOG_TAG = "ubtLog";

    public HLogStorageImpl(Context context) {
        HLogger.init(context);
    }

    @Override
    public int getChunkCount() {
        return HLogger.getPool(LOG_TAG).getBundles().size();
    }

    @Override
    public UbtLogChunk getChunk(int count) {
        // Every bundle the pool returns at this moment goes into one chunk; a null or empty list
        // gives the shared EmptyLogChunk.EMPTY instead.
        List<HLogBundle> bundles = HLogger.getPool(LOG_TAG).getBundles();
        if (bundles != null && bundles.size() > 0) {
            return new HLogChunk(bundles);
        }
        return EmptyLogChunk.EMPTY;
    }

    @Override
    public void append(byte[] bytes) {
        // Writes the whole array, from offset 0 to its length.
        HLogger.getPool(LOG_TAG).write(bytes, 0, bytes.length);
    }

    @Override
    public void flush() {
        HLogger.getPool(LOG_TAG).closeCurrentFile();
    }

    @Override
    public boolean delete(UbtLogChunk chunk) {
        return chunk.delete();
    }

    private static class HLogChunk implements UbtLogChunk {
        private List<HLogBundle> bundles;

        /**
         * -1 means "not counted yet": the first getCount reads every bundle and stores the total,
         * and later calls return it without rereading.
         */
        private int cachedCount = -1;

        public HLogChunk(List<HLogBundle> bundles) {
            this.bundles = bundles;
        }

        @Override
        public List<byte[]> getLogs() {
            ArrayList<byte[]> bytes = new ArrayList<>();
            // Records are gathered bundle by bundle in list order; a bundle whose readRecords
            // returns null adds nothing.
            for (int i = 0; i < bundles.size(); i++) {
                List<byte[]> bundleBytes = bundles.get(i).readRecords();
                if (bundleBytes != null) {
                    bytes.addAll(bundleBytes);
                }
            }
            return bytes;
        }

        @Override
        public int getCount() {
            if (cachedCount == -1) {
                int count = 0;
                for (int i = 0; i < bundles.size(); i++) {
                    List<byte[]> bundleBytes = bundles.get(i).readRecords();
                    count += bundleBytes == null ? 0 : bundleBytes.size();
                }
                cachedCount = count;
            }
            return cachedCount;
        }

        @Override
        public boolean delete() {
            // Calls delete on each bundle captured in this chunk and then reports true.
            for (int i = 0; i < bundles.size(); i++) {
                bundles.get(i).delete();
            }
            return true;
        }
    }
}
