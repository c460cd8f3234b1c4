/*
 * Wraps an Android Pair that ties a path string to a list of PushChannelInfo entries, read back as
 * key and value.
 */
package com.cytavel.push.model;

import android.util.Pair;

import java.util.ArrayList;

public class PushChannelPair {

    private final Pair<String, ArrayList<PushChannelInfo>> pushChannelPair;

    public PushChannelPair(Pair<String, ArrayList<PushChannelInfo>> pushChannelPair) {
        this.pushChannelPair = pushChannelPair;
    }

    public PushChannelPair(String path, ArrayList<PushChannelInfo> infos) {
        pushChannelPair = new Pair<>(path, infos);
    }

    public String getKey() {
        // A null wrapped pair yields an empty key and a null value.
        return pushChannelPair == null ? "" : pushChannelPair.first;
    }

    public ArrayList<PushChannelInfo> getValue() {
        return pushChannelPair == null ? null : pushChannelPair.second;
    }

}
