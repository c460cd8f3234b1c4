package com.cytavel.abtest.core.config

/**
 * 初始化数据持有
 */
object InitDataHolder {

    // 初始化数据
    var config: HelloABTestConfig? = null

}
