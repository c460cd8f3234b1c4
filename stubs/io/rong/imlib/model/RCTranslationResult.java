// Stand-in for RongCloud IMLib 5.x io.rong.imlib.model.RCTranslationResult (SDK not served): the
// outcome of one translation; translatedText is null when it failed.
package io.rong.imlib.model;

public class RCTranslationResult {
    private final int messageId;
    private final String srcText;
    private final String translatedText;
    private final String srcLanguage;
    private final String targetLanguage;

    public RCTranslationResult(int messageId, String srcText, String translatedText, String srcLanguage, String targetLanguage) {
        this.messageId = messageId;
        this.srcText = srcText;
        this.translatedText = translatedText;
        this.srcLanguage = srcLanguage;
        this.targetLanguage = targetLanguage;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getSrcText() {
        return srcText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public String getSrcLanguage() {
        return srcLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }
}
