// Stand-in for RongCloud IMLib 5.x io.rong.imlib.translation.base.IBaseTranslation (SDK not
// served): one translation backend.
package io.rong.imlib.translation.base;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.model.RCTranslationResult;

public interface IBaseTranslation {
    void translate(String jwtToken, String serverAddress, int messageId, String text, String srcLanguage,
                   String targetLanguage, IRongCoreCallback.ResultCallback<RCTranslationResult> callback);
}
