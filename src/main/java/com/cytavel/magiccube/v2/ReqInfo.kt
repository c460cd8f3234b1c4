package com.cytavel.magiccube.v2

/**
 * What a card load is reported under: its style url and the host's scene and sub-scene.
 */
class ReqInfo(
    val styleUrl: String,
    val scene: String = "",
    val subScene: String = ""
)
