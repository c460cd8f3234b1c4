// Stand-in for RongCloud IMLib 5.x io.rong.imlib.model.TranslationInfo (SDK not served): a stored
// translation of a message into one language.
package io.rong.imlib.model;

public class TranslationInfo {
    private final int messageId;
    private final String text;
    private final String targetLanguage;

    public TranslationInfo(int messageId, String text, String targetLanguage) {
        this.messageId = messageId;
        this.text = text;
        this.targetLanguage = targetLanguage;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getText() {
        return text;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }
}
