/*
 * Builds the JSON replies sent back to H5 pages. A Response wraps one JSONObject that holds either
 * an error code with its text or a success flag, and callers may append more keys. Message pairs a
 * code with text, and the static constants are shared Messages passed to error(Message) or to
 * socket callbacks.
 */
package com.alipay.android.phone.bluetoothsdk.bt;

import com.alibaba.fastjson.JSONObject;

public class Response {

    /**
     * Each constant is a single shared Message with public mutable fields; changing code or
     * message on one changes every later reply that uses it.
     */
    public final static Message DEVICE_NOT_FOUND = Message.createMessage(10002,"device no found");

    public final static Message PERMISSION_DENIED = Message.createMessage(10019,"位置权限未开启");

    /**
     * socket existed
     */
    public final static Message SOCKET_EXISTED = Message.createMessage(60001,"socket existed");

    /**
     *  socket no existed or socket has closed
     */
    public final static Message SOCKET_NO_EXISTED = Message.createMessage(60002, "socket no existed or socket has closed");

    /**
     * device is not classic
     */
    public final static Message DEVICE_NOT_SUPPORT = Message.createMessage(60003, "device is not classic");


    /**
     *  operation timeout
     */
    public final static Message OPERATION_TIMEOUT = Message.createMessage(60005, "operation timeout");

    /**
     *  device boned failed
     */
    public final static Message USER_DENIED = Message.createMessage(60006, "device boned failed");

    /**
     *   socket might closed or timeout, read ret: -1
     */
    public final static Message CONNECT_ERROR = Message.createMessage(60007, "socket might closed or timeout, read ret: -1");

    /**
     *  write failed
     */
    public final static Message WRITE_ERROR = Message.createMessage(60009, "write failed");

    /**
     * unknown socket param! please check socket param
     */
    public final static Message UNKNOWN_SOCKET_PARAM = Message.createMessage(600010, "unknown socket param! please check socket param");

    /**
     * illegal device address
     */
    public final static Message ILLEGAL_DEVICE_ADDRESS = Message.createMessage(600011, "illegal device address");

    /**
     * socket not connected yet
     */
    public final static Message NOT_CONNECTED = Message.createMessage(60012, "socket not connected yet !");

    /**
     * device must pair before connect
     */
    public final static Message NOT_PAIR = Message.createMessage(600013, "device must pair before connect");


    /**
     * server socket has interrupted
     */
    public final static Message SERVER_SOCKET_INTERRUPTED = Message.createMessage(1, "server socket has interrupted");

    /**
     * socket closed by api
     */
    public final static Message CLOSE_BY_API = Message.createMessage(2, "socket closed by api");

    /**
     * pair failed
     */
    public final static Message PAIR_EXCEPTION = Message.createMessage(3, "pair failed! ");

    /**
     * cancel pair failed
     */
    public final static Message CANCEL_PAIR_EXCEPTION = Message.createMessage(3, "cancel pair failed! ");

    /**
     * device disconnected
     */
    public final static Message DEVICE_DISCONNECTED = Message.createMessage(4, "device disconnected!");

    /**
     * unknown socket error
     */
    public final static Message UNKNOWN = Message.createMessage(3, "unknown error!");

    /**
     * The only state; toJSONObject returns this same object, so an append made later also changes
     * a result already handed out.
     */
    private JSONObject mContent;

    public static class Message {

        public int code;
        public String message;

        public static Message createMessage(int code, String message) {
            Message msg = new Message();
            msg.code = code;
            msg.message = message;
            return msg;
        }

    }

    /**
     * Private, so instances come only from error or success.
     */
    private Response() {
        mContent = new JSONObject();
    }

    /**
     * The text is stored under both "message" and "errorMessage", e.g. error(SOCKET_EXISTED) gives
     * {"error":60001,"message":"socket existed","errorMessage":"socket existed"}.
     */
    public static Response error(int code, String message) {
        Response response = new Response();
        response.mContent.put("error", code);
        response.mContent.put("message", message);
        response.mContent.put("errorMessage", message);
        return response;
    }

    public static Response error(Message msg) {
        return error(msg.code, msg.message);
    }

    /**
     * Gives {"success":true} with no "error" key, so readers tell the outcomes apart by which key
     * is present.
     */
    public static Response success() {
        Response response = new Response();
        response.mContent.put("success", true);
        return response;
    }

    /**
     * Overwrites any existing key and returns this for chaining, e.g. success().append("devices",
     * list).
     */
    public Response append(String key, Object value) {
        mContent.put(key, value);
        return this;
    }

    public JSONObject toJSONObject() {
        return mContent;
    }

}
