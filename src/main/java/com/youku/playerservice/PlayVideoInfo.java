/*
 * Holds the parameters of one play request as a mutable bag of fields. Most fields are public and
 * also have getters and setters. Most setters return this so calls can be chained, but setDrmKey,
 * setSegsTotalVideoMilliSeconds, setStartTime, setStreamSegList and setVideoSize return void. No
 * setter validates its input. Static constants name the play modes, and one static, non-final
 * string is shared by every instance.
 */
package com.youku.playerservice;

import android.os.Bundle;

import com.youku.playerservice.data.StreamSegItem;

import java.util.List;
import java.util.Map;

public class PlayVideoInfo {
	/**
	 * Not final, so setPlayerTypeInline changes the value seen by every caller in the process, not
	 * just by one instance.
	 */
	public static String PLAYER_TYPE_INLINE = "inline";

	/**
	 * Play-mode values defined here are 1, 2, 4 and 5, and each has a static getter.
	 */
	public static final int PLAY_DOWNLOAD_OFFLINE = 1;

	public static String getPlayerTypeInline() {
		return PLAYER_TYPE_INLINE;
	}

	public static int getPlayDownloadOffline() {
		return PLAY_DOWNLOAD_OFFLINE;
	}

	/**
	 * The constants below are compile-time constants, so these getters return the same value
	 * however the class is loaded.
	 */
	public static int getPlayOnline() {
		return PLAY_ONLINE;
	}

	public static int getPlayLive() {
		return PLAY_LIVE;
	}

	public static int getPlayUserFile() {
		return PLAY_USER_FILE;
	}

	public static void setPlayerTypeInline(String inlineType) {
		PLAYER_TYPE_INLINE = inlineType;
	}

	public static final int PLAY_ONLINE = 2;
	public static final int PLAY_LIVE = 4;
	public static final int PLAY_USER_FILE = 5;

	@Deprecated
	public PlayVideoInfo() {

	}

	/**
	 * Only vid is set; every other field keeps its declared default.
	 */
	public PlayVideoInfo(String vid) {
		this.vid = vid;
	}

	public String vid;

	public String sessionid;
	/**
	 * 下载m3u8地址
	 */
	public String url;
	public String src;
	/**
	 * A size of 0 is the default until setVideoSize is called.
	 */
	public long videoSize = 0;
	@Deprecated
	public int tudouquality;
	public String ucParam = null;
	/**
	 * A requested quality of 3 is used unless setRequestQuality replaces it.
	 */
	public int mRequestQuality = 3;
	/**
	 * The default point of -1 is distinct from any real non-negative point.
	 */
	public int point = -1;
	public int mStartTime = 0;
	/**
	 * False by default, and readable only through isSkipHeadTail.
	 */
	private boolean mIsSkipHeadTail;
	public String title;
	public String password;
	//=====================================================================================
	// 广告相关参数
	public String adParam;
	public String adMid;
	public String adExt;
	public String adPause;
	/**
	 * The setter keeps the caller's map itself, so later changes to that map show here.
	 */
	public Map<String, String> adMap;
	//======================================================================================
	/**
	 * 是否播放本地离线文件
	 */
	public boolean isLocal;
	@Deprecated
	public boolean isTudouAlbum;
	@Deprecated
	public boolean isSubject;
	@Deprecated
	public long danmakuShownTime = 0;
	//======================================================================================
	public String playlistId;
	public String playlistCode;
	public String coverImageUrl;
	public String languageCode;
	public boolean isCache;
	public String ak;
	//======================================================================================
	@Deprecated
	public int waterMarkType;
	@Deprecated
	public boolean isWaterMark = true;
	@Deprecated
	public int wt = 0;
	/**
	 * Watermark is on by default; setHasWatermark(false) turns it off and returns this.
	 */
	private boolean hasWatermark = true;
	public boolean noPause;
	public int mPlayType;
	public boolean noMid;
	/**
	 * Unlike most fields these are private, so they are read and written only through
	 * getCkey/setCkey and getPsid/setPsid.
	 */
	private String mCkey;
	private String mPsid;
	/**
	 * 是否播放直播回看或预告视频
	 */
	public boolean isLivePlayBackOrPreview;
	public boolean playDirectly;
	public boolean playWithoutAudioFocus;

	public int autoPlay;

	public int videoStage;

	/**
	 * Public field with a void setter, so it can also be written directly.
	 */
	public long mSegsTotalVideoMilliSeconds;

	public boolean noAdv;

	public boolean wrapUrlToM3U8;

	public String playerType;

	private String mDrmKey;

	public boolean notRequest265;

	private int mFileType;

	private String showId;

	/**
	 * Starts at 1 and has no accessor in this class, so it is read and written as a field.
	 */
	public int mDrmType = 1;

	public String vvSourceForShortVideo;
	public String albumID;
	public String mSource;

	public boolean panorama;

	public List<StreamSegItem> mStreamSegList;

	@Deprecated
	public String ccode;
	@Deprecated
	public boolean isFromYouku;

	/**
	 * Created once per instance and never replaced. getExtras hands out this same Bundle, so
	 * callers add entries to it directly.
	 */
	private Bundle mExtras = new Bundle();

	public String getAdExt() {
		return adExt;
	}

	public Map<String, String> getAdMap() {
		return adMap;
	}

	public String getAdMid() {
		return adMid;
	}

	public String getAdParam() {
		return adParam;
	}

	public String getAdPause() {
		return adPause;
	}

	public String getAk() {
		return ak;
	}

	public String getAlbumID() {
		return albumID;
	}


	public int getAutoPlay() {
		return autoPlay;
	}

	public String getCkey() {
		return mCkey;
	}

	public String getCoverImageUrl() {
		return coverImageUrl;
	}

	public String getDrmKey() {
		return mDrmKey;
	}

	public Bundle getExtras() {
		// Returns the live Bundle rather than a copy made here.
		return mExtras;
	}

	public int getFileType() {
		return mFileType;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public String getPassword() {
		return password;
	}

	public int getPlayType() {
		return mPlayType;
	}

	public String getPlayerType() {
		return playerType;
	}

	public String getPlaylistCode() {
		return playlistCode;
	}

	public String getPlaylistId() {
		return playlistId;
	}

	public int getPoint() {
		return point;
	}

	public String getPsid() {
		return mPsid;
	}

	public int getRequestQuality() {
		return mRequestQuality;
	}

	public boolean isHasWatermark() {
		return hasWatermark;
	}

	public PlayVideoInfo setHasWatermark(boolean hasWatermark) {
		this.hasWatermark = hasWatermark;
		return this;
	}

	public long getSegsTotalVideoMilliSeconds() {
		return mSegsTotalVideoMilliSeconds;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getShowId() {
		return showId;
	}

	public String getSource() {
		return mSource;
	}

	public String getSrc() {
		return src;
	}

	public int getStartTime() {
		return mStartTime;
	}

	public List<StreamSegItem> getStreamSegList() {
		return mStreamSegList;
	}

	public String getTitle() {
		return title;
	}

	public String getUcParam() {
		return ucParam;
	}

	public String getUrl() {
		return url;
	}

	public String getVid() {
		return vid;
	}

	public long getVideoSize() {
		return videoSize;
	}

	public int getVideoStage() {
		return videoStage;
	}

	public String getVvSourceForShortVideo() {
		return vvSourceForShortVideo;
	}

	public boolean isCache() {
		return isCache;
	}

	public boolean isLivePlayBackOrPreview() {
		return isLivePlayBackOrPreview;
	}

	public boolean isLocal() {
		// Both isLocal and isLocalPlay read the same field.
		return isLocal;
	}

	public boolean isLocalPlay() {
		// Same result as isLocal.
		return isLocal;
	}

	public boolean isNoAdv() {
		return noAdv;
	}

	public boolean isNoMid() {
		return noMid;
	}

	public boolean isNoPause() {
		return noPause;
	}

	public boolean isNotRequest265() {
		return notRequest265;
	}

	public boolean isPanorama() {
		return panorama;
	}

	public boolean isPlayDirectly() {
		return playDirectly;
	}

	public boolean isPlayWithoutAudioFocus() {
		return playWithoutAudioFocus;
	}

	public boolean isSkipHeadTail() {
		return mIsSkipHeadTail;
	}

	public PlayVideoInfo setAdExt(String adExt) {
		this.adExt = adExt;
		return this;
	}

	public PlayVideoInfo setAdMap(Map<String, String> adMap) {
		this.adMap = adMap;
		return this;
	}

	public PlayVideoInfo setAdMid(String adMid) {
		this.adMid = adMid;
		return this;
	}

	public PlayVideoInfo setAdParam(String adParam) {
		this.adParam = adParam;
		return this;
	}

	public PlayVideoInfo setAdPause(String adPause) {
		this.adPause = adPause;
		return this;
	}

	public PlayVideoInfo setAk(String ak) {
		this.ak = ak;
		return this;
	}

	public PlayVideoInfo setAlbumID(String albumID) {
		this.albumID = albumID;
		return this;
	}

	public PlayVideoInfo setAutoPlay(int autoPlay) {
		this.autoPlay = autoPlay;
		return this;
	}

	public PlayVideoInfo setCache(boolean isCache) {
		this.isCache = isCache;
		return this;
	}

	public PlayVideoInfo setCkey(String ckey) {
		mCkey = ckey;
		return this;
	}

	public PlayVideoInfo setCoverImageUrl(String coverImageUrl) {
		this.coverImageUrl = coverImageUrl;
		return this;
	}

	public void setDrmKey(String drmkey, String publicKey, String adpKey) {
		// A null drmkey leaves any earlier value unchanged. Otherwise the three parts are joined
		// with commas, so ("a", "b", "c") gives "a,b,c". Returns void, so it ends a chain.
		if (drmkey != null) {
			this.mDrmKey = drmkey + ',' + publicKey + ',' + adpKey;
		}
	}

	public PlayVideoInfo setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
		return this;
	}

	public PlayVideoInfo setLivePlayBackOrPreview(boolean isLivePlayBackOrPreview) {
		this.isLivePlayBackOrPreview = isLivePlayBackOrPreview;
		return this;
	}

	public PlayVideoInfo setLocal(boolean isLocal) {
		this.isLocal = isLocal;
		return this;
	}

	public PlayVideoInfo setNoAdv(boolean noAdv) {
		this.noAdv = noAdv;
		return this;
	}

	public PlayVideoInfo setNoMid(boolean noMid) {
		this.noMid = noMid;
		return this;
	}

	public PlayVideoInfo setNoPause(boolean noPause) {
		this.noPause = noPause;
		return this;
	}

	public PlayVideoInfo setNotRequest265(boolean not265) {
		notRequest265 = not265;
		return this;
	}

	public PlayVideoInfo setPanorama(boolean panorama) {
		this.panorama = panorama;
		return this;
	}

	public PlayVideoInfo setPassword(String password) {
		this.password = password;
		return this;
	}

	public PlayVideoInfo setPlayDirectly(boolean playDirectly) {
		this.playDirectly = playDirectly;
		return this;
	}

	public PlayVideoInfo setPlayType(int playType) {
		mPlayType = playType;
		return this;
	}

	public PlayVideoInfo setPlayWithoutAudioFocus(boolean playWithoutAudioFocus) {
		this.playWithoutAudioFocus = playWithoutAudioFocus;
		return this;
	}

	public PlayVideoInfo setPlayerType(String playerType) {
		this.playerType = playerType;
		return this;
	}

	public PlayVideoInfo setPlaylistCode(String playlistCode) {
		this.playlistCode = playlistCode;
		return this;
	}

	public PlayVideoInfo setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
		return this;
	}

	public PlayVideoInfo setPoint(int point) {
		this.point = point;
		return this;
	}

	public PlayVideoInfo setPsid(String psid) {
		mPsid = psid;
		return this;
	}

	public PlayVideoInfo setRequestQuality(int quality) {
		mRequestQuality = quality;
		return this;
	}

	public void setSegsTotalVideoMilliSeconds(long segsTotalVideoMilliSeconds) {
		// Void return, so it cannot be chained.
		mSegsTotalVideoMilliSeconds = segsTotalVideoMilliSeconds;
	}

	public PlayVideoInfo setSessionid(String sessionid) {
		this.sessionid = sessionid;
		return this;
	}

	public PlayVideoInfo setShowId(String showid) {
		showId = showid;
		return this;
	}

	/**
	 * 是否忽略头尾
	 */
	public PlayVideoInfo setSkipHeadTail(boolean isSkip) {
		mIsSkipHeadTail = isSkip;
		return this;
	}

	public PlayVideoInfo setSource(String source) {
		mSource = source;
		return this;
	}

	public PlayVideoInfo setSrc(String src) {
		this.src = src;
		return this;
	}

	public void setStartTime(int startTime) {
		// Void return, unlike most setters here.
		mStartTime = startTime;
	}

	public void setStreamSegList(List<StreamSegItem> streamSegList) {
		// Keeps the caller's list itself, and getStreamSegList returns that same list.
		mStreamSegList = streamSegList;
	}

	public PlayVideoInfo setTitle(String title) {
		this.title = title;
		return this;
	}

	public PlayVideoInfo setUcParam(String ucParam) {
		this.ucParam = ucParam;
		return this;
	}

	public PlayVideoInfo setUrl(String url) {
		// Stores the URL as given, with no check for null or empty.
		this.url = url;
		return this;
	}

	public PlayVideoInfo setVid(String vid) {
		this.vid = vid;
		return this;
	}

	public void setVideoSize(long videoSize) {
		this.videoSize = videoSize;
	}

	public PlayVideoInfo setVideoStage(int stage) {
		videoStage = stage;
		return this;
	}

	public PlayVideoInfo setVvSourceForShortVideo(String vvSource) {
		vvSourceForShortVideo = vvSource;
		return this;
	}

	public PlayVideoInfo setWrapUrlToM3U8(boolean wrapUrlToM3U8) {
		this.wrapUrlToM3U8 = wrapUrlToM3U8;
		return this;
	}
}
