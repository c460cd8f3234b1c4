package com.mpaas.isec.api;

/**
 * 占位类
 */
public final class ApiPlaceholder {
}
