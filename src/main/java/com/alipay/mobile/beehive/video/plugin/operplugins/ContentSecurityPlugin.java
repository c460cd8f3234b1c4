/*
 * Connects a player to a content security component found by class name at runtime. createPlugin
 * stores the VideoConfig first. When setPlayer later supplies a player, onPlayerSet builds the
 * component on that player's event bus and posts an init event carrying the config's ids. After
 * that, each setPlaying call posts a playing or paused event on the same bus.
 */
package com.alipay.mobile.beehive.video.plugin.operplugins;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beevideo.R;

import java.util.HashMap;
import java.util.Map;

public class ContentSecurityPlugin extends BaseUIPlugin {
    private static final String TAG = "ContentSecurityPlugin";
    private VideoConfig mVideoConfig;
    private Object mAlgorithmHolder;

    public ContentSecurityPlugin(Context context) {
        super(context);
    }

    public ContentSecurityPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentSecurityPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only the player config is stored. Setting it before any setPlayer call lets onPlayerSet find
     * it.
     */
    public static ContentSecurityPlugin createPlugin(Context context, UIConfig uiConfig,
                                                     VideoConfig playerConfig, FrameLayout container) {
        LogUtils.debug(TAG, "createPlugin");
        ContentSecurityPlugin plugin = new ContentSecurityPlugin(context);
        plugin.setConfig(playerConfig);
        return plugin;
    }

    @Override
    protected void viewInflated(Context context, View convertView) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_player_content_security;
    }

    @Override
    protected void onPlayerSet(){
        LogUtils.debug(TAG, "onPlayerSet");
        // Once the component exists, later players neither rebuild it nor post init again. If the
        // class is absent, or mPlayer or mVideoConfig is null, the holder stays null and the next
        // onPlayerSet tries again.
        if(mAlgorithmHolder == null){
            try {
                // the content security module is optional and loaded by reflection
                Class<?> clazz = Class.forName("com.alipay.mobile.beehive.contentsec.ContentSecCenter");
                if(clazz != null && mPlayer != null && mVideoConfig != null){
                    // The component's constructor must take a BeeEventBus. It gets the same bus
                    // that the init event is posted on next.
                    mAlgorithmHolder = clazz.getConstructor(new Class[]{BeeEventBus.class}).newInstance(mPlayer.getEventBus());
                    Map params = new HashMap<>();
                    params.put("businessId", mVideoConfig.businessId);
                    params.put("appId", mVideoConfig.appId);
                    params.put("appVersion", mVideoConfig.appVersion);
                    params.put("videoId", mVideoConfig.videoId);
                    PlayerEvent event = new PlayerEvent("beebus://consec/do_init");
                    event.data = params;
                    mPlayer.getEventBus().postEvent(event);
                }
            } catch (Throwable e) {
                // Any failure, including a missing class or constructor, is only logged.
                LogUtils.error(TAG, e);
            }
        }
    }

    @Override
    public void releaseControl() {
        // The holder is kept, so a later onPlayerSet does not repeat the init.
        super.releaseControl();
    }

    public void setConfig(VideoConfig playerConfig){
        this.mVideoConfig = playerConfig;
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        super.setPlaying(isPlaying);
        // Posts on each call, even when the state is unchanged. With no player the flag is updated
        // but no event is sent.
        if(mPlayer != null) {
            LogUtils.debug(TAG, "setPlaying, isPlaying=".concat(String.valueOf(isPlaying)));
            if (mIsPlaying){
                mPlayer.getEventBus().postEvent(new PlayerEvent("beebus://playerinfo/player_playing"));
            }else {
                mPlayer.getEventBus().postEvent(new PlayerEvent("beebus://playerinfo/player_paused"));
            }

        }
    }
}
