/*
 * Selects which helper LayoutEntity.createLayoutHelper builds; LINEAR is its default.
 */
package com.cytavel.adapter.compose

enum class LayoutType {
    SIMPLE,
    LINEAR,
    GRID,
    IMAGE_LINEAR,
    STICKY,
    HEADER_GRID
}
