/*
 * Holds an A/B experiment's ID and its default version ID, both nullable until set.
 */
package com.cytavel.allpay.init.entity

/**
 * des:AB实验 简要信息
 */
class ExperimentSimple {

    var experimentId: String? = null

    var defaultVersionId: String? = null


}
