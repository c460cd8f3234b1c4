package com.cytavel.abtest.core.bean

/**
 * 实验的版本号
 */
data class ExperimentVersion(val version: String? = "", val experimentId: String? = "")
