/*
 * Maps Android component base-class names to route kinds with numeric ids, and turns a class-name
 * string back into its kind.
 */
package com.cytavel.component.hlrouter.enums;

public enum RouterNativeType {
    /**
     * 路由类型列表
     */
    ACTIVITY(0, "android.app.Activity"),
    SERVICE(1, "android.app.Service"),
    FRAGMENT(2, "android.app.Fragment"),
    FRAGMENT_V4(3, "androidx.fragment.app.Fragment"),
    UNKNOWN(-1, "Unknown route type");

    /**
     * 内嵌页面类型ID
     */
    int id;
    /**
     * 全包名类名
     */
    String className;

    RouterNativeType(int id, String className) {
        this.id = id;
        this.className = className;
    }


    /**
     * 根据路由字符类型 反解析出路由类型
     */
    public static RouterNativeType parse(String className) {
        // Exact, case-sensitive match on className in declaration order, so a null or unmatched
        // name returns UNKNOWN.
        for (final RouterNativeType type : RouterNativeType.values()) {
            if (type.getClassName().equals(className)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public String getClassName() {
        return className;
    }

    public int getId() {
        return id;
    }


    /**
     * Each enum constant is one shared instance, so this changes className for every user of the
     * constant, including later parse calls.
     */
    public RouterNativeType setClassName(String className) {
        this.className = className;
        return this;
    }

    public RouterNativeType setId(int id) {
        this.id = id;
        return this;
    }
}
