/*
 * Declares the Room database that holds modules, config items and cached experiment results, and
 * gives one DAO per table. DbConfigRepository.initDatabase builds it under the name
 * configCenter.db.
 */
package com.cytavel.configcenterclient.repository.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.cytavel.configcenterclient.abtest.db.TweakCache
import com.cytavel.configcenterclient.abtest.db.TweakCacheDao
import com.cytavel.configcenterclient.core.ConfigItem
import com.cytavel.configcenterclient.core.ModuleItem

@Database(entities = [ModuleItem::class, ConfigItem::class, TweakCache::class], version = 1, exportSchema = false)
abstract class ConfigCenterDatabase : RoomDatabase() {
    abstract fun moduleItemDao(): ModuleItemDao
    abstract fun configItemDao(): ConfigItemDao
    abstract fun tweakCacheDao() : TweakCacheDao
}
