/*
 * Holds three integer action type codes, valued one through three.
 */
package com.cytavel.recommend.config

object RecommendBusinessActionType {

    const val typeOne = 1

    const val typeTwo = 2

    const val typeThree = 3
}
