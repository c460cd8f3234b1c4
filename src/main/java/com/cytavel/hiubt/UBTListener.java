package com.cytavel.hiubt;

import com.cytavel.hiubt.proto.JYUbtPb;

/**
 * Hears each UBT record as it is written.
 */
public interface UBTListener {
    void onLog(JYUbtPb.LoggerModel loggerModel);
}
