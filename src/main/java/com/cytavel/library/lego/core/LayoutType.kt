package com.cytavel.library.lego.core

/**
 * 布局类型
 */
enum class LayoutType {

    /**
     * 不用LayoutManager  用于单个item
     */
    SIMPLE,

    /**
     * 线性Layout
     */
    LINEAR,

    /**
     * 网格布局
     */
    GRID,

    /**
     * 滑动场景的线性Layout
     */
    IMAGE_LINEAR,

    /**
     * 滑动场景的线性Layout
     */
    STICKY,

    /**
     * 带首部的网格布局
     */
    HEADER_GRID,

    /**
     * 分栏布局
     */
    COLUMN,

    /**
     * StaggerLayoutManager
     */
    STAGGER,
}
