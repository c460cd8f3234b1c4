/*
 * Chunk that holds no logs, returned by storage when there is nothing to read; its count is 0, and
 * delete reports false because nothing is removed.
 */
package com.cytavel.hiubt.impl;

import com.cytavel.hiubt.storage.UbtLogChunk;

import java.util.Collections;
import java.util.List;

public class EmptyLogChunk implements UbtLogChunk {
    public static final EmptyLogChunk EMPTY = new EmptyLogChunk();

    @Override
    public List<byte[]> getLogs() {
        return Collections.emptyList();
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean delete() {
        return false;
    }
}
