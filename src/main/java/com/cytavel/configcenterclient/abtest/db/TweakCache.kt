/*
 * Room entity for the tweak_cache table, storing a result string and an md5 for each module and
 * key code. Only moduleCode is the primary key.
 */
package com.cytavel.configcenterclient.abtest.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tweak_cache")
data class TweakCache(
  @PrimaryKey
  @ColumnInfo(name = "module_code")
  val moduleCode: String,
  @ColumnInfo(name = "key_code")
  val keyCode: String,
  @ColumnInfo(name = "result")
  var result: String,
  @ColumnInfo(name = "md5")
  var md5: String
)
