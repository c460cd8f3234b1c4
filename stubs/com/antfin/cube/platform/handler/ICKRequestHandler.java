// Stand-in for the Cube engine SDK (not served): the host's loader of the files and requests a Cube page
// asks for, and the request and answer types it hands over.
package com.antfin.cube.platform.handler;

import java.util.Map;

public interface ICKRequestHandler {

    interface ICKHttpRequest {
        String getUrl();

        String getMethod();

        byte[] getBody();

        /** ms */
        int getTimeouts();

        /** PARAM_KEY_APP_INSTANCE: the app instance that asks */
        Map<String, Object> getParameters();
    }

    /** An answer: a status code and data, or an error code and message. */
    interface ICKHttpResponse {
        int getStatusCode();

        byte[] getData();

        String getErrorCode();

        String getErrorMessage();
    }

    interface ICKOnHttpListener {
        void onHttpFinish(ICKHttpResponse response);
    }

    class NXIMFHttpResponse implements ICKHttpResponse {
        private final int statusCode;
        private final byte[] data;
        private final String errorCode;
        private final String errorMessage;

        private NXIMFHttpResponse(Builder builder) {
            statusCode = builder.statusCode;
            data = builder.data;
            errorCode = builder.errorCode;
            errorMessage = builder.errorMessage;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public String getErrorCode() {
            return errorCode;
        }

        @Override
        public String getErrorMessage() {
            return errorMessage;
        }

        public static class Builder {
            private int statusCode;
            private byte[] data;
            private String errorCode;
            private String errorMessage;

            public Builder statusCode(int statusCode) {
                this.statusCode = statusCode;
                return this;
            }

            public Builder data(byte[] data) {
                this.data = data;
                return this;
            }

            public Builder errorCode(String errorCode) {
                this.errorCode = errorCode;
                return this;
            }

            public Builder errorMessage(String errorMessage) {
                this.errorMessage = errorMessage;
                return this;
            }

            public NXIMFHttpResponse build() {
                return new NXIMFHttpResponse(this);
            }
        }
    }

    void sendRequest(ICKHttpRequest request, ICKOnHttpListener listener);
}
