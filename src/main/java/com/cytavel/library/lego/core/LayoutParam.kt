/*
 * Parameters for card creation: an optional callback taking a string and map, plus a data source.
 */
package com.cytavel.library.lego.core

import com.cytavel.library.lego.protocol.LegoDataSource

import java.util.HashMap

/**
 * createCard参数
 */
class LayoutParam {

    var callback: Function2<String, HashMap<String, Any?>, Unit>? = null

    var dataSource: LegoDataSource? = null
}
