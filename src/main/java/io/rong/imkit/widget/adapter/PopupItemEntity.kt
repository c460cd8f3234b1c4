package io.rong.imkit.widget.adapter

/**
 * resId must be a valid drawable id, since binding loads it with ContextCompat.getDrawable.
 */
data class PopupItemEntity(val name: String, val resId: Int) {

}
