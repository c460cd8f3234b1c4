/*
 * Persists a page's module list and pre-layout list as Gson JSON files named "<prefix>_<pageKey>"
 * under FileUtil.getDir, so each pageKey has its own pair of files. Saves run on Dispatchers.IO
 * and are launched on one shared CoroutineSupport. A save with nothing to store deletes the file
 * instead of writing it, so a later load finds no file and returns null. Loads come in two forms:
 * a blocking one and one that reads on IO and hands the result back on Main. release cancels that
 * shared CoroutineSupport.
 */
package com.cytavel.library.lego.engine.support.cache

import android.content.Context
import android.util.TypedValue
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.api.model.PreLayoutEntity
import com.cytavel.library.lego.engine.support.CoroutineSupport
import com.cytavel.library.lego.utils.FileUtil
import com.cytavel.library.lego.utils.logTagged
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ModuleCacheManager(private val context: Context, private val pageKey: String) {

    /**
     * Created on first access, so even the first call to release builds it just to cancel it.
     */
    private val coroutineLazy by lazy { CoroutineSupport() }
    private val coroutineSupport: CoroutineSupport
        get() = coroutineLazy

    private fun createCacheFile(context: Context): File {
        return File(FileUtil.getDir(context), "${CACHE_PREFIX}_$pageKey")
    }

    private fun readLayoutName(layoutId: Int): String {
        return try {
            val outValue = TypedValue()
            context.resources.getValue(layoutId, outValue, true)
            var value = outValue.string.toString()
            // Keeps the text after the last '/' and drops the last four characters, e.g.
            // "res/layout/item_card.xml" becomes "item_card". A value shorter than that throws,
            // which yields "".
            val start = value.lastIndexOf("/") + 1
            val end = value.length - 4
            value = value.substring(start, end)
            value
        } catch (e: Exception) {
            ""
        }
    }

    private fun ByteArray.decodeString(): String {
        return try {
            this.toString(Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    private fun File.deleteFileSafely() {
        try {
            FileUtil.deleteFile(this)
        } catch (e: Exception) {
            // taken no care.
        }
    }

    private fun File.writeJson(json: Any) {
        var bufferedOutputStream: BufferedOutputStream? = null
        try {
            // When FileUtil.checkFile reports false, nothing is written and the old file content
            // stays.
            if (!FileUtil.checkFile(this)) {
                return
            }
            val gson = Gson()
            val value = gson.toJson(json)
            bufferedOutputStream = BufferedOutputStream(FileOutputStream(this))
            // toByteArray encodes as UTF-8, which matches the UTF-8 decoding used by the loaders.
            bufferedOutputStream.write(value.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                bufferedOutputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Blocks the caller on file I/O. It returns null when the file is missing or when reading or
     * parsing throws, so callers cannot tell those cases apart.
     */
    fun loadCacheSync(): List<ModuleEntity>? {

        var bufferedInputStream: BufferedInputStream? = null
        return try {
            val file = createCacheFile(context)
            if (file.exists()) {
                bufferedInputStream = BufferedInputStream(FileInputStream(file))
                val json = bufferedInputStream.readBytes().decodeString()
                val type = object : TypeToken<List<ModuleEntity>>() {}.type
                Gson().fromJson<List<ModuleEntity>>(json, type)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        } finally {
            try {
                bufferedInputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun saveModulesCache(modules: List<ModuleEntity>?) {
        coroutineSupport.launch(Dispatchers.IO) {
            // A module whose needCache is null counts as false and is dropped.
            val list: List<ModuleEntity>? = modules?.filter { it.needCache == true }
            val cacheFile = createCacheFile(context)
            // Deleting rather than writing an empty list means loadCacheSync returns null, not an
            // empty list.
            if (list.isNullOrEmpty()) {
                cacheFile.deleteFileSafely()
            } else {
                cacheFile.writeJson(list)
            }
        }
    }

    private fun createPreLayoutFile(context: Context): File {
        return File(FileUtil.getDir(context), "${PRE_LAYOUT_PREFIX}_$pageKey")
    }

    fun loadPreLayoutSync(): List<PreLayoutEntity>? {
        var bufferedInputStream: BufferedInputStream? = null
        return try {
            val file = createPreLayoutFile(context)
            if (file.exists()) {
                bufferedInputStream = BufferedInputStream(FileInputStream(file))
                val json = bufferedInputStream.readBytes().decodeString()
                val type = object : TypeToken<List<PreLayoutEntity>>() {}.type
                Gson().fromJson<List<PreLayoutEntity>>(json, type)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        } finally {
            try {
                bufferedInputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each entity's layoutResName is set on the IO thread before the list is serialized, so the
     * saved JSON carries the resolved names. An entity whose name lookup fails gets "".
     */
    fun savePreLoadLayout(list: CopyOnWriteArrayList<PreLayoutEntity>) {
        coroutineSupport.launch(Dispatchers.IO) {
            // A CopyOnWriteArrayList iterator walks a snapshot, so other threads adding to the
            // list do not break this loop.
            list.forEach { entity ->
                val name = readLayoutName(entity.layoutId)
                entity.layoutResName = name
                logTagged("legolego", "preload, 存布局缓存: key:${entity.layoutKey}")
            }
            val preLayoutFile = createPreLayoutFile(context)
            if (list.isEmpty()) {
                preLayoutFile.deleteFileSafely()
            } else {
                preLayoutFile.writeJson(list)
            }
        }
    }

    /**
     * onSuccess runs on Main and only when the cache loaded. A missing or unreadable file produces
     * no callback.
     */
    fun loadFromCache(onSuccess: (cacheList: List<ModuleEntity>) -> Unit) {
        coroutineSupport.launch(Dispatchers.IO) {
            val cacheData = loadCacheSync()
            withContext(Dispatchers.Main) {
                cacheData?.let(onSuccess)
            }
        }
    }

    fun release() {
        coroutineSupport.cancel()
    }

    companion object {
        private const val CACHE_PREFIX = "hb_lego_cache"
        private const val PRE_LAYOUT_PREFIX = "hb_lego_pre_layout_file"
    }
}
