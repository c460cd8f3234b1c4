/*
 * Stores serialized log records, flushes buffered ones and hands them out as indexed chunks that
 * can be removed.
 */
package com.cytavel.hiubt.storage;

public interface UbtLogStorage {

    int getChunkCount();

    UbtLogChunk getChunk(int index);

    void append(byte[] log);

    void flush();

    boolean delete(UbtLogChunk chunk);
}
