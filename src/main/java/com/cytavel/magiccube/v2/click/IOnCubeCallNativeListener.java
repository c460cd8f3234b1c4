package com.cytavel.magiccube.v2.click;

import java.util.Map;

/**
 * Receives the arguments a card's script passes to the native side (callNative). Java, so hosts
 * may read the values as nullable or not.
 */
public interface IOnCubeCallNativeListener {

    void onCallNative(Map<String, Object> params);
}
