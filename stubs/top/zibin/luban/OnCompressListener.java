// Stand-in for Luban's (top.zibin.luban) compression callback; Luban is not served.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    /** [index] is the position of the source in the order it was loaded. */
    void onSuccess(int index, File compressFile);

    void onError(int index, Throwable e);
}
