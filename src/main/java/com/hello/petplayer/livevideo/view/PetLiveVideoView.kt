/*
 * Hosts two render targets inflated from one layout: an inner PetMediaLiveVideoView for the live
 * player and an ExoPlayer PlayerView for on-demand video. The base class renders through
 * getRenderView, which returns the inner live view. The PlayerView is shown and hidden through
 * alpha and visibility.
 */
package com.hello.petplayer.livevideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import com.hello.pet.R
import com.hello.pet.media.live.PetMediaLivePlayer
import com.hello.pet.media.live.PetMediaLivePlayerType
import com.hello.pet.media.live.custom.hello.HelloMediaLivePlayer
import com.hello.pet.media.live.widget.PetMediaLiveVideoView
import com.cytavel.publicbundle.logger.Logger

class PetLiveVideoView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PetMediaLiveVideoView(context, attrs,defStyleAttr) {

    private val tencentLiveView : PetMediaLiveVideoView
    private val exoVideoView :PlayerView

    init{
        // Inflating with a null root means the layout's own root layout params are dropped, and
        // addView applies default ones.
        val view = LayoutInflater.from(context).inflate(R.layout.pet_live_video_view_layout,null,false)
        this.addView(view)

        // The non-null assertions throw at construction if the layout lacks either id.
        tencentLiveView = view.findViewById<PetMediaLiveVideoView>(R.id.player_tencent_live)!!
        exoVideoView = view.findViewById<PlayerView>(R.id.player_exo)!!
    }

    fun  fetchLiveView():PetMediaLiveVideoView{
        return  tencentLiveView
    }

    fun  fetchVideoView():PlayerView{
        return  exoVideoView

    }

    /**
     * The argument is ignored; alpha is restored to 1 and visibility is set back to VISIBLE in
     * case a hide call had set it to GONE.
     */
    fun showVideoPlayer(    petMediaLivePlayer: PetMediaLivePlayer? = null){
        exoVideoView.alpha = 1f
        if(exoVideoView.visibility != VISIBLE){
            exoVideoView.visibility = VISIBLE
        }

    }

    fun hideVideoPlayer(    petMediaLivePlayer: PetMediaLivePlayer? = null){
        exoVideoView.alpha = 0f
        Logger.debugTagged("mock视频","设置view中视频隐藏---"+exoVideoView.alpha)
        // Only a HelloMediaLivePlayer removes the PlayerView from layout; for other players it
        // stays laid out and only becomes transparent.
        if(petMediaLivePlayer !=null && petMediaLivePlayer is HelloMediaLivePlayer){
            exoVideoView.visibility = GONE
        }

    }


     override fun getRenderView(): View {
         //默认返回 tencentLiveView
        return tencentLiveView
    }

    override fun  initRenderView( context:Context, type: PetMediaLivePlayerType) {

            super.initRenderView(context, type)

    }

}
