/*
 * Keeps the last known location in memory and persists it to `SharedPreferences` in the
 * background. `setLocation` updates the in-memory point and its timestamp. `getLocation` answers
 * from memory when it can and otherwise loads the stored JSON on a worker thread. Both may start a
 * write when the shared check finds the latest set more than a minute newer than the saved copy.
 * `mSaveLocationTime` also acts as state: 0 before anything is loaded or saved, -1 once storage is
 * found empty or unreadable, and otherwise the time of the saved copy.
 */
package com.alibaba.ariver.commonability.map.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;

public class MapStorageServer {

    public static final MapStorageServer INSTANCE = new MapStorageServer();

    private static final String SP_NAME = "h5map_sp_storage_109915";
    private static final String SP_KEY_LOCATION = "l";
    private static final String SP_KEY_LOCATION_TIME = "lt";

    /**
     * Gap in milliseconds that the latest set must exceed over the saved copy before a new write
     * is made.
     */
    private static final long SYNC_DURATION = 60 * 1000;

    private RVDPoint mCurrentLocation;
    private long mSetLocationTime;
    private long mSaveLocationTime;

    public void getLocation(final H5DataCallback<RVDPoint> callback) {
        if (callback == null) {
            return;
        }

        RVLogger.d("RVEmbedMapView", "MapLocationServer.getLocation");
        if (mCurrentLocation != null) {
            callback.callback(mCurrentLocation);
            return;
        }

        // The -1 marker answers null at once, so empty storage is not reread on every call.
        if (mSaveLocationTime == -1) {
            callback.callback(null);
            return;
        }

        try {
            ExecutorUtils.runNotOnMain(ExecutorType.NORMAL, new Runnable() {
                @Override
                public void run() {
                    try {
                        SharedPreferences sp = ProcessUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                        String json = sp.getString(SP_KEY_LOCATION, null);
                        if (json == null) {
                            mSaveLocationTime = -1;
                            callback.callback(null);
                            return;
                        }

                        RVDPoint result = JSON.parseObject(json, RVDPoint.class);
                        // A location set while this read was running takes priority over the
                        // stored one.
                        if (mCurrentLocation == null) {
                            mCurrentLocation = result;
                        } else {
                            RVLogger.d("RVEmbedMapView", "MapLocationServer.getLocation: getLocation result by setLocation");
                        }
                        // Falls back to -1 when the time key is absent, which marks the store as
                        // empty for later calls.
                        mSaveLocationTime = sp.getLong(SP_KEY_LOCATION_TIME, -1);
                        callback.callback(mCurrentLocation);
                    } catch (Throwable t) {
                        mSaveLocationTime = -1;
                        callback.callback(mCurrentLocation);
                    }

                    // Runs after the callback, so a location set in the meantime can still be
                    // written back.
                    if (isNeedSyncLocationToSharedPreferences()) {
                        syncLocationToSharedPreferences();
                    }
                }
            });
        } catch (Throwable t) {
            // Reached when the task cannot be scheduled; the caller still gets exactly one answer.
            callback.callback(null);
        }
    }

    protected boolean isNeedSyncLocationToSharedPreferences() {
        // A zero saved time blocks syncing. Example: saved at 1,000,000 and set at 1,070,000 gives
        // a 70,000 ms gap, above 60,000, so a write starts. With a saved time of -1, any real set
        // time passes.
        return mSaveLocationTime != 0 && mSetLocationTime - mSaveLocationTime > SYNC_DURATION;
    }

    public void setLocation(RVDPoint location, H5DataCallback<Boolean> callback) {
        boolean result;
        if (location == null) {
            result = false;
        } else {
            RVLogger.d("RVEmbedMapView", "MapLocationServer.setLocation");
            mCurrentLocation = location;
            mSetLocationTime = System.currentTimeMillis();
            if (isNeedSyncLocationToSharedPreferences()) {
                syncLocationToSharedPreferences();
            }
            result = true;
        }

        // The callback is invoked without a null check, so callers must pass one.
        callback.callback(result);
    }

    protected void syncLocationToSharedPreferences() {
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                try {
                    long ts = System.currentTimeMillis();
                    // The location is read when the task runs, not when it was queued, so the
                    // newest set value is the one saved.
                    String location = JSON.toJSONString(mCurrentLocation);
                    SharedPreferences sp = ProcessUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(SP_KEY_LOCATION, location);
                    editor.putLong(SP_KEY_LOCATION_TIME, ts);
                    editor.apply();
                    // Updated only after `apply` was queued without throwing; on failure the
                    // previous saved time stays.
                    mSaveLocationTime = ts;
                    RVLogger.d("RVEmbedMapView", "syncLocationToSharedPreferences done");
                } catch (Throwable t) {
                    RVLogger.e("RVEmbedMapView", t);
                }
            }
        });
    }

}
