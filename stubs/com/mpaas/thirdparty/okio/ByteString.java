// Stand-in for mPaaS's relocated copy of okio's ByteString (com.mpaas.thirdparty.okio, not served;
// the served okio's constructor isn't public, so this is a class of its own): an immutable run of
// bytes, compared by content. The Wire stand-in makes it with of() and writes toByteArray().
package com.mpaas.thirdparty.okio;

import java.util.Arrays;

public final class ByteString {
    public static final ByteString EMPTY = new ByteString(new byte[0]);

    private final byte[] data;

    private ByteString(byte[] data) {
        this.data = data;
    }

    public static ByteString of(byte... data) {
        if (data == null) {
            throw new IllegalArgumentException("data == null");
        }
        return new ByteString(data.clone());
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    public int size() {
        return data.length;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof ByteString && Arrays.equals(((ByteString) o).data, data));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
