/*
 * An open subclass of vlayout's LinearLayoutHelper, adding no members or overrides.
 */
package com.cytavel.adapter.compose.widget

import com.alibaba.android.vlayout.layout.LinearLayoutHelper

open class SafeLayoutHelper: LinearLayoutHelper()
