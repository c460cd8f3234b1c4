package com.cytavel.fmap.protocol.map

/**
 * Des：地图构造器，按 viewType 注册到 HBFMapManager（由 ServiceLoader 从 META-INF/services 找到）
 */
interface IHBFMapSource {
    val viewType: String
}
