/*
 * Wraps one native RTC engine identified by the string key returned when it is created, and tracks
 * per-user records in a map keyed by the caller's user key. Public calls look up or update the
 * user record, then post a Runnable to a private HandlerThread so native calls run one at a time
 * in the order they were submitted. Native errors and events are passed to optional listeners.
 * release drops a user and tears down the engine and its thread only once no users remain.
 */
package com.alipay.mediaflow.rtc;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

import java.util.HashMap;
import java.util.Map;

public class MFRtcEngine {
    /**
     * Adding hashCode to the tag keeps log lines from several engine instances apart.
     */
    private final String TAG = "[MFRtcEngineJ-" + hashCode() + "]";
    /**
     * Accessed from synchronized subStream, unSubStream and release, but read without the lock by
     * SetParams, setSurfaceForUser and setVolume.
     */
    private HashMap<String, RtcUser> mUserMap = new HashMap<>();
    protected HandlerThread mThread;
    protected Handler mHandler;
    protected OnErrorListener errorListener;
    protected OnInfoListener infoListener;

    static {
        // Runs at class initialization, so the native libraries are loaded before any constructor
        // calls nativeCreateEngine.
        SysLoadLib.loadLibrariesForPlayer();
    }

    private native String nativeCreateEngine();
    private native void nativeRelease(String key);
    public native void nativePubStream(String key, String puserKey, String url, String params);
    public native void nativeSubStream(String key, String puserKey, String url, String params);
    public native void nativeUnPubStream(String key, String puserKey);
    public native void nativeUnSubStream(String key, String puserKey);
    private native void nativeSetParams(String key, String puserKey, int key_id, long param1, long param2, String object);
    private native void nativeSendMessage(String key, String puserKey, int what, long arg1, long arg2, String obj);
    private native void nativeSendPcm(String key, byte[] data, int offset, int length, long pts, int samplesRate, int sampleFmt, int channelCount, int frameNum);
    private native void nativeSendFrame(String key, byte[] data, int width, int height, int format, int rotationDegree, int orientationType, long pts, HashMap<String, Long> extraMap);
    private native void nativeSetSurface(String key, String userKey, Surface surface, int width, int height);
    private String mKey;

    public MFRtcEngine() {
        // The engine is created first so its key can be put into the worker thread's name; every
        // later native call passes this key back.
        mKey = nativeCreateEngine();
        mThread = new HandlerThread("MFRtcEngine-" + mKey);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void onNativeByteData(int type, byte[] data, int width, int height,
                                  int stride, int format, int rotation, int orient, long pts) {

    }

    /**
     * Logs every native error, even when no listener is set, and then forwards the same four
     * values to errorListener if one is registered.
     */
    public void onNativeError(int what, int arg1, int arg2, String obj) {
        LogProxy.e(TAG, "[PlayTrack]onNativeError, what=" +what+ ", arg1=" +arg1+ ", arg2=" +arg2+ ", desc=" +obj);

        if (errorListener != null) {
            errorListener.onError(what, arg1, arg2, obj);
        }
    }

    public void onNativeEvent(int what, int arg1, int arg2, String obj) {
        if (infoListener != null) {
            infoListener.onInfo(what, arg1, arg2, obj);
        }
    }

    /**
     * A delay of 0 queues the task behind any already posted, which keeps native calls in
     * submission order. A null runnable or a negative delay is dropped silently, and once the
     * thread has quit, the handler no longer runs new posts.
     */
    public void postRunnableToWorkerThread(Runnable runnable, long delayTime) {
        if (mHandler != null && runnable != null && delayTime >= 0) {
            mHandler.postDelayed(runnable, delayTime);
        }
    }

    public void removeRunnableFromWorkerThread(Runnable runnable) {
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    public void pubStream(String puserKey, String url, Map<String, Object> params) {
        LogProxy.d(TAG, "PubStream, url=" +url+ ", params=" +params);
    }

    public void unPubStream(String puserKey, String url) {
        LogProxy.d(TAG, "UnPubStream, url=" +url);
    }

    /**
     * An unknown user key is not rejected; the native call then gets an empty user key instead.
     */
    public void SetParams(String puserKey, int key_id, long param1, long param2, String object) {
        RtcUser user = mUserMap.get(puserKey);
        String userKey = (user != null) ? user.key : "";

        postRunnableToWorkerThread(new Runnable() {
            @Override
            public void run() {
                nativeSetParams(mKey, userKey, key_id, param1, param2, object);
            }
        }, 0);
    }

    /**
     * Removing an unknown key is harmless, and it still reaches the size check, so release on an
     * engine with no users tears it down. nativeRelease is posted before quitSafely, so it is
     * already due and still runs before the looper stops.
     */
    public synchronized void release(final String puserKey) {
        LogProxy.d(TAG, "release, key=" +puserKey);
        mUserMap.remove(puserKey);
        if (mUserMap.size() > 0) {
            return;
        }

        postRunnableToWorkerThread(new Runnable() {
            @Override
            public void run() {
                nativeRelease(mKey);
            }
        }, 0);
        mThread.quitSafely();
    }

    public void sendFrameData(byte[] data, int colorSpace, int rotationDegree, Bundle bundle) {

    }

    public void sendPcmData(byte[] data, int pts, int samplesRate, int sampleFmt, int channelCount, int frameNum) {

    }

    public void setErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setSurfaceForUser(String puserKey, Surface inSurface, int width, int height) {
        LogProxy.d(TAG, "[PlayTrack]setSurfaceForUser, surface=" +inSurface+ ", width=" +width+ ", height=" +height);
        RtcUser user = mUserMap.get(puserKey);
        if (user == null) {
            return;
        }

        // The values are stored on the user record and read back when the task runs, so if a later
        // call updates the record before then, the queued task sends the newer values.
        user.pullInfo.surface = inSurface;
        user.pullInfo.surfaceWidth = width;
        user.pullInfo.surfaceHeight = height;
        postRunnableToWorkerThread(new Runnable() {
            @Override
            public void run() {
                nativeSetSurface(mKey, user.key, user.pullInfo.surface, user.pullInfo.surfaceWidth, user.pullInfo.surfaceHeight);
            }
        }, 0);
    }

    public void setVolume(String puserKey, int percent) {
        LogProxy.d(TAG, "SetVolume, key=" +puserKey+ ", percent=" +percent);
        RtcUser user = mUserMap.get(puserKey);
        if (user == null) {
            return;
        }

        postRunnableToWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Passes percent as arg1 of a native message whose code is fixed here, with arg2
                // set to 0 and no object.
                nativeSendMessage(mKey, user.key, 0x6c, percent, 0, null);
            }
        }, 0);
    }

    public synchronized void subStream(String puserKey, String url, Map<String, Object> params) {
        LogProxy.d(TAG, "SubStream, key=" +puserKey+ ", url=" +url+ ", params=" +params);
        RtcUser user = mUserMap.get(puserKey);
        // Role changes: a new user becomes OnlyPull and an OnlyPush user becomes PullAndPush.
        // OnlyPull, PullAndPush and None stay as they are.
        if (user == null) {
            user = new RtcUser(puserKey);
            user.role = RtcUser.Role.OnlyPull;
            mUserMap.put(puserKey, user);
        } else {
            if (user.role == RtcUser.Role.OnlyPush) {
                user.role = RtcUser.Role.PullAndPush;
            }
        }

        user.pullInfo.pullUrl = url;
        final RtcUser tUser = user;
        postRunnableToWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The params string sent to native is whatever pullInfo.params already holds,
                // which stays null unless something else set it.
                nativeSubStream(mKey, tUser.key, tUser.pullInfo.pullUrl, tUser.pullInfo.params);
            }
        }, 0);
    }

    public synchronized void unSubStream(final String puserKey) {
        LogProxy.d(TAG, "UnSubStream, key=" +puserKey);
        RtcUser user = mUserMap.get(puserKey);
        if (user == null) {
            return;
        }

        // Leaves the user in the map with its role unchanged, so the record stays until release is
        // called for that key.
        postRunnableToWorkerThread(new Runnable() {
            @Override
            public void run() {
                nativeUnSubStream(mKey, user.key);
            }
        }, 0);
    }


    public interface OnErrorListener {
        void onError(int what, int arg1, int arg2, String obj);
    }

    public interface OnInfoListener {
        void onInfo(int what, int arg1, int arg2, String obj);
    }
}
