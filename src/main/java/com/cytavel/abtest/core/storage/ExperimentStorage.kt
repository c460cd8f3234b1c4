/*
 * Stores experiments keyed by experimentId, along with a map from experimentId to config version,
 * and persists both as one JSON document in the app's files directory. Construction reads the app
 * version name, deletes the file if the stored environment differs from env, and then loads both
 * maps. saveExperiments and removeBySplitKeyType change the maps, put them under dataMapKey and
 * configVersionMapKey in cacheMap, and rewrite the file. loadData reads the maps back by the same
 * keys.
 */
package com.cytavel.abtest.core.storage

import android.content.Context
import com.cytavel.abtest.core.bean.Experiment
import com.cytavel.abtest.core.utils.AbTestUtils
import com.cytavel.abtest.core.utils.VersionCompareUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

class ExperimentStorage(private val context: Context, private val env: String) {
    private var appVersion = ""
    private var experiments = ConcurrentHashMap<String, Experiment>()
    private var configVersions = ConcurrentHashMap<String, String>()
    /**
     * Used only as the two-key container handed to writeData. It is cleared and refilled before
     * every write.
     */
    private var cacheMap = ConcurrentHashMap<String, Any>()

    init {
        // appVersion is read once here and compared against each experiment's endAppVersion in
        // saveExperiments.
        appVersion = AbTestUtils.getAppVersionName(context)
        checkEnv()
        loadData()
    }

    private fun readFile(file: File): String? {
        if (!file.isFile) {
            // A non-file path reads as an empty string. An I/O error yields null without
            // reporting, and loadData then keeps the empty maps.
            return ""
        }
        try {
            val inputStream = FileInputStream(file)
            val arr = ByteArray(inputStream.available())
            inputStream.read(arr)
            inputStream.close()
            return String(arr)
        } catch (e: IOException) {
            return null
        }
    }

    @Synchronized
    private fun writeData(map: ConcurrentHashMap<String, Any>): Boolean {
        try {
            val tmpFile = tmpFile()
            if (tmpFile.exists()) {
                tmpFile.delete()
            }

            val data = JsonParser.toJsonString(map)
            val outputStream = FileOutputStream(tmpFile)
            outputStream.write(data.toByteArray())
            outputStream.close()

            val formalFile = dataFile()
            if (formalFile.exists()) {
                formalFile.delete()
            }
            tmpFile.renameTo(formalFile)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    private fun tmpFile(): File {
        return File(context.filesDir, "$dataFileName.tmp")
    }

    private fun dataFile(): File {
        return File(context.filesDir, dataFileName)
    }

    @Synchronized
    private fun checkEnv() {
        val file = dataFile()
        val localEnv = context.getSharedPreferences("cytaVelAbtestSP", Context.MODE_PRIVATE).getString("env", "")
        // Uses a different preferences file from ExceptionInfoStorage, so the two stores track
        // their environments independently. An exception from createNewFile here is not caught and
        // escapes the constructor.
        if (localEnv != env) {
            if (file.exists()) {
                file.delete()
            }
            context.getSharedPreferences("cytaVelAbtestSP", Context.MODE_PRIVATE).edit().apply {
                putString("env", env)
                apply()
            }
        }
        if (!file.exists()) {
            file.createNewFile()
        }
    }

    @Synchronized
    private fun loadData() {
        try {
            val file = dataFile()
            if (!file.exists()) {
                return
            }
            val dataStr = readFile(file)
            dataStr?.let {
                val map = JsonParser.fromJsonString(it)
                map?.let {
                    // Both maps are replaced by whatever the parsed document holds under the two
                    // keys that writeData stored.
                    experiments = it[dataMapKey] as ConcurrentHashMap<String, Experiment>
                    configVersions = it[configVersionMapKey] as ConcurrentHashMap<String, String>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun removeBySplitKeyType(splitKeyType: String) {
        try {
            val iterator = experiments.iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                val experiment = data.value
                val splitKey = experiment.splitKeyType
                // A null or empty splitKeyType never matches, so experiments without one survive
                // every call. Each removed experiment also loses its config version entry.
                if (!splitKey.isNullOrEmpty() && splitKey == splitKeyType) {
                    configVersions.remove(experiment.experimentId)
                    iterator.remove()
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }

        // The file is rewritten even when nothing was removed.
        cacheMap.clear()
        cacheMap[dataMapKey] = experiments
        cacheMap[configVersionMapKey] = configVersions
        writeData(cacheMap)
    }

    @Synchronized
    fun saveExperiments(list: List<Experiment>) {
        val currentTime = System.currentTimeMillis()
        // The whole batch gets the same localCacheTime, and entries are upserted by experimentId.
        // If the list holds two experiments with id A, the later one wins.
        list.forEach {
            it.localCacheTime = currentTime
            it.fixCacheExpireTime()
            experiments[it.experimentId] = it
        }
        try {
            // The sweep covers every stored experiment, not just the new batch. When
            // compareVersions of appVersion against endAppVersion is positive, the experiment and
            // its config version are dropped. Otherwise its current configVersion is recorded.
            val iterator = experiments.iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                val experiment = data.value
                val endVersion = experiment.endAppVersion
                // Experiments with no endAppVersion are kept and their config version is recorded.
                if (endVersion != null && endVersion.isNotBlank()) {
                    val compareResult = VersionCompareUtil.compareVersions(appVersion, experiment.endAppVersion)
                    if (compareResult > 0) {
                        iterator.remove()
                        configVersions.remove(experiment.experimentId)
                    } else {
                        configVersions[experiment.experimentId] = experiment.configVersion
                    }
                } else {
                    configVersions[experiment.experimentId] = experiment.configVersion
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cacheMap.clear()
        cacheMap[dataMapKey] = experiments
        cacheMap[configVersionMapKey] = configVersions
        writeData(cacheMap)
    }

    fun hasDataFile(): Boolean {
        // Not synchronized. Because checkEnv creates the file during construction, this is
        // normally true afterwards.
        val file = dataFile()
        return file.exists()
    }

    @Synchronized
    fun getExperiments(): MutableMap<String, Experiment> {
        // Returns the live map, so a caller's changes are written out with the next save or
        // removal.
        return experiments
    }

    @Synchronized
    fun getConfigVersions(): MutableMap<String, String> {
        if (configVersions.isNotEmpty()) {
            return configVersions
        }
        // When the version map is empty but experiments exist, the map is rebuilt from them and
        // kept, so later calls return it directly.
        if (experiments.isNotEmpty()) {
            try {
                for (item in experiments) {
                    // 缓存版本号信息
                    configVersions[item.value.experimentId] = item.value.configVersion
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return configVersions
    }

    companion object {
        const val dataFileName = "com.cytavel.abtest.new.data"
        const val dataMapKey = "dataMap"
        const val configVersionMapKey = "configVersionMap"
    }
}
