package com.cytavel.magiccube.parser.engine

import com.facebook.yoga.YogaNode

/**
 * A child's layout node under an engine that lays children out through nodes of its own (Yoga);
 * the margins are the ones that engine gave the child, in pixels.
 */
interface INodeAdapter {
    val node: YogaNode?

    fun marginLeft(): Float

    fun marginTop(): Float

    fun marginRight(): Float

    fun marginBottom(): Float
}
