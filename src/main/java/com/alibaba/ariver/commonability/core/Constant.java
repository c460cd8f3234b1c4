/*
 * Holds the shared log tag string for this module's code.
 */
package com.alibaba.ariver.commonability.core;

public class Constant {
    public static final String TAG = "CommonAbility";
}
