package com.cytavel.h5offline.core.diff;

import com.tencent.tinker.bsdiff.BSPatch;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 差分包合并: applies a bsdiff patch to the old package bytes and writes the new package.
 */
public final class Patch {

    private Patch() {
    }

    public static void apply(byte[] oldBytes, byte[] patchBytes, OutputStream out) throws IOException {
        byte[] newBytes = BSPatch.patchFast(oldBytes, oldBytes.length, patchBytes, patchBytes.length, 0);
        if (newBytes == null) {
            throw new IOException("bspatch produced no output");
        }
        out.write(newBytes);
        out.flush();
    }
}
