/*
 * Describes one route table entry: the target class, its native page type, whether it is exported,
 * and the paths that reach it.
 */
package com.cytavel.component.hlrouter.model;

import com.cytavel.component.hlrouter.enums.RouterNativeType;

/**
 * 路由表subItem
 */
public class RouterUriMeta {

    /**
     * 路由页面Class
     */
    protected Class<?> classType;

    /**
     * 页面类型
     */
    private RouterNativeType nativeType;

    /**
     * 路径列表
     */
    protected String[] paths;

    /**
     * 是否对外暴露
     */
    protected boolean exported;


    /**
     * Note the argument order: exported comes before paths.
     */
    public RouterUriMeta(Class<?> classType, RouterNativeType nativeType, boolean exported, String[] paths) {
        this.classType = classType;
        this.nativeType = nativeType;
        this.paths = paths;
        this.exported = exported;
    }

    /**
     * Static factory with the same argument order as the constructor, which it calls directly.
     */
    public static RouterUriMeta build(Class<?> classType, RouterNativeType nativeType, boolean exported, String[] paths){
        return new RouterUriMeta(classType, nativeType, exported, paths);
    }

    public Class<?> getClassType() {
        return classType;
    }

    public RouterNativeType getNativeType() {
        return nativeType;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by a caller show up in this
     * entry.
     */
    public String[] getPaths() {
        return paths;
    }

    public boolean isExported() {
        return exported;
    }

}
