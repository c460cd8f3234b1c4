package com.cytavel.homepage.preload.protocal;

import android.content.Context;

import com.cytavel.homepage.preload.model.HomePreloadEntity;

/**
 * 首页预加载协议
 */
public interface IHomePreload {

    /**
     * 异步拿到所有需要预加载的图片实体
     */
    HomePreloadEntity asyncPreloadHomeEntity(Context context);

}
