// Stand-in for RongCloud IMLib 5.x io.rong.imlib.IRongCoreEnum (SDK not served): the result codes
// the translation module reports.
package io.rong.imlib;

public interface IRongCoreEnum {

    enum CoreErrorCode {
        RC_TRANSLATION_CODE_SUCCESS(26000),
        RC_TRANSLATION_CODE_INVALID_AUTH_TOKEN(26001),
        RC_TRANSLATION_CODE_AUTH_FAILED(26002),
        RC_TRANSLATION_CODE_SERVER_AUTH_FAILED(26003),
        RC_TRANSLATION_CODE_INVALID_TEXT(26004),
        RC_TRANSLATION_CODE_INVALID_SOURCE_LANGUAGE(26005),
        RC_TRANSLATION_CODE_INVALID_TARGET_LANGUAGE(26006),
        RC_TRANSLATION_CODE_INVALID_DATA(26007),
        RC_TRANSLATION_CODE_INVALID_APP_KEY(26008),
        RC_TRANSLATION_CODE_SERVICE_UNAVAILABLE(26009),
        RC_TRANSLATION_CODE_INVALID_SERVER_URL(26010);

        public final int code;

        CoreErrorCode(int code) {
            this.code = code;
        }
    }
}
