// Stand-in for the mPaaS file provider (not served): the app's own external pictures folder (made on first
// use) is the root of what it saves for the user; none before the framework has its application.
package com.alipay.mobile.file;

import android.content.Context;
import android.os.Environment;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

public class FileProviderUtil {
    public static IFileProvider getFileProvider() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        final Context context = agent == null ? null : agent.getApplicationContext();
        if (context == null) {
            return null;
        }
        return new IFileProvider() {
            @Override
            public File getRootFile() {
                return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
        };
    }
}
