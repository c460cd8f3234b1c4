// Stand-in for RongCloud IMLib 5.x io.rong.imlib.RongCoreClient (SDK not served). No IM server
// is rebuilt: text translation is off unless a caller configures an AI address, and message
// translations are kept in this process.
package io.rong.imlib;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.TranslationInfo;

public class RongCoreClient {

    private static final RongCoreClient INSTANCE = new RongCoreClient();

    private final Map<String, TranslationInfo> translations = new HashMap<>();
    private String aiAddress;

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    /** The address of the translation (AI) server, as the IM server's navigation gives it. */
    public synchronized void setAIAddress(String address) {
        aiAddress = address;
    }

    public synchronized String getAIAddress() {
        return aiAddress;
    }

    public synchronized boolean isTextTranslationSupported() {
        return !TextUtils.isEmpty(aiAddress);
    }

    public synchronized TranslationInfo getTranslationInfo(int messageId, String targetLanguage) {
        return translations.get(messageId + "/" + targetLanguage);
    }

    public synchronized void saveMessageTranslation(int messageId, String text, String targetLanguage) {
        translations.put(messageId + "/" + targetLanguage, new TranslationInfo(messageId, text, targetLanguage));
    }
}
