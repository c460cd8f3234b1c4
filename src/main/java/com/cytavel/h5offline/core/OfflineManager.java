/*
 * Process-wide entry point that wires the local package controller, the remote-state controller
 * and the URL policy. The constructor creates OfflineController first, which releases assets and
 * loads local info, because the other two take it as a dependency. It then registers the WebView
 * tracking listener and starts a background remote refresh. resolve returns a response only for
 * URLs that map to a package that is latest remotely and also installed with a matching name,
 * version and shasum.
 */
package com.cytavel.h5offline.core;

import android.net.Uri;

import com.cytavel.h5offline.core.policy.DefaultOfflinePolicy;
import com.cytavel.h5offline.core.policy.IOfflinePolicy;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.ParseResult;
import com.cytavel.h5offline.core.vo.RouterResponse;

public class OfflineManager {

    private static OfflineManager h5OfflineManager;
    private final OfflineController offlineController;
    private final OnlineController onlineController;
    private final IOfflinePolicy policy;

    private OfflineManager() {
        offlineController = new OfflineController();
        onlineController = new OnlineController(offlineController);
        policy = new DefaultOfflinePolicy(offlineController);
        getInfoProvider().registerListener();
        onlineController.refreshInBackground();
    }

    /**
     * Double-checked lazy creation; the first caller runs all constructor work, including the
     * asset file IO, on its own thread.
     */
    public static OfflineManager getInstance() {
        if (h5OfflineManager == null) {
            synchronized (OfflineManager.class) {
                if (h5OfflineManager == null) {
                    h5OfflineManager = new OfflineManager();
                }
            }
        }
        return h5OfflineManager;
    }

    private boolean checkOnlineActive(OfflinePkg pkg) {
        if (null == pkg) return false;
        return onlineController.isPkgRemotelyActive(pkg);
    }

    public RouterResponse resolve(Uri uri) {
        ParseResult result = policy.parse(uri);
        // Example: a URL whose package is installed but no longer listed in the remote list gives
        // null, so the caller falls back to loading normally.
        if (result.hasPkg() && checkOnlineActive(result.getPkg())) {
            return policy.buildResponse(result);
        }
        return null;
    }

    public IOfflinePolicy getPolicy() {
        return policy;
    }

    public OnlineController getOnlineController() {
        return onlineController;
    }

    public OfflineInfoProvider getInfoProvider() {
        return OfflineInfoProvider.getInstance();
    }

    public OfflineController getOfflineController() {
        return offlineController;
    }
}
