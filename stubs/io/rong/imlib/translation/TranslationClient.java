// Stand-in for RongCloud IMLib 5.x io.rong.imlib.translation.TranslationClient (SDK not served):
// the public face of the translation module, whose implementation (TranslationClientImpl) is in
// the app's tree.
package io.rong.imlib.translation;

import io.rong.imlib.model.RCTranslationResult;

public abstract class TranslationClient {

    public interface TranslationResultListener {
        void onTranslationResult(int code, RCTranslationResult result);
    }

    private static class Holder {
        static final TranslationClient INSTANCE = new TranslationClientImpl();
    }

    public static TranslationClient getInstance() {
        return Holder.INSTANCE;
    }

    public abstract void addTranslationResultListener(TranslationResultListener listener);

    public abstract void removeTranslationResultListener(TranslationResultListener listener);

    public abstract boolean isTextTranslationSupported();

    public abstract void translate(int messageId, String text, String srcLanguage, String targetLanguage);

    public abstract void updateAuthToken(String token);
}
