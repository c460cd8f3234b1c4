/*
 * These extension helpers read the visible item range of a RecyclerView for either common layout
 * manager. A separate helper maps a LegoDataSource to a 1-based index.
 */
@file:JvmName("CommonUtilsKt")

package com.cytavel.library.lego.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cytavel.library.lego.protocol.LegoDataSource

fun RecyclerView.getFirstVisiblePosition(): Int {
    // GridLayoutManager extends LinearLayoutManager, so it takes this first branch.
    return when (layoutManager) {
        is LinearLayoutManager -> {
            (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        }
        is StaggeredGridLayoutManager -> {
            val positions = (layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)
            // Reports the entry for the first span; an empty span array yields 0.
            if (positions.isEmpty()) 0 else positions[0]
        }
        else -> {
            // A null or unsupported layout manager reports position 0.
            0
        }
    }
}

fun RecyclerView.getLastVisiblePosition(): Int {
    return when (layoutManager) {
        is LinearLayoutManager -> {
            (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }
        is StaggeredGridLayoutManager -> {
            val positions = (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
            // Uses the maximum across spans so the last visible item in any span is reported.
            if (positions.isEmpty()) 0 else positions.reduce { a, b -> maxOf(a, b) }
        }
        else -> {
            0
        }
    }
}


/**
 * The first declared constant maps to 1, the second to 2, and so on; 0 is returned only if no
 * constant matches.
 */
fun getDataSourceIndex(dataSource: LegoDataSource): Int {
    for (value in LegoDataSource.values()) {
        if (value == dataSource) {
            return value.ordinal + 1
        }
    }
    return 0
}
