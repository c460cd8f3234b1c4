/*
 * Base row holder for the love-record lists; its bind hook is empty, and subclasses override it.
 */
package com.pet.virtual.main.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class LoveRecordsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun onBindViewHolder(holder: LoveRecordsViewHolder, position: Int, parentPosition: Int) {

    }
}
