package com.cytavel.hiubt;

import java.util.HashMap;

/**
 * Supplies the base info (device, app, user) put into every UBT record; read at build time of
 * each record, so values may change between events.
 */
public interface BasicInfoProvider {
    HashMap<String, String> getBasicInfo();
}
