/*
 * A value key for the module configurations in ISecConfig's map; two keys are equal when both name
 * and mode match. equals tolerates null names through TextUtils.equals, but hashCode needs a
 * non-null name because it calls name.hashCode().
 */
package com.mpaas.isec.api;

import android.text.TextUtils;

/**
 * ConfigType,区分找到对应的 ModuleConfig
 *
 */
public class ConfigType {
    private String name;
    private int mode;


    public ConfigType(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof ConfigType) {
            ConfigType other = (ConfigType) obj;
            return TextUtils.equals(name, other.getName()) && mode == other.getMode();
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = 17;

        // For a name hash h and mode m, the result is 31 * (31 * 17 + h) + m, that is 16337 + 31h
        // + m, with int overflow.
        result = 31 * result + name.hashCode();
        result = 31 * result + mode;
        return result;
    }
}
