// Stand-in for the mini-program background audio's playlist entry (not in the tree): the track's
// source url.
package com.mpaas.mriver.integration.audio;

public class AudioPlayItem {
    public String url;

    public AudioPlayItem(String url) {
        this.url = url;
    }
}
