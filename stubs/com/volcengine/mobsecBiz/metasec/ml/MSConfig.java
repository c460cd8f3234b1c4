// Stand-in for the Volcengine MetaSec device-security SDK's settings: app id, licence, aid,
// channel and the token observers.
package com.volcengine.mobsecBiz.metasec.ml;

import com.volcengine.mobsecBiz.metasec.listener.ITokenObserver;

import java.util.ArrayList;
import java.util.List;

public class MSConfig {
    final String appId;
    final String licence;
    final int aid;
    final String channel;
    final List<ITokenObserver> observers;

    private MSConfig(Builder builder) {
        appId = builder.appId;
        licence = builder.licence;
        aid = builder.aid;
        channel = builder.channel;
        observers = new ArrayList<>(builder.observers);
    }

    public static class Builder {
        private final String appId;
        private final String licence;
        private final int aid;
        private String channel = "";
        private final List<ITokenObserver> observers = new ArrayList<>();

        public Builder(String appId, String licence, int aid) {
            this.appId = appId;
            this.licence = licence;
            this.aid = aid;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder addDataObserver(ITokenObserver observer) {
            observers.add(observer);
            return this;
        }

        public MSConfig build() {
            return new MSConfig(this);
        }
    }
}
