/*
 * RecyclerView adapter that shows one text row per string in a permission list, inflating each row
 * into a UserThirdAuthViewHolder and writing the string into its permissionText.
 */
package com.cytavel.userbundle.business.ThirdAuth.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R

import java.util.ArrayList

class UserThirdAuthPermissionAdapter(data: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var permissions: ArrayList<String> = data
    public fun getPermissions(): ArrayList<String>{
        return permissions
    }
    /**
     * Swaps the list reference without calling any notify method, so the caller must refresh the
     * adapter itself.
     */
    public fun setPermissions(permissions: ArrayList<String>) {
        this.permissions = permissions
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.user_third_auth_recycley_item_permission, parent, false)
        return UserThirdAuthViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val permissionHolder: UserThirdAuthViewHolder = holder as UserThirdAuthViewHolder
        // Guards against a position past the current list, leaving that row's text unchanged.
        if (permissions.size > position) {
            permissionHolder.permissionText.text = permissions.get(position)
        }
    }

    override fun getItemCount(): Int {
        return permissions.size
    }
}
