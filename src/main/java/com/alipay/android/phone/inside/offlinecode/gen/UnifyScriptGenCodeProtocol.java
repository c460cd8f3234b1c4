/*
 * Generates an offline code by running a fetched script in a JS engine. The constructor posts
 * engine creation to the main thread. generateCode fetches the script through UnifyScriptManager,
 * polls until the engine is prepared, calls the script, and blocks on a latch-based callback for
 * the result. Once the try block is entered, success and failure both post engine destruction.
 */
package com.alipay.android.phone.inside.offlinecode.gen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.offlinecode.engine.IJSEngine;
import com.alipay.android.phone.inside.offlinecode.engine.JSEngineCallback;
import com.alipay.android.phone.inside.offlinecode.engine.JSEngineFactory;
import com.alipay.android.phone.inside.offlinecode.engine.ScriptContextPlugin;
import com.alipay.android.phone.inside.offlinecode.model.ScriptGenCodeException;
import com.alipay.android.phone.inside.offlinecode.rpc.response.base.OfflineDataInfo;
import com.alipay.android.phone.inside.offlinecode.utils.UnifyScriptManager;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class UnifyScriptGenCodeProtocol extends ICodeProtocol {

    /**
     * The main thread writes this field and the caller of generateCode polls it; volatile lets the
     * polling loop see both the assignment and the reset to null.
     */
    volatile IJSEngine engine;
    static final String TAG = UnifyScriptGenCodeProtocol.class.getSimpleName();
    private OfflineDataInfo offlineData;

    private String userInst;
    private String userId;

    /**
     * Engine creation is only posted here, so the engine may not exist yet when the constructor
     * returns.
     */
    public UnifyScriptGenCodeProtocol(String userInst, String userId, OfflineDataInfo offlineData) {
        this.userInst = userInst;
        this.userId = userId;
        this.offlineData = offlineData;
        createEngine(LauncherApplication.getAppContext());
    }

    /**
     * Any failure here is only logged, which leaves engine null or unprepared; generateCode then
     * throws "engine init fail" after its wait.
     */
    private void createEngine(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    engine = JSEngineFactory.getEngine();
                    engine.init(context);
                    engine.registerPlugin(new ScriptContextPlugin());
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, "Create script engine failed.");
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            }
        });
    }

    /**
     * Runs on the main thread like creation. Afterwards engine is null and only the constructor
     * creates one, so later generateCode calls on this instance end in "engine init fail".
     */
    private void destroyEngine() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (engine != null) {
                    engine.destroy();
                    engine = null;
                }
            }
        });
    }

    /**
     * Must not run on the main thread: the engine is created by a runnable posted there, and both
     * the wait loop and the latch block the calling thread.
     */
    @Override
    public String generateCode(String data, String privateKey) throws Exception {
        String scriptName = offlineData.scriptName;
        String scriptType = offlineData.scriptType;
        String certType = offlineData.certType;
        String scriptSign = offlineData.scriptMac;
        String qrcode = offlineData.qrcode;

        LoggerFactory.getTraceLogger().error(TAG, "scriptName:" + scriptName+", certType:"+certType);

        MyCallback callback = new MyCallback();
        String script = "";
        try {

            script = UnifyScriptManager.getInstance().get(userInst,userId,certType,scriptType, scriptName,scriptSign);

            LoggerFactory.getTraceLogger().info("unifytraffic/script", "\nscript code:\n " + script + "\n");
            // wait up to 5 seconds for the engine created on the main thread
            for (int i = 50; i > 0; i--) {
                if (engine != null && engine.hasPrepared()) {
                    break;
                }
                Thread.sleep(100);
            }
            // Checked again because the loop can also end by using up its 50 tries instead of by
            // break.
            if (engine == null || !engine.hasPrepared()) {
                throw new Exception("engine init fail");
            }
            JSONObject params = new JSONObject();
            params.put("hexData", data);
            params.put("privateKey", privateKey);
            params.put("qrcode", qrcode);
            // The script gets hexData, privateKey and qrcode in one JSON object, and its outcome
            // comes back only through the callback.
            engine.callJSMethod(script, params, callback);
            Pair<String, String> r = callback.getResult();
            LoggerFactory.getTraceLogger().info("unifytraffic/script", "\nscript result: " + r + "\n\n");
            // Not reached when an exception is thrown earlier; the catch block then tears the engine down.
            destroyEngine();

            // The first element is "true" only when onComplete fired; the second element then
            // holds the generated code.
            if ("true".equals(r.first)) {
                return r.second;
            } else {
                LoggerFactory.getBehaviorLogger().event(TAG, BehaviorType.EVENT, "UnifyTrafficScriptProtocolGenFail").addParam(scriptType).addParam2(scriptName);
                throw new ScriptGenCodeException();
            }
        } catch (Exception e) {
            LoggerFactory.getBehaviorLogger().event(TAG, BehaviorType.EVENT, "UnifyTrafficScriptProtocolGenEx").addParam(scriptType).addParam2(scriptName)
                    .addParam4("script:" + script + " | " + e.getLocalizedMessage());
            destroyEngine();
            throw new ScriptGenCodeException();
        }
    }

    /**
     * Turns the engine's asynchronous callback into a blocking call: onComplete or onError stores
     * a flagged pair and releases a one-count latch, and getResult waits on that latch.
     */
    class MyCallback implements JSEngineCallback {

        CountDownLatch latch = new CountDownLatch(1);
        Pair<String, String> result;

        public Pair<String, String> getResult() {
            try {
                latch.await();
            } catch (Throwable e) {
                return result;
            }
            return result;
        }

        @Override
        public void onComplete(String result) {
            this.result = Pair.create("true", result);
            latch.countDown();
        }

        @Override
        public void onError(Throwable error) {
            // Stores the error message, which can be null, under a "false" flag so that
            // generateCode treats the call as a failure.
            this.result = Pair.create("false", error.getMessage());
            latch.countDown();
        }
    }
}
