package com.cytavel.abtest.core.bean

/**
 * 实验分流主体类型，对应 [Experiment.splitKeyType]
 */
enum class SplitKeyTypeEnum(val splitKeyTypeCode: String) {
    // 按用户分流：用户切换后这些实验需重新获取
    USER("user")
}
