/*
 * Subclass of vlayout's StaggeredGridLayoutHelper that adds no members of its own.
 */
package com.cytavel.library.lego.engine.v1.layout

import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper

class StaggerLayoutHelper : StaggeredGridLayoutHelper()
