/*
 * Holds one page's tab registration; the setters force enabled to true for the active item and
 * false for the inactive one.
 */
package com.cytavel.middleware.tablibrary.manager.data

class RegisterData {
    var pageName: String? = null
    var tabIndex: Int = 0
    var activeItem: RegisterItemData? = null
        set(value) {
            value?.enabled = true
            field = value
        }
    var inactiveItem: RegisterItemData? = null
        set(value) {
            value?.enabled = false
            field = value
        }
}
