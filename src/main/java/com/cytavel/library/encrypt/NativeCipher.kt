/*
 * Declares three JNI functions from the native-lib library, which is loaded once when the
 * companion object is first initialised.
 */
package com.cytavel.library.encrypt

import android.content.res.AssetManager

class NativeCipher {

    companion object {

        /**
         * Runs before any external function can be called; System.loadLibrary throws
         * UnsatisfiedLinkError if the library cannot be found.
         */
        init {
            System.loadLibrary("native-lib")
        }

        @JvmStatic
        external fun d(str: ByteArray, isRelease: Int): ByteArray

        @JvmStatic
        external fun m(str: ByteArray, isRelease: Int): ByteArray

        @JvmStatic
        external fun s(str: ByteArray, assetMgr: AssetManager): ByteArray
    }
}
