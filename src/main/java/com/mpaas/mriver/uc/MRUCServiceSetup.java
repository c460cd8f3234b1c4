/*
 * Holds the static UC kernel setup entry point and a file search helper. init stores the launch
 * scene and takes an MRUCSetupProxy from RVProxy, using MRDefaultUCSetup when none is registered.
 * It passes that proxy a callback that sets MRUCService.ucReady to true on success, after calling
 * onCoreInited and setting a global UC option to the client version. On failure the callback sets
 * ucReady to false. getSpecialFilePath searches a directory tree depth-first for a file with a
 * given name.
 */
package com.mpaas.mriver.uc;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.nebula.api.uc.MRUCService;
import com.mpaas.mriver.uc.todo.TODOUtils;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCCore;

import java.io.File;

public class MRUCServiceSetup {

    public static final String TAG = "MRUCServiceSetup";

    /**
     * get target file
     *
     * @param parent   parent
     * @param filename file name
     * @param doFlag   recursive
     * @return absolute path of the first matching file, or null
     */
    public static String getSpecialFilePath(File parent, String filename, boolean doFlag) {
        // A missing parent, a listing that returns null, or an empty directory all yield null.
        if (!parent.exists()) {
            return null;
        }
        File[] files = parent.listFiles();
        if (null == files || files.length == 0) {
            return null;
        }
        for (File f : files) {
            // Subdirectories are searched only when doFlag is set, and the first non-empty hit
            // returns at once, so the result is the first match in listFiles order. With doFlag
            // set, a directory whose own name matches is returned only if nothing inside it
            // matched. With doFlag unset, directories are never returned.
            if (f.isDirectory()) {
                if (!doFlag) {
                    continue;
                }
                String path = getSpecialFilePath(f, filename, doFlag);
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
            if (f.getName().equals(filename)) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Last launch scene passed to init; each call overwrites it.
     */
    private static int launchScene;

    /**
     * Synchronized on the class, so concurrent init calls run one after another. It returns true
     * whenever proxy.init returns without throwing, and ignores proxy.init's own boolean. An
     * IOException or any other Exception makes it return false.
     */
    synchronized static boolean init(boolean mayInitEachLaunch, Bundle bundle, int launchScene) {
        MRUCServiceSetup.launchScene = launchScene;
        try {
            MRUCSetupProxy proxy;
            proxy = RVProxy.get(null, MRUCSetupProxy.class, true);
            if (proxy == null) {
                RVLogger.d(TAG, "MRUCSetupProxy is null, use MRDefaultUCSetup.");
                proxy = new MRDefaultUCSetup();
            }
            RVLogger.d(TAG, "UC Init, MRUCSetupProxy: " + proxy.toString());

            // A final copy is needed so the anonymous callback can call onCoreInited on the chosen
            // proxy.
            final MRUCSetupProxy finalMrucSetupProxy = proxy;
            proxy.init(mayInitEachLaunch, bundle, new MRUCSetupProxy.SetupCallback() {
                @Override
                public final void onSuccess(String msg) {
                    // ucReady becomes true before onCoreInited runs, so code called from that hook
                    // already sees the kernel as ready.
                    MRUCService.ucReady = true;
                    finalMrucSetupProxy.onCoreInited();
                    RVLogger.d(TAG, "uc kernel init success, coreType : " + WebView.getCoreType());
                    MRUCService.ucReady = true;
                    RVLogger.d(TAG,
                            "init success in foreground: " + TODOUtils.isForeground());
                    UCCore.setGlobalOption("adapter_build_version",
                            RVKernelUtils.getClientVersion());
                }

                @Override
                public final void onFailed(Throwable e, String msg) {
                    // Failure only clears the flag; the Throwable and message are not logged here.
                    MRUCService.ucReady = false;
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
