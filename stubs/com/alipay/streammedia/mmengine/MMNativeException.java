// Stand-in for the stream-media engine (not served): a failure of its native code, with the engine's code
// (a negative result of a native call, or a kind such as a runtime error).
package com.alipay.streammedia.mmengine;

public class MMNativeException extends Exception {
    public enum NativeExceptionCode {
        RUNTIME_ERROR(-1);

        private final int code;

        NativeExceptionCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final int code;

    public MMNativeException(int code) {
        super("native error " + code);
        this.code = code;
    }

    public MMNativeException(NativeExceptionCode code, Throwable cause) {
        super(code.name(), cause);
        this.code = code.getCode();
    }

    public int getCode() {
        return code;
    }
}
