/*
 * Pairs an experiment with its optional custom metrics, both mutable.
 */
package com.cytavel.abtest.core.bean

import java.io.Serializable

data class AbWaitTrackExperimentInfo(var experiment: Experiment, var customMetrics: Map<String, String>?) : Serializable
