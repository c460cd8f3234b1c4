/*
 * Base for scan handlers that pass manual and automatic scan events to a subclass together with a
 * result service found by key. Subclasses supply default keys, type and mode, and construction
 * registers each key with the URL from getBaseUrl. Callers add services with registerService, then
 * call dispatchManualScan or dispatchAutoScan, which look up the service by the type string and
 * hand it to the abstract handler, passing null when none is registered.
 */
package com.cytavel.platform.scan.kernal.whatcher;

import com.cytavel.platform.scan.kernal.ScanPlatformUrlHelper;
import com.cytavel.platform.scan.kernal.intes.IAutoScanView;
import com.cytavel.platform.scan.kernal.intes.IManualScanView;
import com.cytavel.platform.scan.kernal.result.ScanResultService;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractScanObserver {

    private volatile Map<String, ScanResultService> serviceMap = new HashMap<>();

    /**
     * These initializers call abstract methods while the base class is still being constructed, so
     * subclass versions must not read their own instance fields, which are not yet assigned.
     */
    private int type = getDefaultType();

    private final String[] keys = getDefaultKeys();

    private final int mode = getDefaultMode();

    /**
     * An exception while registering one key skips the keys after it; the exception is printed and
     * construction carries on.
     */
    public AbstractScanObserver() {
        try {
            for (String key : keys) {
                ScanPlatformUrlHelper.INSTANCE.registerScanUrl(key, getBaseUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key was never registered, since null services are never stored.
     */
    protected ScanResultService getResultService(String key) {
        if (serviceMap != null && serviceMap.containsKey(key)) {
            return serviceMap.get(key);
        }
        return null;
    }

    protected String getBaseUrl() {
        return "";
    }

    /**
     * A null service is ignored; registering the same key again replaces the earlier service.
     */
    public synchronized void registerService(String key, ScanResultService service) {
        try {
            if (service != null) {
                serviceMap.put(key, service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void handleManualScan(boolean isInstantResult, String scanId, int unlockTimeout,
                                             boolean carryBiz, IManualScanView view, ScanResultService service,
                                             boolean isSimpleScanMode);

    public void dispatchManualScan(boolean isInstantResult, String type, String scanId,
                                   int unlockTimeout, boolean carryBiz, IManualScanView view,
                                   boolean isSimpleScanMode) {
        handleManualScan(isInstantResult, scanId, unlockTimeout, carryBiz,
                view, getResultService(type), isSimpleScanMode);
    }

    protected abstract void handleAutoScan(boolean isInstantResult, String type, String scanResult,
                                           IAutoScanView view, ScanResultService service,
                                           boolean isSimpleScanMode);

    public void dispatchAutoScan(boolean isInstantResult, String type, String scanId, String scanResult,
                                 IAutoScanView view, boolean isSimpleScanMode) {
        handleAutoScan(isInstantResult, scanId, scanResult, view, getResultService(type), isSimpleScanMode);
    }

    protected abstract int getDefaultType();

    protected abstract String[] getDefaultKeys();

    protected abstract int getDefaultMode();

    public String[] getKeys() {
        return keys;
    }

    public int getMode() {
        return mode;
    }


}
