// Stand-in for the Ariver native call (not served): a JS API call's id, action name, params and
// the node (page) it comes from, and when it was made (elapsed real time).
package com.alibaba.ariver.engine.api.bridge.model;

import android.os.SystemClock;

import com.alibaba.ariver.engine.api.Render;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class NativeCallContext {
    private static final AtomicLong nextId = new AtomicLong(1);

    private String id;
    private String name;
    private JSONObject params;
    private Node node;
    private String source;
    private String callMode;
    private String pluginId;
    private Render render;
    private final StatData statData = new StatData();

    /** When the call was made. */
    public static class StatData {
        public long triggerTimeStamp;
    }

    public static long generateUniqueId() {
        return nextId.getAndIncrement();
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public JSONObject getParams() { return params; }
    public Node getNode() { return node; }
    public String getSource() { return source; }
    public String getCallMode() { return callMode; }
    public String getPluginId() { return pluginId; }
    /** The render that made the call, when one did. */
    public Render getRender() { return render; }
    public StatData getStatData() { return statData; }

    public static class Builder {
        private final NativeCallContext context = new NativeCallContext();

        public Builder id(String id) {
            context.id = id;
            return this;
        }

        public Builder name(String name) {
            context.name = name;
            return this;
        }

        public Builder params(JSONObject params) {
            context.params = params;
            return this;
        }

        public Builder node(Node node) {
            context.node = node;
            return this;
        }

        public Builder source(String source) {
            context.source = source;
            return this;
        }

        public Builder callMode(String callMode) {
            context.callMode = callMode;
            return this;
        }

        public Builder render(Render render) {
            context.render = render;
            return this;
        }

        public Builder pluginId(String pluginId) {
            context.pluginId = pluginId;
            return this;
        }

        public NativeCallContext build() {
            if (context.id == null) {
                context.id = String.valueOf(generateUniqueId());
            }
            if (context.params == null) {
                context.params = new JSONObject();
            }
            context.statData.triggerTimeStamp = SystemClock.elapsedRealtime();
            return context;
        }
    }
}
