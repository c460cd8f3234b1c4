/*
 * A TabLayout that can refuse tab selection, either for every tab or for one chosen position.
 * Selecting the blocked position calls a listener instead of switching tabs.
 */
package com.hello.pet.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class PetTabLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : TabLayout(context, attr, defStyle) {
    var disableAllClick = false
    /**
     * -1 means that no position is blocked.
     */
    var disableClickPosition = -1
    var disableClickPositionListener: (tab: Tab?) -> Unit = {}

    fun resetDisableClickPosition() {
        disableClickPosition = -1
    }

    override fun selectTab(tab: Tab?) {
        if (disableAllClick) {
            return
        }
        // A null tab counts as position 0, so a null selection fires the listener when position 0
        // is the blocked one.
        if ((tab?.position ?: 0) == disableClickPosition) {
            disableClickPositionListener.invoke(tab)
            return
        }
        super.selectTab(tab)
    }

    fun setDisableClick(disableClick: Boolean) {
        disableAllClick = disableClick
    }
}
