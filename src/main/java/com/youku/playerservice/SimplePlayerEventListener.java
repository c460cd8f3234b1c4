/*
 * Gives a do-nothing implementation of every PlayEventListener callback, so a subclass can
 * override only the events it cares about. Void callbacks have empty bodies and every boolean
 * callback returns false. No state is kept here, and nothing depends on the order in which the
 * player calls these methods.
 */
package com.youku.playerservice;

import android.media.MediaPlayer;

import com.alipay.uplayer.AssSubtitle;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;

/**
 * Holds no fields; all behavior comes from overrides in subclasses.
 */
public class SimplePlayerEventListener implements PlayEventListener {
	@Override
	public void onPreparing() {
		
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returns false unless overridden. The five-argument onError below is a separate callback
		// with its own empty body, so overriding one does not cover the other.
		return false;
	}

	@Override
	public void onError(MediaPlayer mp, int what, int extra, int what_outer, Object obj) {

	}

	@Override
	public void onInfo(int what, int extra, int frameIndex, Object obj) {
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	@Override
	public void onCurrentPositionUpdate(int position, int duration) {
		
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		
	}

	@Override
	public void onRelease() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onPause() {
		
	}

	/**
	 * This no-argument onStartLoading and the Object overload further down are separate methods.
	 * Overriding only one leaves the other as a no-op.
	 */
	@Override
	public void onStartLoading() {
		
	}

	/**
	 * The end-of-loading event only arrives in this Object form; the extra argument is ignored
	 * here.
	 */
	@Override
	public void onEndLoading(Object extra) {
	}

	@Override
	public void onStartLoading(Object extra) {
		
	}

	@Override
	public void onSpeedUpdate(int speed) {
		
	}

	@Override
	public void onCountUpdate(int count) {
		
	}

	@Override
	public void onGetVideoInfoSuccess(SdkVideoInfo videoInfo) {
		
	}

	@Override
	public void onGetVideoInfoFailed(VideoRequestError error) {
	}

	@Override
	public void onNotifyChangeVideoQuality() {

	}

	@Override
	public void onQualityChangeSuccess() {

	}

	@Override
	public void onScreenShotFinished() {

	}

	@Override
	public void onScreenShotError(int error) {

	}

	@Override
	public void onScreenShotProgress(int progress) {

	}

	@Override
	public void onCombineVideoFinish() {

	}

	@Override
	public void onCombineError(int error) {

	}

	@Override
	public void onCombineProgress(int progress) {

	}

	@Override
	public void onChangeLanguage(String oldLang, String newLang) {

	}

	@Override
	public boolean onStartPlayAD(int position) {
		// All six ad start and end callbacks, for pre, mid and post ads, return false in this base
		// class.
		return false;
	}

	@Override
	public boolean onEndPlayAD(int position) {
		return false;
	}

	@Override
	public boolean onStartPlayMidAD(int position) {
		return false;
	}

	@Override
	public boolean onEndPlayMidAD(int position) {
		return false;
	}

	@Override
	public boolean onStartPlayPostAD(int position) {
		return false;
	}

	@Override
	public boolean onEndPlayPostAD(int position) {
		return false;
	}

	@Override
	public void onSeekTo() {
		
	}

	@Override
	public void onRePlay() {
		
	}

	@Override
	public void onPreviewChange(Object para) {
		
	}
	
	@Override
	public void onPreviewEnd() {
		
	}

	/**
	 * The new PlayVideoInfo is ignored here; a subclass must override this to see request details.
	 */
	@Override
	public void onNewRequest(PlayVideoInfo videoInfo) {
		
	}

	/**
	 * Both slice callbacks ignore uiIndex and realIndex here.
	 */
	@Override
	public void onVideoSliceStart(int uiIndex, int realIndex) {
	}

	@Override
	public void onVideoSliceEnd(int uiIndex, int realIndex) {
	}
	
	@Override
	public void onNoTrackStartLoading() {
		
	}

	@Override
	public void onNoTrackEndLoading() {
		
	}

	@Override
	public void onRealVideoStart(int position, int duration) {
		
	}

	@Override
	public void onRealVideoCompletion() {
		
	}

	@Override
	public void onPlayerDestroy() {
		
	}

	@Override
	public void onQualitySmoothChangeFail() {
		
	}

	/**
	 * The twenty and sixty heartbeat callbacks are separate methods and are both empty by default.
	 */
	@Override
	public void onPlayHeartTwentyInterval() {
		
	}

	@Override
	public void onPlayHeartSixtyInterval() {
		
	}

	@Override
	public void onTimeOut() {
		
	}

	/**
	 * Subtitle updates are dropped unless a subclass overrides this.
	 */
	@Override
	public void onSubtitleUpdate(AssSubtitle subtitle) {
	}

	/**
	 * Like every callback in this class, this does nothing by default.
	 */
	@Override
	public void onLoadingMidADStart() {

	}
}
