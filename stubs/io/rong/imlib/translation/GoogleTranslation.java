// Stand-in for RongCloud IMLib 5.x io.rong.imlib.translation.GoogleTranslation (SDK not served):
// the translation backend, posting through the tree's TranslationHttpRequest to the AI server.
package io.rong.imlib.translation;

import android.content.Context;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.model.RCTranslationResult;
import io.rong.imlib.translation.base.IBaseTranslation;
import io.rong.imlib.translation.model.TranslationRequestBean;

class GoogleTranslation implements IBaseTranslation {
    private static final String TRANSLATE_PATH = "/translate";

    private final Context context;
    private final String appKey;
    private final TranslationHttpRequest httpRequest = new TranslationHttpRequest();

    GoogleTranslation(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public void translate(String jwtToken, String serverAddress, final int messageId, final String text,
                          final String srcLanguage, final String targetLanguage,
                          final IRongCoreCallback.ResultCallback<RCTranslationResult> callback) {
        TranslationRequestBean bean = new TranslationRequestBean(appKey, jwtToken, serverAddress, TRANSLATE_PATH,
                text, srcLanguage, targetLanguage);
        httpRequest.translate(context, bean, new TranslationHttpRequest.TranslationRequestCallBack() {
            @Override
            public void onFiled(int errorCode, String errorMsg) {
                callback.onError(codeOf(errorCode));
            }

            @Override
            public void onSuccess(String result) {
                callback.onSuccess(new RCTranslationResult(messageId, text, result, srcLanguage, targetLanguage));
            }
        });
    }

    private static IRongCoreEnum.CoreErrorCode codeOf(int code) {
        for (IRongCoreEnum.CoreErrorCode value : IRongCoreEnum.CoreErrorCode.values()) {
            if (value.code == code) {
                return value;
            }
        }
        return IRongCoreEnum.CoreErrorCode.RC_TRANSLATION_CODE_SERVICE_UNAVAILABLE;
    }
}
