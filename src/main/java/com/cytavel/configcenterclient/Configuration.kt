package com.cytavel.configcenterclient

import com.cytavel.configcenterclient.abtest.ConditionMatcher
import retrofit2.Retrofit

/**
 * 配置中心的初始化参数
 * @param clientInfo        客户端信息，包含需要获取的module
 * @param configUrl         拉取配置的接口地址
 * @param retrofit          拉取配置所用的网络实例
 * @param conditionMatchers 业务方提供的实验条件匹配器，同名条件覆盖内置匹配器
 * @param logger            日志输出，为null时只输出警告和错误
 */
class Configuration(
    val clientInfo: ClientInfo,
    val configUrl: String,
    val retrofit: Retrofit,
    val conditionMatchers: List<ConditionMatcher> = emptyList(),
    val logger: ConfigLogger.Logger? = null
)
