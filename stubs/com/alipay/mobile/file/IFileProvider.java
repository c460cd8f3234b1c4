// Stand-in for the mPaaS file provider (not served): the folder where the app keeps the files it saves for
// the user.
package com.alipay.mobile.file;

import java.io.File;

public interface IFileProvider {
    File getRootFile();
}
