// Stand-in for the Bytedance face-check SDK's error codes: each failure the SDK reports is a
// (code, message) pair.
package com.bytedance.labcv.bytedcertsdk.constants;

import android.util.Pair;

public final class ErrorCodes {
    private ErrorCodes() {
    }

    public static final class ErrorCode {
        public static final Pair<Integer, String> NETWORK_ERROR = new Pair<>(-1000, "network error");
        public static final Pair<Integer, String> JSON_ERROR = new Pair<>(-1001, "json error");
        public static final Pair<Integer, String> PARSE_ERROR = new Pair<>(-1002, "parse error");
        public static final Pair<Integer, String> PARAM_ERROR = new Pair<>(-1003, "param error");
        public static final Pair<Integer, String> INVALID_PARAM = new Pair<>(-1004, "invalid param");
        public static final Pair<Integer, String> PAGE_CLOSED = new Pair<>(-1005, "page closed");
        public static final Pair<Integer, String> USER_CANCEL = new Pair<>(-1006, "user cancel");
        public static final Pair<Integer, String> GUIDE_PAGE_ERROR = new Pair<>(-1007, "guide page error");
        public static final Pair<Integer, String> TICKET_EMPTY = new Pair<>(-1101, "ticket empty");
        public static final Pair<Integer, String> NO_CAMERA = new Pair<>(-1102, "no camera");
        public static final Pair<Integer, String> MULTI_WINDOW_MODE = new Pair<>(-1103, "multi window mode");
        public static final Pair<Integer, String> ALGORITHM_INIT_ERROR = new Pair<>(-1104, "algorithm init error");
        public static final Pair<Integer, String> ALGORITHM_PARAMS_ERROR = new Pair<>(-1105, "algorithm params error");
        public static final Pair<Integer, String> ALGORITHM_START_ERROR = new Pair<>(-1106, "algorithm start error");
        public static final Pair<Integer, String> SRC_VERIFY_REQUIRED = new Pair<>(-1107, "source verify required");
        public static final Pair<Integer, String> TAKE_PHOTO_FAILED = new Pair<>(-1201, "take photo failed");
        public static final Pair<Integer, String> SELECT_PHOTO_FAILED = new Pair<>(-1202, "select photo failed");
        public static final Pair<Integer, String> TOS_UPLOAD_FAILED = new Pair<>(-1301, "upload failed");

        private ErrorCode() {
        }
    }

    public static final class Codes {
        public static final Pair<Integer, String> CAMERA_PERMISSION_DENIED = new Pair<>(-1108, "camera permission denied");

        private Codes() {
        }
    }
}
