// Stand-in for RongCloud IMLib 5.x io.rong.imlib.model.HardwareResource (SDK not served).
package io.rong.imlib.model;

public class HardwareResource {

    public enum ResourceType {
        VIDEO, AUDIO
    }
}
