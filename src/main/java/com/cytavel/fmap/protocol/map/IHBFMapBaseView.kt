package com.cytavel.fmap.protocol.map

import android.content.Context
import android.widget.FrameLayout

/**
 * Des：插件中自定义View需继承此类
 */
abstract class IHBFMapBaseView(context: Context): FrameLayout(context){

    /**
     * 获取map的实现类
     */
    abstract fun getMap():HBMap

    /**
     * 释放
     */
    abstract fun dispose()

}
