package com.cytavel.library.lego.protocol

/**
 * 请求命令
 */
interface IRequestCommand {
    /**
     * 执行请求
     * @param card 模块结构信息
     */
    fun execute(card: ICard)
}
