/*
 * Keeps a tag-keyed registry of UI plugin views layered over a video player and reconciles it
 * against a UIConfig. inflatePlugins walks each optional feature in turn: it creates a missing
 * plugin when the config asks for it, or detaches an existing one from the container and registry
 * when it does not. It then pushes the current listener, player and report event into every
 * registered plugin. Afterwards the notify methods broadcast playing, seeking and progress state
 * to every entry, and showOrHidePlugin drives a single tag. The gesture handler must be set before
 * inflatePlugins for the place-holder plugin to receive it.
 */
package com.alipay.mobile.beehive.video.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.GestureHandle;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.listeners.BeeVideoPlayerListener;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.operplugins.ContentSecurityPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.controls.AdjustPlaySpeedPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.controls.CenterPlayBtnPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.controls.CloseBtnPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.controls.StdToolbarPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.controls.TopToolbarPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.extend.PlaceHolderPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.prompts.BufferingHintPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.prompts.CenterGesturePromptPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.prompts.ErrorHintPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.prompts.MobileNetPromptPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.prompts.NetworkHintPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.prompts.SliceProgressPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.watermark.WaterMarkPlugin;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PluginManager {

  private static final String TAG = "PluginManager";

  /**
   * Registry keys under which inflatePlugins stores each built-in plugin; callers pass the same
   * strings to getPlugin, isControlShowing, showOrHidePlugin and removePlugin to reach that
   * plugin.
   */
  public final static String TAG_TOP_TOOLBAR = "top_tool_bar";
  public final static String TAG_PLACE_HOLDER = "place_holder";
  public final static String TAG_STD_TOOLBAR = "std_tool_bar";
  public final static String TAG_CLOSE_BTN = "close_btn";
  public final static String TAG_CENTER_PLAY_BTN = "center_play_btn";
  public final static String TAG_BUFFERING_HINT = "buffering_hint";
  public final static String TAG_CENTER_GESTURE_PROMPT = "center_gesture_prompt";
  public final static String TAG_ERROR_HINT = "error_hint";
  public final static String TAG_NETWORK_HINT = "network_hint";
  public final static String TAG_NETWORK_PROMPT = "network_prompt";
  public final static String TAG_PLAY_SPEED_ADJUST = "adjust_play_speed";
  public final static String TAG_SLICE_PROGRESS = "slice_progress_bar";
  public final static String TAG_WATERMARK_YK = "water_mark_yk";
  public final static String TAG_CONTENT_SECURITY = "content_security";//内容安全处理
  /**
   * One plugin per tag. addPlugin and addViewWithTAG reject null plugins and empty tags, so the
   * broadcast loops below can call into every value without a null check. HashMap gives no fixed
   * order, so plugins are notified in no particular sequence.
   */
  private Map<String,BaseUIPlugin> mControlMap = new HashMap<String, BaseUIPlugin>();
  private BeeVideoPlayerView mPlayer;
  private FrameLayout mContainer;
  private GestureHandle mGestureHandler;
  private BeeVideoPlayerListener mPlayerListener;
  private VideoReportEvent mReportEvent;
  /**
   * The player is handed to the toolbar, center button and speed plugins at creation, and set on
   * every plugin by the wiring loop at the end of inflatePlugins.
   */
  public PluginManager(BeeVideoPlayerView player) {
    mPlayer = player;
  }

  /**
   * False for a null or empty tag, and for a tag with no plugin.
   */
  private boolean isPluginExist(String tag) {
    if (TextUtils.isEmpty(tag)) {
      return false;
    }
    return mControlMap.containsKey(tag) && mControlMap.get(tag) != null;
  }

  /**
   * Adds only when the tag is free: a second plugin under an existing tag is dropped and the first
   * one kept. This is what lets inflatePlugins run repeatedly without building duplicates.
   */
  public void addPlugin(String tag, BaseUIPlugin plugin){
    if (isPluginExist(tag)) {
      return;
    }
    if (!(TextUtils.isEmpty(tag) || plugin == null)) {
      mControlMap.put(tag, plugin);
    }
  }

  /**
   * Unlike addPlugin, this overwrites any plugin already stored under the tag. The old view is not
   * detached from the container here.
   */
  public void addViewWithTAG(String tag, BaseUIPlugin view){
    if (!(view == null || TextUtils.isEmpty(tag)))
      mControlMap.put(tag,view);
  }

  /**
   * Returns null for an empty tag or an unregistered tag.
   */
  public BaseUIPlugin getPlugin(String tag){
    return TextUtils.isEmpty(tag) ? null : mControlMap.get(tag);
  }

  /**
   * Can be called again with a new UIConfig; each section then either keeps the existing plugin or
   * removes it. The container is remembered for later removePlugin calls.
   */
  public void inflatePlugins(Context context, UIConfig uiConfig, VideoConfig videoConfig,
          FrameLayout container) {
    LogUtils.debug4(TAG, "inflatePlugins, uiConfig=" + uiConfig + ", videoConfig=" + videoConfig
            + ", container=" + container);
    // Stored so removePlugin can detach views later; until this runs, removePlugin does nothing.
    mContainer = container;
    //PlaceHolder      =========>
    if(TextUtils.isEmpty(uiConfig.placeHolderId) && uiConfig.placeHolderDefaultDrawable == null){
      //没有设置占位图时，移除占位View
      LogUtils.debug4(TAG, "parseUIConfig, remove place-holder view");
      // The place-holder is kept when either a place-holder id or a default drawable is
      // configured, and removed only when both are absent.
      BaseUIPlugin pluginWithTAG = getPlugin(TAG_PLACE_HOLDER);
      if (pluginWithTAG != null) {
        container.removeView(pluginWithTAG);
        mControlMap.remove(TAG_PLACE_HOLDER);
      }
      LogUtils.debug4(TAG, "parseUIConfig, remove place-holder view finished");
    } else{
      LogUtils.debug4(TAG, "parseUIConfig, load place-holder view");
      if (!isPluginExist(TAG_PLACE_HOLDER)) {
        PlaceHolderPlugin placeHolder = PlaceHolderPlugin.createPlugin(context,uiConfig,videoConfig,container);
        // Uses whatever gesture handler was set beforehand. If setGestureHandler has not been
        // called yet, the listener is null and the place-holder gets no gesture handling.
        placeHolder.setOnTouchListener(mGestureHandler);
        addPlugin(TAG_PLACE_HOLDER,placeHolder);
      }
      LogUtils.debug4(TAG, "parseUIConfig, load place-holder view finished");
    }

    //StdToolBar  =========>
    if(!uiConfig.needBottomToolbar && !uiConfig.showMuteBtn && !uiConfig.showFullScreenBtn) {
      //底部工具条、静音按钮、全屏按钮都不需要时，移除底部工具条
      LogUtils.debug4(TAG, "parseUIConfig, remove std-toolbar view");
      // The bottom toolbar is kept if any one of bottom toolbar, mute button or full-screen button
      // is wanted, since all three live in this one plugin.
      BaseUIPlugin pluginWithTAG = getPlugin(TAG_STD_TOOLBAR);
      if(pluginWithTAG != null) {
        container.removeView(pluginWithTAG);
        mControlMap.remove(TAG_STD_TOOLBAR);
      }
      LogUtils.debug4(TAG, "parseUIConfig, remove std-toolbar view finished");
    } else {
      LogUtils.debug4(TAG, "parseUIConfig, load std-toolbar view");
      // Duration is read from the player at inflate time and passed only when the toolbar is first
      // created. A toolbar that already exists keeps its state.
      long duration = mPlayer.getDuration();
      if (!isPluginExist(TAG_STD_TOOLBAR)) {
        addPlugin(TAG_STD_TOOLBAR,StdToolbarPlugin.createPlugin(context,mPlayer,uiConfig,videoConfig,container,duration));
      }
      LogUtils.debug4(TAG, "parseUIConfig, load std-toolbar view finished");
    }

    // The slice progress bar follows its own flag alone, independent of the bottom toolbar
    // decision above.
    if(uiConfig.needSliceProgress) {
      LogUtils.debug4(TAG, "parseUIConfig, load slice-progress-bar view");
      if (!isPluginExist(TAG_SLICE_PROGRESS)) {
        addPlugin(TAG_SLICE_PROGRESS,SliceProgressPlugin.createPlugin(context, uiConfig, videoConfig, container));
      }
      LogUtils.debug4(TAG, "parseUIConfig, load slice-progress-bar view finished");
    } else {
      LogUtils.debug4(TAG, "parseUIConfig, remove slice-progress-bar view");
      BaseUIPlugin pluginWithTAG = getPlugin(TAG_SLICE_PROGRESS);
      if(pluginWithTAG != null) {
        container.removeView(pluginWithTAG);
        mControlMap.remove(TAG_SLICE_PROGRESS);
      }
      LogUtils.debug4(TAG, "parseUIConfig, remove slice-progress-bar view finished");
    }

    //CenterPlayBtn =============>
    if (uiConfig.needCenterPlayBtn) {
      LogUtils.debug4(TAG, "parseUIConfig, load center-play-btn view");
      if (!isPluginExist(TAG_CENTER_PLAY_BTN)) {
        addPlugin(TAG_CENTER_PLAY_BTN, CenterPlayBtnPlugin.createView(context, mPlayer, uiConfig, videoConfig, container));
      }
      LogUtils.debug4(TAG, "parseUIConfig, load center-play-btn view finished");
    } else {
      LogUtils.debug4(TAG, "parseUIConfig, remove center-play-btn view");
      BaseUIPlugin pluginWithTAG = getPlugin(TAG_CENTER_PLAY_BTN);
      if(pluginWithTAG != null) {
        container.removeView(pluginWithTAG);
        mControlMap.remove(TAG_CENTER_PLAY_BTN);
      }
      LogUtils.debug4(TAG, "parseUIConfig, remove center-play-btn view finished");
    }

    //移动网络提示 =========>
    if(uiConfig.mobileNetHintLevel == 1) {
      LogUtils.debug4(TAG, "parseUIConfig, load mobile-net-hint view");
      if(!isPluginExist(TAG_NETWORK_HINT)){
        addPlugin(TAG_NETWORK_HINT,NetworkHintPlugin.createView(context,uiConfig,videoConfig,container));
      }
      LogUtils.debug4(TAG, "parseUIConfig, load mobile-net-hint view finished");
    } else {
      LogUtils.debug4(TAG, "parseUIConfig, remove mobile-net-hint view");
      BaseUIPlugin pluginWithTAG = getPlugin(TAG_NETWORK_HINT);
      if(pluginWithTAG != null) {
        container.removeView(pluginWithTAG);
        mControlMap.remove(TAG_NETWORK_HINT);
      }
      LogUtils.debug4(TAG, "parseUIConfig, remove mobile-net-hint view finished");
    }

    //缓冲View  =========>
    if (uiConfig.needBufferingView) {
      LogUtils.debug4(TAG, "parseUIConfig, load buffering view");
      if (!isPluginExist(TAG_BUFFERING_HINT)) {
        addPlugin(TAG_BUFFERING_HINT,BufferingHintPlugin.createPlugin(context,uiConfig,videoConfig,container));
      }
      LogUtils.debug4(TAG, "parseUIConfig, load buffering view finished");
    } else {
      LogUtils.debug4(TAG, "parseUIConfig, remove buffering view");
      BaseUIPlugin pluginWithTAG = getPlugin(TAG_BUFFERING_HINT);
      if(pluginWithTAG != null) {
        container.removeView(pluginWithTAG);
        mControlMap.remove(TAG_BUFFERING_HINT);
      }
      LogUtils.debug4(TAG, "parseUIConfig, remove buffering view finished");
    }

    //手势操作View =========>
    if (uiConfig.needGestureOper) {
      LogUtils.debug4(TAG, "parseUIConfig, load gesture-oper view");
      if (!isPluginExist(TAG_CENTER_GESTURE_PROMPT)) {
        addPlugin(TAG_CENTER_GESTURE_PROMPT,CenterGesturePromptPlugin.createPlugin(context,uiConfig,videoConfig,container));
      }
      LogUtils.debug4(TAG, "parseUIConfig, load gesture-oper view finished");
    } else {
      LogUtils.debug4(TAG,"parseUIConfig, remove gesture-oper view");
      BaseUIPlugin pluginWithTAG = getPlugin(TAG_CENTER_GESTURE_PROMPT);
      if(pluginWithTAG != null) {
        container.removeView(pluginWithTAG);
        mControlMap.remove(TAG_CENTER_GESTURE_PROMPT);
      }
      LogUtils.debug4(TAG,"parseUIConfig, remove gesture-oper view finished");
    }

    //错误View =========>
    if (uiConfig.needErrorHint) {
      LogUtils.debug4(TAG, "parseUIConfig, load error-hint view");
      if (!isPluginExist(TAG_ERROR_HINT)) {
        addPlugin(TAG_ERROR_HINT,ErrorHintPlugin.createPlugin(context,uiConfig,videoConfig,container));
      }
      LogUtils.debug4(TAG, "parseUIConfig, load error-hint view finished");
    } else {
      LogUtils.debug4(TAG, "parseUIConfig, remove error-hint view");
      BaseUIPlugin pluginWithTAG = getPlugin(TAG_ERROR_HINT);
      if(pluginWithTAG != null) {
        container.removeView(pluginWithTAG);
        mControlMap.remove(TAG_ERROR_HINT);
      }
      LogUtils.debug4(TAG, "parseUIConfig, remove error-hint view finished");
    }

    //移动网络继续播放提示 =========>
    if (uiConfig.mobileNetHintLevel >= 2) {
      LogUtils.debug4(TAG, "parseUIConfig, load mobile-net-prompt view");
      if (!isPluginExist(TAG_NETWORK_PROMPT)) {
        addPlugin(TAG_NETWORK_PROMPT,MobileNetPromptPlugin.createPlugin(context,uiConfig,videoConfig,container));
      }
      LogUtils.debug4(TAG, "parseUIConfig, load mobile-net-prompt view finished");
    } else {
      LogUtils.debug4(TAG, "parseUIConfig, remove mobile-net-prompt view");
      BaseUIPlugin pluginWithTAG = getPlugin(TAG_NETWORK_PROMPT);
      if(pluginWithTAG != null) {
        container.removeView(pluginWithTAG);
        mControlMap.remove(TAG_NETWORK_PROMPT);
      }
      LogUtils.debug4(TAG, "parseUIConfig, remove mobile-net-prompt view finished");
    }

    //closeView =========>
    if (uiConfig.needCloseBtn) {
      LogUtils.debug4(TAG, "parseUIConfig, load close-btn view");
      if (!isPluginExist(TAG_CLOSE_BTN)) {
        addPlugin(TAG_CLOSE_BTN,CloseBtnPlugin.createPlugin(context,uiConfig,videoConfig,container));
      }
      LogUtils.debug4(TAG, "parseUIConfig, load close-btn view finished");
    } else {
      LogUtils.debug4(TAG, "parseUIConfig, remove close-btn view");
      BaseUIPlugin pluginWithTAG = getPlugin(TAG_CLOSE_BTN);
      if(pluginWithTAG != null) {
        container.removeView(pluginWithTAG);
        mControlMap.remove(TAG_CLOSE_BTN);
      }
      LogUtils.debug4(TAG, "parseUIConfig, remove close-btn view finished");
    }

    //ToptBackView =========>
    if (uiConfig.needBackView) {
      LogUtils.debug4(TAG, "parseUIConfig, load top-back view");
      if (!isPluginExist(TAG_TOP_TOOLBAR)) {
        addPlugin(TAG_TOP_TOOLBAR,TopToolbarPlugin.createPlugin(context,uiConfig,videoConfig,container));
      }
      LogUtils.debug4(TAG, "parseUIConfig, load top-back view finished");
    } else {
      LogUtils.debug4(TAG, "parseUIConfig, remove top-back view");
      BaseUIPlugin pluginWithTAG = getPlugin(TAG_TOP_TOOLBAR);
      if(pluginWithTAG != null) {
        container.removeView(pluginWithTAG);
        mControlMap.remove(TAG_TOP_TOOLBAR);
      }
      LogUtils.debug4(TAG, "parseUIConfig, remove top-back view finished");
    }

    //如果是优酷视频，添加水印  =========>
    if (uiConfig.needYoukuWaterMark) {
      LogUtils.debug4(TAG, "parseUIConfig, load youku-watermark view");
      if (!isPluginExist(TAG_WATERMARK_YK)) {
        addPlugin(TAG_WATERMARK_YK,WaterMarkPlugin.createPlugin(context,uiConfig,videoConfig,container));
      }
      LogUtils.debug4(TAG, "parseUIConfig, load youku-watermark view finished");
    } else {
      LogUtils.debug4(TAG, "parseUIConfig, remove youku-watermark view");
      BaseUIPlugin pluginWithTAG = getPlugin(TAG_WATERMARK_YK);
      if(pluginWithTAG != null) {
        container.removeView(pluginWithTAG);
        mControlMap.remove(TAG_WATERMARK_YK);
      }
      LogUtils.debug4(TAG, "parseUIConfig, remove youku-watermark view finished");
    }

    //是否显示调节倍速按钮  =========>
    if (uiConfig.showAdjustPlaySpeed) {
      LogUtils.debug4(TAG, "parseUIConfig, load adjust-play-speed view");
      if (!isPluginExist(TAG_PLAY_SPEED_ADJUST)) {
        // Custom speeds and titles are applied only when the plugin is first created. A later
        // inflate with different speeds leaves an existing plugin's speed list unchanged.
        AdjustPlaySpeedPlugin view = AdjustPlaySpeedPlugin.createPlugin(context, mPlayer, container);
        view.setCustomSpeedData(uiConfig.customSpeeds, uiConfig.customSpeedTitles);
        addPlugin(TAG_PLAY_SPEED_ADJUST,view);
      }
      LogUtils.debug4(TAG, "parseUIConfig, load adjust-play-speed view finished");
    } else {
      LogUtils.debug4(TAG, "parseUIConfig, remove adjust-play-speed view");
      BaseUIPlugin pluginWithTAG = getPlugin(TAG_PLAY_SPEED_ADJUST);
      if(pluginWithTAG != null) {
        container.removeView(pluginWithTAG);
        mControlMap.remove(TAG_PLAY_SPEED_ADJUST);
      }
      LogUtils.debug4(TAG, "parseUIConfig, remove adjust-play-speed view finished");
    }

    // Content security has no config flag. It is added on the first inflate and never removed by
    // this method.
    if (!isPluginExist(TAG_CONTENT_SECURITY) ) {
      addPlugin(TAG_CONTENT_SECURITY, ContentSecurityPlugin.createPlugin(context,uiConfig,videoConfig, container));
      LogUtils.debug4(TAG, "parseUIConfig, load content-security view finished");
    }

    // The loop runs over every registered plugin, including ones kept from earlier inflates and
    // ones added by callers, so re-inflating refreshes all of them with the current listener,
    // player and report event. Values set after this point reach plugins only by another route:
    // setBeeVideoPlayerListener pushes at once, setReportEvent does not.
    Set<String> keySet = mControlMap.keySet();
    if(keySet != null){
      for(String key : keySet){
        BaseUIPlugin controlView = mControlMap.get(key);
        if(controlView != null) {
          controlView.setBeeVideoPlayerListener(mPlayerListener);
          controlView.setPlayer(mPlayer);
          controlView.setReportEvent(mReportEvent);
        }
      }
    }
  }

  /**
   * False when the tag is empty or unregistered, otherwise whatever the plugin reports.
   */
  public boolean isControlShowing(String tag){
    BaseUIPlugin pluginWithTAG = getPlugin(tag);
    return pluginWithTAG != null && pluginWithTAG.isShowing();
  }

  /**
   * Broadcasts to every registered plugin, so each one can update its own play/pause appearance
   * from the same state.
   */
  public void notifyPlaying(boolean isPlaying){
    LogUtils.debug4(TAG, "notifyPlaying, playing=" + isPlaying);
    Set<String> keySet = mControlMap.keySet();
    if(keySet != null){
      for(String key : keySet){
        mControlMap.get(key).setPlaying(isPlaying);
      }
    }
  }

  /**
   * Broadcasts the seeking flag to every plugin. It is expected to be set to true at seek start
   * and back to false when the seek completes.
   */
  public void notifySeeking(boolean seeking){
    LogUtils.debug4(TAG, "notifySeeking, seeking=" + seeking);
    Set<String> keySet = mControlMap.keySet();
    if(keySet != null){
      for(String key : keySet){
        mControlMap.get(key).setIsSeeking(seeking);
      }
    }
  }

  /**
   * Called for each progress tick. Every plugin receives the same position, duration and buffer
   * percentage, in the units the player supplies.
   */
  public void notifyUpdateProgress(long progress, long duration, int bufferPercent){
    Set<String> keySet = mControlMap.keySet();
    if(keySet != null){
      for(String key : keySet){
        mControlMap.get(key).updateProgress(progress,duration,bufferPercent);
      }
    }
  }

  public synchronized void postEvent(PlayerEvent event) {

  }

  /**
   * Calls releaseControl on each plugin but keeps the registry entries and views, so getPlugin
   * still returns them afterwards.
   */
  public void releaseAllPlugins() {
    LogUtils.debug4(TAG, "releaseAllPlugins");
    Set<String> keySet = mControlMap.keySet();
    if(keySet != null){
      for(String key : keySet){
        mControlMap.get(key).releaseControl();
      }
    }
  }

  /**
   * Removes from both the registry and the container, but only after inflatePlugins has recorded a
   * container. Before that, the call leaves the plugin registered.
   */
  public void removePlugin(String tag){
    LogUtils.debug4(TAG, "removeUIPlugin, tag=" + tag);
    if (!isPluginExist(tag)) {
      return;
    }
    if (mContainer != null) {
      BaseUIPlugin childAt = mControlMap.get(tag);
      if (childAt != null) {
        mControlMap.remove(tag);
        mContainer.removeView(childAt);
      }
    }
  }

  /**
   * Removes the registry entry only. The view stays attached to the container and no longer
   * receives broadcasts.
   */
  public void removeViewWithTAG(String tag){
    if (!TextUtils.isEmpty(tag)) {
      if(getPlugin(tag) != null)
        mControlMap.remove(tag);
    }
  }

  /**
   * Stored for future inflates and also pushed at once into every plugin already registered, so
   * the listener can be swapped at any time.
   */
  public void setBeeVideoPlayerListener(BeeVideoPlayerListener listener) {
    this.mPlayerListener = listener;
    Set<String> keySet = mControlMap.keySet();
    if(keySet != null){
      for(String key : keySet){
        BaseUIPlugin controlView = mControlMap.get(key);
        if(controlView != null)
          controlView.setBeeVideoPlayerListener(mPlayerListener);
      }
    }
    LogUtils.debug4(TAG, "setBeeVideoPlayerListener, listener=" + listener);
  }

  /**
   * Only stored here. It takes effect when inflatePlugins next creates a place-holder plugin.
   */
  public void setGestureHandler(GestureHandle gestureHandler) {
    LogUtils.debug4(TAG, "setGestureHandler, handler=" + gestureHandler);
    this.mGestureHandler = gestureHandler;
  }

  /**
   * Only stored here. Plugins receive it at the end of the next inflatePlugins call.
   */
  public void setReportEvent(VideoReportEvent event){
    LogUtils.debug4(TAG, "setReportEvent, event=" + event);
    mReportEvent = event;
  }

  /**
   * hideLater is used only when showing, as the plugin's auto-hide request; hiding ignores it.
   * Unknown or empty tags are ignored silently.
   */
  public void showOrHidePlugin(String tag, boolean isShow, boolean hideLater, boolean withAnim){
    if (TextUtils.isEmpty(tag)) {
      return;
    }
    BaseUIPlugin childAt = mControlMap.get(tag);
    if (childAt != null) {
      LogUtils.debug4(TAG, "showOrHideView, tag=" + tag + ", show=" + isShow
          + ", autoHide=" + hideLater + ", animation=" + withAnim);
      if (isShow) {
        childAt.showControl(hideLater,withAnim);
      } else {
        childAt.hideControl(withAnim);
      }
    }
  }
}
