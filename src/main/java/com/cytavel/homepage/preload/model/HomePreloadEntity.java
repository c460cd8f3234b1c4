/*
 * Wraps one public list of image entries, with no logic of its own.
 */
package com.cytavel.homepage.preload.model;

import java.util.List;

/**
 * 主页预加载实体
 */
public class HomePreloadEntity {
    public List<HomePreloadImage> preloadImages;
}
