/*
 * Plain record of one stored session row: database id, creation time, numeric type, session id and
 * a delimited data string, with toString for logging.
 */
package com.getui.gs.session;

public final class SessionData {

    public long recordId;
    public long timestamp;
    public int type;
    public String sessionId;
    public String data;

    @Override
    public final String toString() {
        return "TypeData{" +
                "id=" + recordId +
                ", time=" + timestamp +
                ", type=" + type +
                ", sessionId='" + sessionId + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
