// Stand-in for the mPaaS database utilities (not served): whether the encrypting SQLite engine is
// packaged. It is not here (its stand-in stores through the platform SQLite without a cipher), so the
// adaptive mode opens databases with the platform's SQLite.
package com.alibaba.mpaasdb;

public class MPDBUtil {
    public static boolean hasAlibabaSQLite() {
        return false;
    }
}
