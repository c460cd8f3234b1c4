package com.cytavel.taskcenter.loader

/**
 * 加载器常用行为抽象
 */
interface ILoader {

    /**
     * 启动加载器
     */
    fun start()


    /**
     * 停止加载器
     */
    fun stop()
}
