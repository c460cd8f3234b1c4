/*
 * Holds one permission row's text view, which is looked up once at construction and must exist;
 * each holder is marked non-recyclable.
 */
package com.cytavel.userbundle.business.ThirdAuth.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R

class UserThirdAuthViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var permissionText: TextView
    var rootView: View = view
    init {
        setIsRecyclable(false)
        permissionText = itemView.findViewById<TextView>(R.id.permissionTv)!!
    }
}
