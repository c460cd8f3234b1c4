/*
 * Shows a cancellable dialog with a message, a dismiss control and a control that opens a web
 * page. The message is copied into its view once during construction, so later changes to content
 * do not change the shown text. url is read only when the rule control is clicked, so it can still
 * be changed after construction.
 */
package com.cytavel.userbundle.business.redpacket.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.dialog.ShareDialog
import com.cytavel.bundlelibrary.util.WebStarter

class ReasonDialog(context: Context, var content: String? = "", var url: String? = "") : ShareDialog(context) {
    var contentTextView: TextView
    var knowTextView: TextView
    var ruleTextView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.user_dialog_red_packet_fail_reason, null)
        contentTextView = view.findViewById(R.id.tv_content)
        knowTextView = view.findViewById(R.id.tv_know)
        ruleTextView = view.findViewById(R.id.tv_rule)
        knowTextView.setOnClickListener { dismissDialog(it) }
        // If url is null at click time, the click does nothing and the dialog stays open.
        ruleTextView.setOnClickListener { openUrl(context, it) }
        contentTextView.text = content

        setContentView(view)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    private fun openUrl(context: Context, v: View) {
        url?.let { WebStarter.with(context).setUrl(it).start() }
    }

    private fun dismissDialog(v: View) {
        dismiss()
    }
}
