package com.cytavel.ads.base.view.slidead

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The slide ad list lays its cards out in one row with the plain linear manager.
 */
typealias HBLinearLayoutManager = LinearLayoutManager
