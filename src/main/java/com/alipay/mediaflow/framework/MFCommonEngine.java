/*
 * Java side of a native media engine identified by the string key that nativeCreateEngine returns.
 * The constructor creates the engine, starts a dedicated HandlerThread and parses the JSON graph
 * description. It then registers each node and its pipes with the native side and builds the
 * graph. Lifecycle calls, messages, parameters and actions are posted to the worker thread, so
 * their native calls run one at a time in posting order; release instead calls native directly,
 * then drops pending work and quits the thread. Native code calls back into the three onNative
 * methods, which forward to the listeners on the calling thread.
 */
package com.alipay.mediaflow.framework;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mediaflow.constants.MFNativeMsgCode;
import com.alipay.mediaflow.framework.base.NativeParam;
import com.alipay.mediaflow.framework.graph.MFGraph;
import com.alipay.mediaflow.framework.graph.MFJsonAnalysis;
import com.alipay.mediaflow.framework.graph.MFNode;
import com.alipay.mediaflow.framework.graph.MFPipe;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

import java.util.List;

public class MFCommonEngine {

    public interface IEventListener {
        void onEvent(int event, int arg1, int arg2, String desc);
    }

    public interface IErrorListener {
        void onError(int error, int arg1, int arg2, String desc);
    }

    public interface IDataListener {
        /**
         * @param frame,   byte数组
         * @param width:   数组的width
         * @param height:  数组的height
         */
        void onVideoRawData(byte[] frame, int width, int height);
    }

    private static final String TAG = "MFCommonEngine";

    static {
        // Loads at class initialisation, so the native methods are linked before the constructor
        // calls nativeCreateEngine.
        SysLoadLib.loadLibraries();
    }

    /**
     * Bound to the main looper; runOnUIThread uses it to post from other threads.
     */
    protected Handler mMainLoopHandler = new Handler(Looper.getMainLooper());

    /**
     * Its HandlerThread processes posts in FIFO order, which keeps native start, stop and
     * parameter calls in the order the caller made them.
     */
    protected Handler mWorkerHandler;
    private HandlerThread mHandlerThread;
    protected MFGraph mGraph;

    /**
     * Passed to every native call; if it is empty, start, stop, pause, resume and release return
     * without doing anything.
     */
    protected String mKey;

    public MFCommonEngine(String jsonGraph) {
        // Created first, because the worker thread's name includes the key.
        mKey = nativeCreateEngine();

        mHandlerThread = new HandlerThread("MFCommonEngine-" + mKey);
        mHandlerThread.start();
        mWorkerHandler = new Handler(mHandlerThread.getLooper());

        // On a parse failure the error is only logged; initGraph then returns early, leaving the
        // engine and its thread running with no nodes.
        mGraph = MFJsonAnalysis.parse(jsonGraph);
        if (mGraph == null) {
            LogProxy.e(TAG, "Error in createEngine, graphJson=" + jsonGraph);
        }
        initGraph(mGraph);
    }

    private native String nativeCreateEngine();

    private native int nativeReleaseEngine(String key);

    private native int nativeClearGraph(String key);

    private native int nativeStartEngine(String key);

    private native int nativeStopEngine(String key);

    private native int nativePauseEngine(String key);

    private native int nativeResumeEngine(String key);

    private native int nativeSendMsg(String key, String to, int what, long arg1, long arg2, String extra, Object param);

    private native int nativeCreateNode(String key, String nodeName, String inName, String outName, Object linked);

    private native int nativeCreatePipe(String key, String pipeName, String inName, String outName, Object linked);

    private native int nativeBuildGraph(String key);

    private native int nativeSetParams(String key, String to, int what, long arg1, long arg2, String extra, Object param);

    private native int nativeDoAction(String key, int act, String extra, String finalResult, Object param);

    /**
     * call from native
     */
    public void onNativeError(final int error, final int arg1, final int arg2, final String desc) {
        // Forwarded on whichever thread the native side calls from; with no listener set, the
        // error is only logged.
        LogProxy.e(TAG, "onNativeError, what=" + error + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + desc);
        if (null != mErrorListener) {
            mErrorListener.onError(error, arg1, arg2, desc);
        }
    }


    /**
     * call from native
     */
    public void onNativeEvent(final int event, final int arg1, final int arg2, final String desc) {
        // Forwarded directly without a thread switch; with no listener set, the event is only
        // logged.
        LogProxy.e(TAG, "onNativeEvent, what=" + event + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
        if (null != mEventListener) {
            mEventListener.onEvent(event, arg1, arg2, desc);
        }
    }

    /**
     * Only MF_MSG_RAW_BYTE_DATA_V is forwarded, as a raw video frame with its width and height.
     * Every other format is logged and dropped.
     */
    public void onNativeByteData(final int format, final byte[] data, final int length, final int width, final int height, final int arg1, final int arg2, final int arg3, final long pts) {
        LogProxy.e(TAG, "onNativeByteData, type=" + format + ", size=" + length + ", width=" + width + ", height=" + height);
        switch (format) {
            case MFNativeMsgCode.MF_MSG_RAW_BYTE_DATA_V:
                // The native array is handed over as is; length is only logged, and arg1, arg2,
                // arg3 and pts are not used.
                if (mDataListener != null) {
                    mDataListener.onVideoRawData(data, width, height);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the task inline when already on the main thread, otherwise queues it on the main
     * looper.
     */
    private void runOnUIThread(Runnable run) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mMainLoopHandler.post(run);
        }
    }

    public MFGraph getGraph() {
        return mGraph;
    }

    /**
     * For each node, the node is registered first and then each pipe it lists, all on the
     * constructor's thread.
     */
    private void initGraph(MFGraph mGraph) {
        if (null == mGraph) {
            return;
        }
        List<MFNode> nodeList = mGraph.getAllNodes();
        for (MFNode node : nodeList) {
            nativeCreateNode(mKey, node.getDesc(), node.getInPipeNames(), node.getOutPipeNames(), node.getExtra());

            List<MFPipe> pipeList = node.getAllPipes();
            for (MFPipe pipe : pipeList) {
                nativeCreatePipe(mKey, pipe.getDesc(), pipe.getInNodeName(), pipe.getOutNodeName(), pipe.getExtra());
            }
        }
        // Called once, after every node and pipe has been registered.
        nativeBuildGraph(mKey);
    }

    /**
     * Each setter replaces its single listener; null disables forwarding for that callback.
     */
    protected IErrorListener mErrorListener;
    protected IEventListener mEventListener;
    protected IDataListener mDataListener;


    public void setOnErrorListener(IErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    public void setOnDataListener(IDataListener listener) {
        mDataListener = listener;
    }

    /**
     * The native release runs immediately on the caller's thread; posted start, stop or parameter
     * tasks that have not yet run are then discarded, and the thread quits.
     */
    public void release() {
        if (TextUtils.isEmpty(mKey)) {
            return;
        }
        nativeReleaseEngine(mKey);
        mWorkerHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quitSafely();
    }

    /**
     * Returns at once; the native start happens later on the worker thread, after any earlier
     * posted calls.
     */
    public void start() {
        if (TextUtils.isEmpty(mKey)) {
            return;
        }
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeStartEngine(mKey);
            }
        });
    }

    public void stop() {
        if (TextUtils.isEmpty(mKey)) {
            return;
        }
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeStopEngine(mKey);
            }
        });
    }

    public void pause() {
        if (TextUtils.isEmpty(mKey)) {
            return;
        }
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativePauseEngine(mKey);
            }
        });
    }

    public void resume() {
        if (TextUtils.isEmpty(mKey)) {
            return;
        }
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeResumeEngine(mKey);
            }
        });
    }

    private void sendMsgToNative(final NativeParam param) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeSendMsg(mKey, param.nodeName, param.what, param.arg1, param.arg2, param.extParam, param.object);
            }
        });
    }

    public void sendMsg(String nodeName, int what, long arg1, long arg2, Object object) {
        // Messages built here always carry an empty extra string.
        NativeParam param = new NativeParam(nodeName, what, arg1, arg2, "", object);
        sendMsgToNative(param);
    }


    /**
     * Every public setParams overload ends here, so all of them reach native in the same queue as
     * the lifecycle calls.
     */
    private void setParams(final NativeParam param) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeSetParams(mKey, param.nodeName, param.what, param.arg1, param.arg2, param.extParam, param.object);
            }
        });
    }

    public void doAction(final int action, final String extra, final String des, final Object param) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                // The des argument is passed to native as the finalResult parameter.
                nativeDoAction(mKey, action, extra, des, param);
            }
        });
    }

    /**
     * The overloads differ only in which NativeParam constructor fills the fields the caller
     * leaves out.
     */
    public void setParams(String nodeName, int what, long arg1, long arg2) {
        NativeParam param = new NativeParam(nodeName, what, arg1, arg2);
        setParams(param);
    }

    public void setParams(String nodeName, int what, long arg1, long arg2, String extra) {
        NativeParam param = new NativeParam(nodeName, what, arg1, arg2, extra);
        setParams(param);
    }

    public void setParams(String nodeName, int what, long arg1, long arg2, Object object) {
        // As in sendMsg, an empty extra string is passed alongside the object.
        NativeParam param = new NativeParam(nodeName, what, arg1, arg2, "", object);
        setParams(param);
    }

    public void setParams(String nodeName, int what, long arg1, long arg2, String extra, Object object) {
        NativeParam param = new NativeParam(nodeName, what, arg1, arg2, extra, object);
        setParams(param);
    }

    public void setParams(String nodeName, int what, Object object) {
        NativeParam param = new NativeParam(nodeName, what, object);
        setParams(param);
    }

    public void setParams(String nodeName, int what, String extra) {
        NativeParam param = new NativeParam(nodeName, what, extra);
        setParams(param);
    }
}
