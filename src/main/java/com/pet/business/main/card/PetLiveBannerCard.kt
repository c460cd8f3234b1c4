/*
 * Shows one live-banner view as a single-item card. Module data arrives in onDataRefresh as an
 * untyped object. It is serialised to JSON and parsed into HomeLiveModuleEntityWrap on the IO
 * dispatcher, then show() is called on the main thread. Binding then pushes the stored wrap and a
 * title into the banner view. The card registers itself as lifecycle listener and event observer
 * when attached, and passes pause, stop and destroy on to the view. Resume is passed on only when
 * the current tab index is 0.
 */
package com.pet.business.main.card

import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.protocol.ActionEvent
import com.cytavel.library.lego.protocol.ILifeCircleListener
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.ui.widget.HMUIToast
import com.pet.business.main.view.PetLiveBannerView
import com.pet.business.repo.response.HomeLiveModuleEntityWrap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PetLiveBannerCard : SimpleCard(), Observer<ActionEvent>,
    ILifeCircleListener {

    private val coroutine: CoroutineSupport by lazy { CoroutineSupport() }

    /**
     * Written on the IO dispatcher in onDataRefresh and read on the main thread during binding;
     * show() runs after the assignment.
     */
    private var moduleEntityWrap: HomeLiveModuleEntityWrap ?= null

    /**
     * Cached so that every onCreateViewHolder call wraps the same view instance.
     */
    private var petLiveBannerView: PetLiveBannerView ?= null

    override fun getItemCount(): Int {
        return 1
    }

    override fun getValidExposeRate(): Float? {
        return 0.6f
    }

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.SIMPLE)
    }

    override fun onAttachPage(parent: ViewGroup) {
        super.onAttachPage(parent)
        // Sets this card as the lifecycle listener and event observer, which is how the
        // onPause/onResume/onStop and onChanged overrides here are hooked up.
        lifeCircleListener = this
        eventObserver = this
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        holder.itemView.run {
            (this as? PetLiveBannerView)?.let {
                it.changeData(moduleEntityWrap)
                // The first title is used only when hasSubscribe is true; a null wrap or a null
                // flag selects the second.
                it.changeTitle(if (moduleEntityWrap?.hasSubscribe == true) "订阅猫屋" else "发现猫屋")
            }
        }
    }

    override fun onChanged(actionEvent: ActionEvent?) {
        context?.let {
            // The toast text is the action's string form, and it is null when the event or its
            // action is null.
            HMUIToast.toast(it, actionEvent?.action?.toString())
        }
    }

    override fun onCreate() {
        super.onCreate()

    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        if (petLiveBannerView == null){
            // Throws if the card has no context.
            petLiveBannerView = PetLiveBannerView(context!!, null)
        }
        return object : RecyclerView.ViewHolder(petLiveBannerView!!){
        }
    }

    override fun onDataRefresh(moduleData: Any?, source: LegoDataSource) {
        super.onDataRefresh(moduleData, source)
        Logger.debugTagged("街猫直播1", JSON.toJSONString(moduleData))
        coroutine.launch(Dispatchers.IO) {
            try {
                // A round trip through JSON turns whatever object the module data is into the
                // typed wrap.
                moduleEntityWrap = JSON.parseObject(
                    JSON.toJSONString(moduleData),
                    HomeLiveModuleEntityWrap::class.java
                )
                Logger.debugTagged("街猫直播", JSON.toJSONString(moduleEntityWrap))
                withContext(Dispatchers.Main) {
                    show()
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        petLiveBannerView?.onDestroy()
    }

    override fun onPause() {
        petLiveBannerView?.onPause()
    }

    override fun onResume() {
        // A null current register or tab data also counts as not index 0, so the view is not
        // resumed.
        if (RegisterManager.getInstance().currentRegister?.data?.tabIndex == 0){
            petLiveBannerView?.onResume()
        }
    }

    override fun onStop() {
        petLiveBannerView?.onStop() }

    override fun onValidExpose(position: Int) {
        super.onValidExpose(position)
        // Each valid exposure sends two events to the same page.
        PetUbt.trackExpose(
            PetExposeEvent(
                "miaowa_app_home",
                "miaowa_app_home_click_cathouse"
            )
        )
        PetUbt.trackExpose(
            PetExposeEvent(
                "miaowa_app_home",
                "miaowa_app_home_click_more_cathouse"
            )
        )
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun refresh() {
        super.refresh()
    }
}
