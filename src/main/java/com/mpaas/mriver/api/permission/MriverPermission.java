/*
 * Holds no members and cannot be instantiated.
 */
package com.mpaas.mriver.api.permission;

/**
 * 提供前端jsapi 权限相关接口
 */
public final class MriverPermission {

    private MriverPermission() {}

}
