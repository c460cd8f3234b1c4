package com.cytavel.routerprotocol.service.pet.config

/**
 * <p>
 * 宠物配置信息单例
 * <p>
 */
object PetConfigInstance {

     /**
      * 是否启用配置
      */
     var enabled = false

     /**
      * 是否使用缓存配置
      */
     var cached = false

     /**
      * 配置是否已准备就绪
      */
     var ready = false

     /**
      * 配置名称
      */
     var configName: String? = null

     /**
      * 开关值
      */
     var flagValue: Boolean? = null

     /**
      * 阶段
      */
     var stage: String? = null

     /**
      * 标签
      */
     var label: String? = null

     /**
      * 地区
      */
     var region: String? = null

     /**
      * 详细输出
      */
     var verbose = false

     /**
      * 调试模式
      */
     var debugMode = false

     /**
      * 重试次数
      */
     var retryCount: Int? = 0

     /**
      * 是否处于调试模式
      */
     fun isDebugModeEnabled(): Boolean = debugMode

}
