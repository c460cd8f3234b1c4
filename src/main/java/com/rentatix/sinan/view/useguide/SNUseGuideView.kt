/*
 * A self-contained use-guide popup. The view inflates its layout and wires the close and submit
 * buttons in its constructor. setUseGuideData fills in the title and the options. The view puts
 * itself into an SNDialog the first time show is called. Button taps go through the current
 * UseGuideListener; after the first show, that listener is a wrapper that dismisses the dialog and
 * then calls the caller's listener.
 */
package com.rentatix.sinan.view.useguide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.rentatix.sinan.dialog.SNDialog
import com.rentatix.sinan.engine.TemplateView
import com.rentatix.sinan.view.useguide.model.SNUseGuideBean

class SNUseGuideView : RelativeLayout, TemplateView {

    private lateinit var mContext : Context
    private var useGuideBean : SNUseGuideBean? = null
    /**
     * Before the first show this is the caller's listener; from then on it is the wrapper built in
     * ensureDialog, unless setOnUseGuideListener replaces it.
     */
    private var listener : UseGuideListener? = null
    /**
     * Null until the first show, so hide called before then does nothing.
     */
    private var dialog: SNDialog? = null
    private var adapter : SNUseGuideAdapter? = null

    /**
     * Builds the dialog once, on first show, and then wraps any listener set earlier with one
     * that also dismisses it.
     */
    private fun ensureDialog() {
        if (dialog != null) return
        //创建弹框
        dialog = SNDialog(this.context)
        dialog?.setContentView(this)

        // Listeners set before the first show are wrapped here, so close and submit dismiss
        // and are still passed on.
        val previous = this.listener
        this.listener = object : UseGuideListener {
            override fun onClose() {
                dialog?.dismiss()
                previous?.onClose()
            }

            override fun onSubmit() {
                dialog?.dismiss()
                previous?.onSubmit()
            }
        }
    }

    /**
     * Every constructor funnels into the three-argument one, which stores the context and inflates
     * the layout, so the child views exist before any setter runs.
     */
    constructor(context: Context) : this(context, null)

    constructor(context : Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context : Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initViews(context)
    }


    private fun initViews(t : Context) {

        // Inflating with this view as root attaches the layout's children to this RelativeLayout,
        // which is where the later findViewById calls search.
        LayoutInflater.from(t).inflate(R.layout.sn_useguide_view, this)

        setupRecycler();

        setupClickListeners();

    }

    override fun show() {
        ensureDialog()
        dialog?.show()
    }

    override fun hide() {
        dialog?.hide()
    }

    override fun getView(): View {
        return this
    }

    private fun setupRecycler() {//使用引导的 选择内容项

        val selectedRecycler = findViewById<RecyclerView>(R.id.useguide_recycler)
        // Only the layout manager is set here; the adapter comes with setUseGuideData, so the list
        // stays empty until that call.
        selectedRecycler.layoutManager = LinearLayoutManager(mContext)

    }

    private fun setupClickListeners() {
        //关闭按钮
        findViewById<ImageView>(R.id.useguide_close_btn).setOnClickListener(object :View.OnClickListener{
            // Each button has its own DoubleTapCheck, so a quick tap on close does not block
            // submit; a tap the check rejects returns without reaching the listener.
            private val tapCheck = DoubleTapCheck()
            override fun onClick(v: View?) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return
                }
                // With no listener the tap does nothing; before the first show there is no dialog
                // yet, so only the caller's listener is called.
                listener?.onClose()
            }
        })
        //提交按钮
        findViewById<Button>(R.id.useguide_submit_btn).setOnClickListener(object :View.OnClickListener{
            private val tapCheck = DoubleTapCheck()
            override fun onClick(v: View?) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return
                }
                listener?.onSubmit()
            }
        })
    }

    /**
     * Set this before the first show: a listener set later replaces the dismissing wrapper, and
     * the buttons then no longer close the dialog.
     */
    fun setOnUseGuideListener(useGuideListener: UseGuideListener) {
        this.listener = useGuideListener
    }

    /**
     * 填充使用引导数据
     */
    fun setUseGuideData(snUseGuideBean : SNUseGuideBean) {

        this.useGuideBean = snUseGuideBean
        //弹框标题
        findViewById<TextView>(R.id.useguideview_title_tv).text = snUseGuideBean.title
        //使用引导选择项
        val optionDatas =  snUseGuideBean.optionList
        // Each call builds a new adapter for the new option list and attaches it, replacing any
        // earlier one rather than updating it.
        adapter = SNUseGuideAdapter(mContext, optionDatas)
        findViewById<RecyclerView>(R.id.useguide_recycler).adapter = adapter

    }


    /**
     * Callbacks for the close and submit buttons, fired once for each tap the double-tap check
     * accepts.
     */
    interface UseGuideListener {

        fun onClose()
        fun onSubmit()
    }
}
