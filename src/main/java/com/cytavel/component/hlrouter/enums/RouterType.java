/*
 * Names the routing back-ends and parses a string back into one of them by its lower-case value.
 */
package com.cytavel.component.hlrouter.enums;

import com.cytavel.component.hlrouter.utils.StringUtils;

public enum RouterType {
    /**
     * 路由类型列表
     */
    H5("h5"),
    NATIVE("native"),
    FLUTTER("flutter"),
    UNKNOWN("Unknown route type");

    String value; //RouterType val

    RouterType(String value) {
        this.value = value;
    }


    /**
     * 根据路由字符类型 反解析出路由类型
     */
    public static RouterType parse(String routerType) {
        if (StringUtils.isEmpty(routerType)) {
            return RouterType.UNKNOWN;
        }
        for (final RouterType type : RouterType.values()) {
            // Input is lower-cased before comparing, so "H5" or "Flutter" match, but UNKNOWN's
            // value has a capital letter and never matches here.
            if (type.getValue().equals(routerType.toLowerCase())) {
                return type;
            }
        }
        return RouterType.UNKNOWN;
    }

    public String getValue() {
        return value;
    }
}
