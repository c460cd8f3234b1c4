// Stand-in for the Ariver tracking event (not served): a keyed, timed record with a track id.
package com.alibaba.ariver.kernel.api.track;

public class Event {
    private final String key;
    private final long timestamp;
    private String trackId;

    public Event(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }

    public String getKey() {
        return key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    /** Something that happened (a type and a param) with its attributes. */
    public static class Behavior extends Event {
        private String type;
        private String param;
        private final java.util.Map<String, String> attrs = new java.util.LinkedHashMap<>();

        public Behavior(String seedId) {
            super(seedId, System.currentTimeMillis());
        }

        public Behavior setType(String type) {
            this.type = type;
            return this;
        }

        public Behavior setParam(String param) {
            this.param = param;
            return this;
        }

        public Behavior putAttr(String key, String value) {
            attrs.put(key, value);
            return this;
        }

        public String getType() {
            return type;
        }

        public String getParam() {
            return param;
        }

        public java.util.Map<String, String> getAttrs() {
            return attrs;
        }
    }

    /** A point in time reached. */
    public static class Stub extends Event {
        public Stub(long timestamp) {
            super("stub", timestamp);
        }
    }

    /** A measured duration. */
    public static class Cost extends Event {
        public final long cost;

        public Cost(long cost) {
            super("cost", System.currentTimeMillis());
            this.cost = cost;
        }
    }

    /** A recoverable error. */
    public static class Error extends Event {
        public final String raw;

        public Error(String raw) {
            super("error", System.currentTimeMillis());
            this.raw = raw;
        }
    }

    /** A failure that ended a page or an app. */
    public static class Fatal extends Event {
        public final String code;
        public final String type;
        public final String message;

        public Fatal(String code, String type, String message) {
            super("fatal", System.currentTimeMillis());
            this.code = code;
            this.type = type;
            this.message = message;
        }
    }
}
