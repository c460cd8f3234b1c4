/*
 * Plain data holder for one playback quality option: display text, quality level, frame size,
 * bitrate, size, stream URL and program id, plus a BitStream object from the Youku player service.
 * toString lists every field.
 */
package com.alipay.mobile.beehive.video.base;

import com.youku.playerservice.data.BitStream;

public class Definition {

    public String text;
    public String desc;
    public int quality;
    public int width;
    public int height;
    public int bps;         // bps = bit per second
    public long size;
    public String url;
    public String programId;
    
    // control in youku player start
    public BitStream bitStream;
    // control in youku player end
    @Override
    public String toString() {
        // Reference fields print as null when unset, and bitStream prints through its own
        // toString.
        return "Definition{" +
            "text='" +
            text +
            '\'' +
            ", desc='" +
            desc +
            '\'' +
            ", quality=" +
            quality +
            ", width=" +
            width +
            ", height=" +
            height +
            ", bps=" +
            bps +
            ", size=" +
            size +
            ", url='" +
            url +
            '\'' +
            ", programId='" +
            programId +
            '\'' +
            ", bitStream=" +
            bitStream +
            '}';
    }
}
