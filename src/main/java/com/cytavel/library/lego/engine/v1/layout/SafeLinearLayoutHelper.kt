/*
 * Open subclass of vlayout's LinearLayoutHelper with no members, so other helpers can extend it.
 */
package com.cytavel.library.lego.engine.v1.layout

import com.alibaba.android.vlayout.layout.LinearLayoutHelper

open class SafeLinearLayoutHelper : LinearLayoutHelper()
