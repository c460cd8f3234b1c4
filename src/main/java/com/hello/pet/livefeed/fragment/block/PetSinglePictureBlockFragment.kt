/*
 * Shows one advert image taken from the block's room data and opens the advert's jump link in a
 * web page when the image is tapped. The base fragment supplies the layout id, room data, ad
 * source, position and data service. initView, onBlockReady and bindData are empty, so all work
 * happens in lifecycle callbacks. onViewCreated loads the image and may report the first page
 * loaded; onResume binds the trace id, logs entry and dispatches the room data; onHide logs exit
 * with the same fields.
 */
package com.hello.pet.livefeed.fragment.block

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.support.ubt.PetRecTraceManager
import com.cytavel.ads.ext.clickWithTrigger
import com.cytavel.bundlelibrary.util.WebStarter
import kotlinx.android.synthetic.main.pet_single_picture_block_layout.*
import kotlinx.android.synthetic.main.pet_single_picture_block_layout.view.*

class PetSinglePictureBlockFragment : PetBaseBlockFragment() {

    companion object {
        /**
         * The argument map goes to setArguments unchanged and may be null.
         */
        fun create(arg: Map<String, Any>?): PetBaseBlockFragment {
            return PetSinglePictureBlockFragment().apply {
                setArguments(arg)
            }
        }
    }

    override fun getContentViewId(): Int = R.layout.pet_single_picture_block_layout

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {

    }

    override fun onBlockReady() {

    }

    override fun bindData(data: BlockRoomData?) {

    }

    override fun onResume() {
        super.onResume()

        // The service takes the trace id that the ad source's manager has at this moment, so the
        // room entered below is reported under it.
        blockDataService?.setRoomKey(PetRecTraceManager.getRecTraceManager(adSource)?.traceId,
                adSource)

        // Entry is logged only when both room data and a trace manager for the ad source exist; a
        // null position is logged as page order 0.
        loadRoomData()?.let {
            PetRecTraceManager.getRecTraceManager(adSource)?.let { manager ->
                manager.liveTrackInOutInfo(blockType = it.type.toString(), pageOrder = position ?: 0,
                        businessId = it.businessId)
            }
        }

        // Room data is read again here, and the dispatch result is ignored.
        blockDataService?.dispatchRoomData(loadRoomData()) { _, _ ->

        }

    }


    override fun onHide() {
        // Uses the same block type, page order and business id as the entry log in onResume, so
        // entry and exit records match.
        loadRoomData()?.let {
            PetRecTraceManager.getRecTraceManager(adSource)?.let { manager ->
                manager.liveTrackOutView(blockType = it.type.toString(), pageOrder = position ?: 0,
                        businessId = it.businessId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an advert, no image is loaded and no click handler is set.
        loadRoomData()?.advert?.let { advertItemInfo ->

            Glide.with(context)
                    .load(advertItemInfo.url?:"")
                    .listener(object : RequestListener<String, GlideDrawable> {
                        override fun onException(e: Exception?, model: String?,
                                                 target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                            // Returning false lets Glide carry on with its default failure
                            // handling.
                            return false
                        }

                        override fun onResourceReady(resource: GlideDrawable?, model: String?,
                                                     target: Target<GlideDrawable>?, isFromMemoryCache: Boolean,
                                                     isFirstResource: Boolean): Boolean {
                            // first block of tab 1 reports its first page once the image is shown
                            if (isCurrentBlockPosition() && currentTabPosition == 1 && position == 0) {
                                onFirstPageLoaded()
                            }
                            // Returning false lets Glide still put the image into the target.
                            return false
                        }

                    })
                    .dontAnimate()
                    .into(this.view?.iv_match_view)

            this.view?.iv_match_view?.clickWithTrigger {
                WebStarter.with(context).setUrl(advertItemInfo.jumpLink).start()
            }

        }

    }

}
