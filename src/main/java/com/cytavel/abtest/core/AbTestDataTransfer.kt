/*
 * Stateless static helpers that validate A/B-test request ids, choose and classify experiments,
 * and fall back to defaults. When reporting is not allowed, notifyResult gives the callback a
 * default result and queues a default experiment for storage on the shared IO executor.
 * markFirstLoad keeps a first-seen check in a list that the caller owns.
 */
package com.cytavel.abtest.core

import com.cytavel.abtest.core.bean.AbTestErrorInfo
import com.cytavel.abtest.core.bean.AbTestResult
import com.cytavel.abtest.core.bean.Experiment
import com.cytavel.abtest.core.storage.ExperimentStorage
import com.cytavel.thread.pool.HelloIOThreadExecutor
import java.util.concurrent.CopyOnWriteArrayList

object AbTestDataTransfer {

    @JvmStatic
    fun validateParams(experimentId: String, defaultVersionID: String, defaultParams: Map<String, String>? = null): AbTestResult? {
        if (experimentId.isEmpty()){
            return AbTestResult(experimentId,
                defaultVersionID,
                defaultParams,
                2,
                AbTestErrorInfo("11"))
        }
        if (defaultVersionID.isEmpty()){
            return AbTestResult(experimentId,
                defaultVersionID,
                defaultParams,
                2,
                AbTestErrorInfo("12"))
        }
        return null
    }

    @JvmStatic
    fun pickExperiment(cacheExperiment: Experiment?, remoteExperiment: Experiment?): Experiment? {
        return cacheExperiment ?: remoteExperiment
    }

    @JvmStatic
    fun resolveResultType(experiment: Experiment?, remoteExperiment: Experiment?, defaultVersionID: String): String {
        if (experiment == null) {
            return "8"
        }
        val resultType = experiment.resultType
        if (resultType.isNullOrBlank()){
            return "99"
        }
        if (resultType == "-1"){
            return when {
                experiment.versionId == defaultVersionID -> "8"
                remoteExperiment != null -> remoteExperiment.ubtResultType ?: "99"
                else->"99"
            }
        }
        return resultType
    }

    @JvmStatic
    fun saveExperimentAsync(experiment: Experiment, experimentStorage: ExperimentStorage?) {
        // Returns at once and the save runs later on the shared IO executor, so a read made right
        // after this call may not see the record yet.
        HelloIOThreadExecutor.getSharedLazy().execute {
            saveExperiment(experiment, experimentStorage)
        }
    }

    @JvmStatic
    fun notifyResult(experimentStorage: ExperimentStorage?,
                     canNotify: Boolean,
                     callback: (AbTestResult) -> Unit,
                     experimentId: String,
                     defaultVersionID: String,
                     defaultParams:Map<String,String>?,
                     startTimeStamp: Long,
                     code: Int,
                     errMsg: String?) {
        // Only this path reports and persists: the callback gets the default version and params
        // with the given code and message, and the stored default experiment keeps startTimeStamp
        // in its timeout field. When canNotify is true, nothing happens.
        if (!canNotify) {
            callback.invoke(
                AbTestResult(
                    experimentId,
                    defaultVersionID,
                    defaultParams,
                    2,
                    AbTestErrorInfo().setErrorInfo(code.toString(), errMsg)
                )
            )
            val experiment = Experiment(
                experimentId = experimentId,
                versionId = defaultVersionID,
                timeout = startTimeStamp,
                ubtResultType = "8",
                versionArgs = defaultParams?.toMutableMap())
            saveExperimentAsync(experiment, experimentStorage)
        }
    }

    @JvmStatic
    fun markFirstLoad(experimentId: String, isNewLoadList: CopyOnWriteArrayList<String>): Boolean {
        return if (isNewLoadList.contains(experimentId)) {
            false
        } else {
            isNewLoadList.add(experimentId)
            true
        }
    }

    private fun saveExperiment(experiment: Experiment, experimentStorage: ExperimentStorage?) {
        val experimentList: List<Experiment> = ArrayList<Experiment>().apply {
            add(experiment)
        }
        // With a null storage the save is skipped.
        experimentStorage?.saveExperiments(experimentList)
    }
}
