// Stand-in for the Ariver file ability's cache (not served): the temporary files of one mini program
// and user, under the app's cache directory, named after the source they came from so that the same
// source finds the same file again.
package com.alibaba.ariver.commonability.file;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.FileUtils;

import java.io.File;

public class FileCache {
    private final String appId;
    private final String userId;

    public FileCache(Context context, String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    /** The temporary file for the source (a URL or data), with the extension when one is given. */
    public String getTempPath(Context context, String source, String extension) {
        File dir = new File(new File(context.getCacheDir(), "tinyapp_temp"),
                FileUtils.getMD5(String.valueOf(userId) + "_" + appId));
        String name = FileUtils.getMD5(source);
        if (!TextUtils.isEmpty(extension)) {
            name = name + "." + extension;
        }
        return new File(dir, name).getAbsolutePath();
    }
}
