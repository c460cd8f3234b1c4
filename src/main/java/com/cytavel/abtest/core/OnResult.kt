/*
 * Callback that receives fetched experiments, or null when none arrived.
 */
package com.cytavel.abtest.core

import com.cytavel.abtest.core.bean.Experiment

fun interface OnResult {
    fun onResult(experiments: List<Experiment>?)
}
