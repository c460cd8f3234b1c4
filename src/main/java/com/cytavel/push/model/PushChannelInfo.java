package com.cytavel.push.model;

/**
 * One notification channel of a push vendor: its id, its user-visible name and an optional sound
 * uri (empty for the system default).
 */
public class PushChannelInfo {

    public final String channelId;
    public final String channelName;
    public final String channelSound;

    private PushChannelInfo(Builder builder) {
        this.channelId = builder.channelId;
        this.channelName = builder.channelName;
        this.channelSound = builder.channelSound;
    }

    public static class Builder {
        private String channelId;
        private String channelName;
        private String channelSound;

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder channelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder channelSound(String channelSound) {
            this.channelSound = channelSound;
            return this;
        }

        public PushChannelInfo build() {
            return new PushChannelInfo(this);
        }
    }
}
