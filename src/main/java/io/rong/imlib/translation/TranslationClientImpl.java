/*
 * Checks text translation requests and answers them from a stored translation or from a
 * GoogleTranslation backend, delivering results to registered listeners on the main thread. init()
 * sets the app key and backend, updateAuthToken() supplies the token that translate() requires,
 * and clearToken() or release() drop it again. translate() runs on a worker thread and checks its
 * inputs in a fixed order, stopping at the first failure with its error code. Otherwise it adds a
 * scheme to the AI server address if needed, looks for a cached translation and only then calls
 * the backend, caching successful results.
 */
package io.rong.imlib.translation;

import android.content.Context;
import android.text.TextUtils;

import io.rong.common.RLog;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.common.ExecutorFactory;
import io.rong.imlib.common.NetUtils;
import io.rong.imlib.model.RCTranslationResult;
import io.rong.imlib.model.TranslationInfo;
import io.rong.imlib.translation.base.IBaseTranslation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class TranslationClientImpl extends TranslationClient {
    private static final String TAG = "TranslationClient";
    private Context context;
    private String appKey;
    /**
     * Set by updateAuthToken(); when it is null or empty, translate() fails with the
     * invalid-auth-token code.
     */
    private String jwtAuthToken;
    /**
     * A copy-on-write list lets notifyResult() iterate while listeners are added or removed from
     * other threads. Adding the same listener twice makes it receive each result twice.
     */
    private final List<TranslationResultListener> translationResultListeners = new CopyOnWriteArrayList<>();

    private final ThreadPoolExecutor threadPoolExecutor = ExecutorFactory.getInstance().getWorkExecutor();

    private IBaseTranslation translation;

    /**
     * Posts to the main handler, so listeners run on the main thread in registration order, even
     * when the result comes from a worker thread.
     */
    private void notifyResult(
            final int code, final RCTranslationResult translationResult) {
        ExecutorFactory.getInstance()
                .getMainHandler()
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                for (TranslationResultListener listener : translationResultListeners) {
                                    listener.onTranslationResult(code, translationResult);
                                }
                            }
                        });
    }

    @Override
    public void addTranslationResultListener(TranslationResultListener listener) {
        translationResultListeners.add(listener);
    }

    public void clearToken() {
        RLog.d(TAG, "clearToken: ");
        jwtAuthToken = null;
    }

    /**
     * Must run before translate(): until then appKey is null, so every request ends with the
     * invalid-app-key code before the backend is touched.
     */
    public void init(Context context, String appKey) {
        RLog.d(TAG, "init:");
        this.context = context;
        this.appKey = appKey;
        translation = new GoogleTranslation(context, appKey);
    }

    @Override
    public boolean isTextTranslationSupported() {
        // Requires both core support and a non-empty AI address.
        return RongCoreClient.getInstance().isTextTranslationSupported() &&
                !TextUtils.isEmpty(RongCoreClient.getInstance().getAIAddress());
    }

    /**
     * Drops the token and all listeners but keeps the app key and backend, so later translations
     * still run but no one is notified.
     */
    public void release() {
        RLog.d(TAG, "release: ");
        jwtAuthToken = null;
        translationResultListeners.clear();
    }

    @Override
    public void removeTranslationResultListener(TranslationResultListener listener) {
        translationResultListeners.remove(listener);
    }

    @Override
    public void translate(final int messageId, final String text, final String srcLanguage, final String targetLanguage) {
        // All checks, the cache lookup and the backend call run off the calling thread, and this
        // method returns at once.
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RLog.d(TAG, "translate : messageId = " + messageId + ",text = " + text + ",srcLanguage = " + srcLanguage + ",targetLanguage = " + targetLanguage);

                // The checks run in this order, and the first one that fails decides the error
                // code; e.g. empty text together with a missing token reports the token error, not
                // the text error.
                if (TextUtils.isEmpty(appKey)) {
                    RLog.e(TAG, "translate failed: app key is empty");
                    notifyResult(IRongCoreEnum.CoreErrorCode.RC_TRANSLATION_CODE_INVALID_APP_KEY.code, new RCTranslationResult(messageId, text, null, srcLanguage, null));
                    return;
                }

                if (!isTextTranslationSupported()) {
                    RLog.e(TAG, "translate failed: translation unavailable");
                    notifyResult(IRongCoreEnum.CoreErrorCode.RC_TRANSLATION_CODE_SERVICE_UNAVAILABLE.code, new RCTranslationResult(messageId, text, null, srcLanguage, targetLanguage));
                    return;
                }

                if (TextUtils.isEmpty(jwtAuthToken)) {
                    RLog.e(TAG, "translate failed: jwtAuthToken is null");
                    notifyResult(IRongCoreEnum.CoreErrorCode.RC_TRANSLATION_CODE_INVALID_AUTH_TOKEN.code, new RCTranslationResult(messageId, text, null, srcLanguage, targetLanguage));
                    return;
                }

                if (TextUtils.isEmpty(text)) {
                    RLog.e(TAG, "translate failed: src text unavailable");
                    notifyResult(IRongCoreEnum.CoreErrorCode.RC_TRANSLATION_CODE_INVALID_TEXT.code, new RCTranslationResult(messageId, text, null, srcLanguage, targetLanguage));
                    return;
                }

                if (TextUtils.isEmpty(srcLanguage)) {
                    RLog.e(TAG, "translate failed: srcLanguage is null");
                    notifyResult(IRongCoreEnum.CoreErrorCode.RC_TRANSLATION_CODE_INVALID_SOURCE_LANGUAGE.code, new RCTranslationResult(messageId, text, null, srcLanguage, null));
                    return;
                }

                if (TextUtils.isEmpty(targetLanguage)) {
                    RLog.e(TAG, "translate failed: targetLanguage is null");
                    notifyResult(IRongCoreEnum.CoreErrorCode.RC_TRANSLATION_CODE_INVALID_TARGET_LANGUAGE.code, new RCTranslationResult(messageId, text, null, srcLanguage, null));
                    return;
                }

                String aiAddress = RongCoreClient.getInstance().getAIAddress();

                if (TextUtils.isEmpty(aiAddress)) {
                    RLog.e(TAG, "translate failed: aiAddress url is empty");
                    notifyResult(IRongCoreEnum.CoreErrorCode.RC_TRANSLATION_CODE_INVALID_SERVER_URL.code, new RCTranslationResult(messageId, text, null, srcLanguage, null));
                    return;
                }
                if (!aiAddress.toLowerCase().startsWith("http://") && !aiAddress.toLowerCase().startsWith("https://")) {
                    aiAddress = (NetUtils.isHttpsEnable() ? "https://" : "http://") + aiAddress;
                }
                //查询本地缓存
                if (messageId > 0) {
                    // The lookup is keyed by message id and target language; ids of zero or below
                    // skip it, so those requests always go to the backend.
                    TranslationInfo translationInfo = RongCoreClient.getInstance().getTranslationInfo(messageId, targetLanguage);
                    if (translationInfo != null) {
                        RLog.d(TAG, "translate success: use local cache");
                        RCTranslationResult rcTranslationResult = new RCTranslationResult(messageId,text,translationInfo.getText(),srcLanguage,targetLanguage);
                        notifyResult(IRongCoreEnum.CoreErrorCode.RC_TRANSLATION_CODE_SUCCESS.code, rcTranslationResult);
                        return;
                    }
                }

                //调用AI接口翻译
                String finalAiAddress = aiAddress;
                translation.translate(jwtAuthToken, finalAiAddress, messageId, text, srcLanguage, targetLanguage, new IRongCoreCallback.ResultCallback<RCTranslationResult>() {
                    @Override
                    public void onError(IRongCoreEnum.CoreErrorCode e) {
                        // Failure results carry the original text but no translation and no target
                        // language.
                        notifyResult(e.code, new RCTranslationResult(messageId, text, null, srcLanguage, null));
                    }

                    @Override
                    public void onSuccess(RCTranslationResult rcTranslationResult) {
                        // Listeners are notified first; the result is then saved only for a
                        // positive id with non-empty translated text and a non-empty target
                        // language.
                        notifyResult(IRongCoreEnum.CoreErrorCode.RC_TRANSLATION_CODE_SUCCESS.code, rcTranslationResult );

                        //保存到本地缓存
                        if (messageId > 0 && !TextUtils.isEmpty(rcTranslationResult.getTranslatedText()) && !TextUtils.isEmpty(targetLanguage)) {
                            // Saved under the result's own target language, while lookups use the
                            // requested one.
                            RongCoreClient.getInstance().saveMessageTranslation(messageId, rcTranslationResult.getTranslatedText(), rcTranslationResult.getTargetLanguage());
                        }

                    }
                });

            }
        });


    }

    @Override
    public void updateAuthToken(String token) {
        RLog.d(TAG, "updateAuthToken: ");
        // Any value replaces the previous token; an empty string behaves like no token in
        // translate().
        jwtAuthToken = token;
    }
}
