/*
 * Shows a list of login-problem entries, each with a title, a description and an icon chosen from
 * its url, and turns a tap on an entry into navigation plus click tracking. The base adapter calls
 * onCreateHolder and onViewHolderUpdate, which hand off to private helpers that inflate the row
 * and fill the ViewHolder from the item at that position. The row's click listener goes through
 * the companion's handleItemClick, which uses the adapter's stored context to open either the
 * account-cancel screen or the identity-verification screen. Only "/find_account" and
 * "/delete_account" get an icon or a click action; any other url sets no icon and its tap does
 * nothing.
 */
package com.cytavel.userbundle.business.login.accountexception.loginProblems.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.adapter.BaseListAdapter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.userbundle.business.account.cancel.AccountCancelActivity
import com.cytavel.userbundle.business.login.accountexception.identityverification.UserIdentityVerificationActivity
import com.cytavel.userbundle.business.login.accountexception.loginProblems.model.ProblemInfo

class LoginProblemListAdapter(context: Context, dataSource: List<ProblemInfo>) : BaseListAdapter<ProblemInfo, LoginProblemListAdapter.ViewHolder>(dataSource) {
    /**
     * Kept so handleItemClick can start activities; when it is null, a tap does nothing.
     */
    private var context: Context? = context

    override fun onCreateHolder(viewType: Int, parent: ViewGroup?): LoginProblemListAdapter.ViewHolder = createViewHolder(viewType, parent)

    override fun onViewHolderUpdate(holder: LoginProblemListAdapter.ViewHolder?, position: Int) = bindViewHolder(holder, position)

    private fun createViewHolder(viewType: Int, parent: ViewGroup?): LoginProblemListAdapter.ViewHolder {
        // Passing parent with attachToRoot false gives the row its layout params without adding it
        // to parent here.
        val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.user_view_login_problem_item, parent, false)
        return ViewHolder(itemView).also { ButterKnife.bind(it, itemView) }
    }

    private fun bindViewHolder(holder: LoginProblemListAdapter.ViewHolder?, position: Int) {
        val model = getItem(position)
        // Read once and captured by the click lambda, so the action matches the item bound at this
        // moment.
        val url = model.url
        holder?.problemText?.text = model.problem
        holder?.descText?.text = model.desc
        // There is no else branch, so an unknown url leaves the icon untouched.
        when (url) {
            "/find_account" -> {
                holder?.iconView?.setImageResource(R.drawable.user_icon_find_account)
            }
            "/delete_account" -> {
                holder?.iconView?.setImageResource(R.drawable.user_icon_delete_account)
            }
        }
        holder?.itemLayout?.setOnClickListener {
            handleItemClick(url, this, it)
        }
    }

    companion object {
        /**
         * The companion holds no state, so the adapter is passed in to reach its context. Each
         * branch returns early, with no tracking, if that context is null; otherwise it starts the
         * screen and then records the click twice, once through UbtUtil and once through HiUBT.
         */
        private fun handleItemClick(url: String, adapter: LoginProblemListAdapter, view: View) {
            when(url) {
                "/delete_account" -> {
                    val activity = (adapter.context ?: return)
                    AccountCancelActivity.start(activity)
                    UbtUtil.addClickBtn("user_loginchange",
                            "usr_Accountcancel", "usr")
                    HiUBT.getInstance().trackEvent(ClickButtonEvent("usr", "user_login", "usr_log_off_accounts"))
                }
                "/find_account" -> {
                    val context = (adapter.context ?: return)
                    val bundle = Bundle()
                    // The verification type is sent as an int extra under this key.
                    bundle.putInt("key_identity_verification_type", 2)
                    UserIdentityVerificationActivity.start(context, bundle)
                    UbtUtil.addClickBtn("user_loginchange",
                            "usr_accountrefund", "usr")
                    HiUBT.getInstance().trackEvent(ClickButtonEvent("usr", "user_login", "usr_retrieve_account"))
                }
            }

        }
    }

    /**
     * Looks up its four views by id when it is constructed.
     */
    class ViewHolder(itemView: View) : BaseListAdapter.ViewHolder(itemView) {
        var problemText: TextView = itemView.findViewById(R.id.tv_login_problem)

        var descText: TextView = itemView.findViewById(R.id.tv_problem_desc)

        var itemLayout: RelativeLayout = itemView.findViewById(R.id.rl_problem_item)

        var iconView: ImageView = itemView.findViewById(R.id.iv_problem_icon)
    }
}
