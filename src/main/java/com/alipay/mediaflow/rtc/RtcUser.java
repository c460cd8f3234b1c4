/*
 * Per-user record for the RTC engine that holds the user's key, role and pull and push details.
 * The constructor creates both detail objects and sets the role to None, so neither detail is null
 * on a new instance.
 */
package com.alipay.mediaflow.rtc;

import android.view.Surface;

public class RtcUser {
    public Role role;
    public String key;
    public PullInfo pullInfo;
    public PushInfo pushInfo;

    public enum Role {
        None,
        OnlyPull,
        OnlyPush,
        PullAndPush,
    }

    /**
     * An inner, non-static class, so each instance can only be created through an enclosing
     * RtcUser and keeps a reference to it.
     */
    public class PullInfo {
        public Surface surface;
        public int surfaceWidth;
        public int surfaceHeight;
        public String pullUrl;
        public String params;
    }

    public class PushInfo {
        public String pushUrl;
    }

    public RtcUser(String key) {
        this.key = key;
        this.role = Role.None;
        this.pullInfo = new PullInfo();
        this.pushInfo = new PushInfo();
    }
}
