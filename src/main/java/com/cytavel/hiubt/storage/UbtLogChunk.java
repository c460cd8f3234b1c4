/*
 * A batch of stored serialized log records that can be read, counted and deleted as one unit.
 */
package com.cytavel.hiubt.storage;

import java.util.List;

public interface UbtLogChunk {

    List<byte[]> getLogs();
    int getCount();
    boolean delete();
}
