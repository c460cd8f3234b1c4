/*
 * Holds what the player needs to play one video: where it comes from, its metadata, its DRM keys
 * and the list of bit streams it can switch between. A constructor fixes the play type, which is a
 * server (UPS) response, a direct URL or a ready segment list. For server playback,
 * setUPSVideoInfo parses the response in a fixed order and then picks the current BitStream from
 * the requested quality and audio language. Later calls such as getDrmKey, getVRType, isMultiCDN
 * and getBitStreamByQuality read that current stream, mBitStreamList and the stored response.
 * Nearest-quality searches compare QualityWeight weights rather than the raw quality codes.
 */
package com.youku.playerservice.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.player.util.Logger;
import com.alipay.uplayer.MediaPlayerProxy;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.DrmManager;
import com.youku.playerservice.util.ListUtils;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.TLogUtil;
import com.youku.upsplayer.module.AfterVideoInfo;
import com.youku.upsplayer.module.Controller;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Fee;
import com.youku.upsplayer.module.Pay;
import com.youku.upsplayer.module.PreVideoInfo;
import com.youku.upsplayer.module.PreVideoSegs;
import com.youku.upsplayer.module.SceneContent;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.Trial;
import com.youku.upsplayer.module.User;
import com.youku.upsplayer.module.UtAntiTheaftBean;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.module.VipPayInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkVideoInfo {
    private static final String TAG = "SdkVideoInfo-UpsService";

    /**
     * Quality codes shared with MediaMap format values; mediaFormat.format is compared with these
     * and becomes a BitStream's quality type. The numeric order does not follow the resolution
     * order used in getMinVideoResolution (HD3 972, HD2 648, HD 486, others 432), so never compare
     * codes with < or >; use QualityWeight for distance.
     */
    public interface VideoQuality {
        int VIDEO_QUALITY_UNKNOWN = -1;
        int VIDEO_QUALITY_HD2 = 0;
        int VIDEO_QUALITY_HD = 1;
        int VIDEO_QUALITY_SD = 2;
        int VIDEO_QUALITY_AUTO = 3;
        int VIDEO_QUALITY_HD3 = 4;
        int VIDEO_QUALITY_3GPHD = 5;
        int VIDEO_QUALITY_SOUND = 9;
        int VIDEO_QUALITY_DOLBY = 99;
    }

    /**
     * The play type decides which source fields matter: mDirectUrl for types 2 and 4,
     * mStreamSegList with mSegsTotalVideoMilliSeconds for type 3, and the parsed UPS response for
     * type 1.
     */
    public static final int VIDEO_TYPE_UPS = 1;
    public static final int VIDEO_TYPE_DIRECT = 2;
    public static final int VIDEO_TYPE_STREAM_SEG_LIST = 3;
    public static final int VIDEO_TYPE_DIRECT_BY_M3U8 = 4;

    /**
     * Starting gap for the nearest-quality searches. Every weight below is at most 0x20, so any
     * gap between two weights is at most 31; the first candidate whose quality differs always
     * beats this starting value.
     */
    public static int QUALITY_WEIGHT_MAX_GAP = 100;

    /**
     * Weights are distinct powers of two ranked 3GP < SD < HD < HD2 < HD3 < VIDEO_QUALITY_DOLBY,
     * so their absolute difference acts as a distance. From HD (4): SD (2) is 2 away, 3GP (1) is 3
     * away and HD2 (8) is 4 away, so SD and even 3GP are preferred over HD2.
     */
    private static QualityWeight QUALITY_WEIGHT_3GP = new QualityWeight(5, 0x1);
    private static QualityWeight QUALITY_WEIGHT_SD = new QualityWeight(2, 0x2);
    private static QualityWeight QUALITY_WEIGHT_HD = new QualityWeight(1, 0x4);
    private static QualityWeight QUALITY_WEIGHT_HD2 = new QualityWeight(0, 0x8);
    private static QualityWeight QUALITY_WEIGHT_HD3 = new QualityWeight(4, 0x10);
    private static QualityWeight QUALITY_WEIGHT_DOLBY = new QualityWeight(99, 0x20);

    /**
     * Quality of the locally cached copy; isPlayingCacheQuality compares it with mCurrentQuality,
     * and isCached needs that match as well as mIsCache.
     */
    public int mCacheVideoQuality = -1;

    public int preVideoDuration = 0;
    public int afterVideoDuration = 0;

    public boolean mUpsV2Compressed = false;
    public String xMassStatInfo;
    // 视频类型：正常视频，直接播放的视频，直接播放有时间的视频
    private int mPlayVideoType;
    public UtAntiTheaftBean antiTheaftBean = new UtAntiTheaftBean();

    /**
     * Segment list used only in VIDEO_TYPE_STREAM_SEG_LIST mode; UPS bit streams keep their own
     * segment lists inside each BitStream.
     */
    protected List<StreamSegItem> mStreamSegList;
    protected long mSegsTotalVideoMilliSeconds;

    /**
     * The stream being played. getDrmKey, getDrmSkipCnt, getVRMode, getVRType,
     * getCurrentLanguageCode and isMultiCDN all read it, so changing it changes their results.
     */
    private BitStream mCurrentBitStream;
    protected VideoInfo mUPSVideoInfo;
    /**
     * Head and tail data come from the response's dvd block; the times are compared directly with
     * mDuration and mProgress in getTailDuration and setPlayHistory, so all of them are read in
     * the same unit.
     */
    private boolean mHasHead;
    private boolean mHasTail;
    private int mHeaderTime;
    private int mTailTime;
    /**
     * Milliseconds, built from the response's whole seconds in constructBasicInfo.
     */
    private int mDuration;
    private String mVid;
    private String mVidDecode;
    private String mChannelId;
    private String mSChannelId;
    private String mShowId;
    private String mShowName;
    private String mShowThumbUrl;
    private String mShowVThumbUrl;
    private boolean mIsExclusive;
    private String mCopyRight;

    private String mPlaylistId;
    private String mCCode;
    /**
     * 视频标题
     */
    private String mTitle;
    private String mSrc;
    /**
     * 开始播放时间
     */
    private int mStartTime = 0;
    /**
     * 是否打开了“跳过片头片尾”
     */
    private boolean mIsSkipHeadTail = false;
    /**
     * 播放进度
     */
    private int mProgress = 0;

    private boolean mIsRTMP = false;
    private boolean mIsPanorama;
    private boolean mIsUseQxd = false;

    // 最原始设置下来的码率
    private int mRequestQuality = -1;
    protected String mLastPsid;

    // 当前播放码率
    private int mCurrentQuality = -1;
    // 用户选择清晰度时，首选的音频（语种）
    private String mRequestLanguageCode = "";
    /**
     * Filled by constructBitStreamList: H.265 streams first, then H.264 streams whose quality no
     * H.265 stream already covers.
     */
    private List<BitStream> mBitStreamList = new ArrayList<BitStream>();
    private boolean mIsFirstLoaded = false;
    private boolean mIsSendVVEnd = false;
    private boolean mIsSendVV = false;
    private PayInfo mPayInfo;
    private String mFirstSubtitleUrl;
    private String mSecondSubtitleUrl;
    protected String mDirectUrl;
    protected boolean mIsDownloading;
    private boolean mIsCache;
    private boolean mIsHLS;
    protected String mProgramId;
    private PlayTimeTrack mPlayTimeTrack;
    private int mStreamMode;
    private boolean mIsVerticalVideo;
    /**
     * Starts from PlayVideoInfo and is replaced by the show's stage when a show block is parsed.
     */
    private int mVideoStage = 0;
    private List<String> mShowKinds;
    private String mPassword;
    private String mCDNIP = "";
    private boolean notRequest265;
    protected int mShowVideoSeq;
    private PlayVideoInfo mPlayVideoInfo;
    private String mPlayType;
    private int isRtmpe = 0;
    // -1 表示尚未计算
    private int isMultiCDN = -1;

    /**
     * DRM key maps are keyed by quality code followed by the audio language, or the bare code when
     * there is no language; quality 1 with language "en" gives "1en". setDrmArray writes them and
     * getDrmKey and getDrmSkipCnt rebuild the same key from the current stream.
     */
    private Map<String, String> mDrmKeyMap = new HashMap<String, String>();
    private Map<String, Integer> mDrmSkipCntMap = new HashMap<String, Integer>();
    /**
     * Returned by getDrmKey only when no bit stream is current and a direct URL is set.
     */
    private String mDirectUrlDrmKey = null;
    private String mUpsRawData;
    private int mUpsInterfaceVersion = 1;
    private boolean isSelfDrm;
    private boolean isBusinessfDrm;
    private static final String SELF_DRM = "copyrightDRM";
    private static final String BUSINESS_DRM = "chinaDRM";
    private int mDrmType = 1;
    /**
     * Used by getExtras only when no PlayVideoInfo is attached.
     */
    private Bundle mExtras = new Bundle();
    /**
     * Set while building the stream list from a stream mapped to VIDEO_QUALITY_DOLBY; stays null
     * when none is found.
     */
    private String dolbyStreamType;

    /**
     * Stream type names that make isDolby true when the response lists one of them for the current
     * audio language.
     */
    private List<String> dolbyList = new ArrayList<String>() {{
        add("mp4hd3v2sdr_dolby");
        add("mp5hd3v2vision_atmos");
        add("mp5hd3v2vision_dolby");
        add("mp5hd3v2hdr_dolby");
        add("mp5hd3v2hdr_atmos");
        add("mp4hd3v2sdr_atmos");
    }};

    /**
     * Bare instance for server playback; vid, qualities and the response must be supplied later
     * through setters and setUPSVideoInfo.
     */
    public SdkVideoInfo() {
        mPlayVideoType = VIDEO_TYPE_UPS;
    }

    /**
     * Copies the request's settings; the argument must be non-null. A direct URL wins over a
     * segment list when both are set, and in segment-list mode the start time replaces the point
     * as start and progress.
     */
    public SdkVideoInfo(PlayVideoInfo playVideoInfo) {
        this.mPlayVideoInfo = playVideoInfo;
        mVid = playVideoInfo.vid;
        mRequestQuality = playVideoInfo.getRequestQuality();
        mCurrentQuality = playVideoInfo.getRequestQuality();
        mStartTime = playVideoInfo.getPoint();
        mProgress = playVideoInfo.getPoint();
        mDrmType = playVideoInfo.mDrmType;
        setVideoStage(playVideoInfo.getVideoStage());
        setPlaylistId(playVideoInfo.getPlaylistId());
        setShowId(playVideoInfo.getShowId());
        setSkipHeadTail(playVideoInfo.isSkipHeadTail());
        setPassword(playVideoInfo.getPassword());
        setNotRequest265(playVideoInfo.isNotRequest265());
        setRequestLanguageCode(playVideoInfo.getLanguageCode());
        // Direct playback needs both the flag and a URL; wrapUrlToM3U8 selects type 4 instead of
        // type 2.
        if (playVideoInfo.isPlayDirectly() && playVideoInfo.getUrl() != null) {
            mPlayVideoType = playVideoInfo.wrapUrlToM3U8 ? VIDEO_TYPE_DIRECT_BY_M3U8 : VIDEO_TYPE_DIRECT;
            mDirectUrl = playVideoInfo.getUrl();
        } else if (playVideoInfo.isPlayDirectly() && playVideoInfo.getStreamSegList() != null) {
            mPlayVideoType = VIDEO_TYPE_STREAM_SEG_LIST;
            mStreamSegList = playVideoInfo.getStreamSegList();
            mSegsTotalVideoMilliSeconds = playVideoInfo.getSegsTotalVideoMilliSeconds();
            mStartTime = playVideoInfo.getStartTime();
            mProgress = playVideoInfo.getStartTime();
        } else {
            mPlayVideoType = VIDEO_TYPE_UPS;
        }
    }

    /**
     * Direct-URL playback; nothing else is filled, so quality, metadata and bit-stream calls
     * return defaults.
     */
    public SdkVideoInfo(String directUrl, boolean wrapUrlToM3U8) {
        this.mDirectUrl = directUrl;
        mPlayVideoType = wrapUrlToM3U8 ? VIDEO_TYPE_DIRECT_BY_M3U8 : VIDEO_TYPE_DIRECT;
    }

    /**
     * Segment-list playback with a known total length in milliseconds; the start time also becomes
     * the initial progress.
     */
    public SdkVideoInfo(List<StreamSegItem> streamSegList, long totalVideoMilliSeconds, int startTime) {
        this.mStreamSegList = streamSegList;
        this.mSegsTotalVideoMilliSeconds = totalVideoMilliSeconds;
        mPlayVideoType = VIDEO_TYPE_STREAM_SEG_LIST;
        this.mStartTime = startTime;
        mProgress = startTime;
    }

    /**
     * Server playback request; mCurrentQuality stays -1 until setUPSVideoInfo or
     * setCurrentBitStream picks a stream.
     */
    public SdkVideoInfo(String vid, int requestQuality, int startTime) {
        this.mVid = vid;
        this.mRequestQuality = requestQuality;
        this.mStartTime = startTime;
        mProgress = startTime;
        mPlayVideoType = VIDEO_TYPE_UPS;
    }

    public int getPlayVideoType() {
        return mPlayVideoType;
    }

    public void setPlayVideoType(int playVideoType) {
        this.mPlayVideoType = playVideoType;
    }

    public String getDirectUrl() {
        return mDirectUrl;
    }

    public void setDirectUrl(String directUrl) {
        this.mDirectUrl = directUrl;
    }

    public PlayVideoInfo getPlayVideoInfo() {
        return mPlayVideoInfo;
    }

    public void setDirectUrlDrmKey(String drmKey) {
        mDirectUrlDrmKey = drmKey;
    }

    /**
     * Synchronized and order-sensitive; videoInfo must be non-null. constructBasicInfo must run
     * before constructBitStreamList because it sets the RTMP flag, and constructSubtitle must run
     * before it because H.265 streams are dropped when a first subtitle URL exists. Language
     * selection comes last because it needs mVid, which constructBasicInfo replaces with the
     * response's encoded id, and the dvd audio list.
     */
    public synchronized void setUPSVideoInfo(Context context, VideoInfo videoInfo) {
        Logger.d(TAG, "setUpsVideoInfo, videoInfo=" + videoInfo);
        mUPSVideoInfo = videoInfo;
        // 1. parseController
        parseController(videoInfo.getController());

        // 2. constructBasicInfo
        constructBasicInfo(videoInfo.getVideo());

        // 3. constructBitStreamList
        // 3.1: constructSubtitle
        constructSubtitle(videoInfo);

        // 3.2 construct BitStream
        constructBitStreamList();

        // 4. constructHeadAndTail
        constructHeadAndTail(videoInfo.getDvd());

        // 5. constructPayInfo
        constructPayInfo(videoInfo.getPay(), videoInfo.getFee(), videoInfo.getShow(), videoInfo.getUser(), videoInfo.getTrial());

        // 6. constructShow
        constructShow(videoInfo.getShow());

        // 7. setCurrentBitStream
        String preferredLanguage = getCurrentLangCode(videoInfo);
        // Selection starts from mRequestQuality, not the last played quality. When the stream list
        // is empty this yields null and mCurrentQuality keeps its earlier value.
        BitStream bitStream = getBitStreamByQuality(context, mRequestQuality, preferredLanguage);
        mCurrentBitStream = bitStream;
        if (mCurrentBitStream != null) {
            mCurrentQuality = mCurrentBitStream.getQualityType();
        }
        Logger.d(TAG, "setUpsVideoInfo finished, mCurrentBitStream=" + mCurrentBitStream);
    }

    @Deprecated
    private void parseController(Controller controller) {
        if (null != controller) {
            if ("1".equals(controller.is_phone_stream))
                mIsVerticalVideo = true;
            mStreamMode = controller.stream_mode;
        }
    }


    /**
     * Does nothing for a null video, which leaves title, duration and the RTMP and panorama flags
     * at their earlier values. mVid is overwritten with the response's encoded id, replacing the
     * id passed in.
     */
    private void constructBasicInfo(Video video) {
        if (video == null) {
            return;
        }
        mTitle = video.title;
        mVidDecode = String.valueOf(video.id);
        mVid = video.encodeid;
        mChannelId = video.category_letter_id;
        // Only the first subcategory is used, and only when it is non-null.
        if (video.subcategories != null && video.subcategories.length > 0) {
            if (video.subcategories[0] != null) {
                mSChannelId = video.subcategories[0].id;
            }
        }

        // The seconds are cast to int before scaling, so the fraction is dropped: 125.7 s becomes
        // 125000 ms.
        mDuration = ((int) video.seconds) * 1000;
        if (!TextUtils.isEmpty(video.transfer_mode)) {
            // Only the exact value "rtmp" sets the flag; it is never cleared here.
            if ("rtmp".equals(video.transfer_mode)) {
                mIsRTMP = true;
            }
        }
        String[] video_type = video.type;
        if (video_type != null) {
            for (String str : video_type) {
                if ("panorama".equals(str)) {
                    mIsPanorama = true;
                    break;
                }
            }
        }
        Logger.d(TAG, "constructBasicInfo" +
                ", mTitle=" + mTitle +
                ", mVid=" + mVid +
                ", mChannelId=" + mChannelId +
                ", mDuration=" + mDuration +
                ", mIsPanorama=" + mIsPanorama);
    }

    /**
     * One subtitle becomes the first URL. With two or more, index 0 is first and index 1 second,
     * unless index 1 is "chs", which swaps them: [en, chs] gives first chs and second en. Entries
     * after index 1 are ignored.
     */
    private void constructSubtitle(VideoInfo videoInfo) {
        if (videoInfo.getSubtitles() != null && videoInfo.getSubtitles().length > 0) {
            if (videoInfo.getSubtitles().length == 1) {
                setFirstSubtitleUrl(videoInfo.getSubtitles()[0].url);
            }
            if (videoInfo.getSubtitles().length > 1) {
                setFirstSubtitleUrl(videoInfo.getSubtitles()[0].url);
                if ("chs".equals(videoInfo.getSubtitles()[1].subtitle_lang)) {
                    setFirstSubtitleUrl(videoInfo.getSubtitles()[1].url);
                    setSecondSubtitleUrl(videoInfo.getSubtitles()[0].url);
                } else {
                    setSecondSubtitleUrl(videoInfo.getSubtitles()[1].url);
                }
            }
        }
    }

    /**
     * A fresh PayInfo replaces the old one on every call, even when every block is null, so
     * getPayInfo is non-null after setUPSVideoInfo.
     */
    private void constructPayInfo(Pay pay, Fee fee, Show show, User user, Trial trial) {
        mPayInfo = new PayInfo();

        if (pay != null) {
            mPayInfo.play = pay.can_play;
            // Numeric values are stored as their string forms.
            mPayInfo.oriprice = String.valueOf(pay.price);
            mPayInfo.duration = String.valueOf(pay.duration);
        }
        if (fee != null) {
            if (fee.paid_type != null) {
                mPayInfo.payType = new ArrayList<String>(Arrays.asList(fee.paid_type));
            }
        }
        if (show != null) {
            mPayInfo.showid = show.encodeid;
            mPayInfo.showname = show.title;
            mPayInfo.paid = show.video_pay;
        }
        if (user != null) {
            mPayInfo.vip = String.valueOf(user.vip);
        }
        if (trial != null) {
            // Trial details are copied only for look_ten_type 2; for other types mPayInfo.trail
            // stays unset.
            if (trial.look_ten_type == 2) {
                mPayInfo.trail = new PayInfo.Trial();
                mPayInfo.trail.type = trial.type;
                mPayInfo.trail.time = parseInt(trial.time);
                mPayInfo.trail.episodes = parseInt(trial.episodes);
                mPayInfo.trail.trialStr = trial.trial_str;
            }
        }
    }

    /**
     * Lenient conversion: null or empty gives 0, and text that does not parse, such as "12a",
     * prints the stack trace and also gives 0.
     */
    private int parseInt(String numStr) {
        if (TextUtils.isEmpty(numStr)) {
            return 0;
        }
        int num = 0;
        try {
            num = Integer.parseInt(numStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Values from the show block override earlier ones, including the show id taken from
     * PlayVideoInfo. An empty showkind array leaves mShowKinds unchanged.
     */
    private void constructShow(Show show) {
        if (show == null) {
            return;
        }

        if (show.showkind != null && show.showkind.length > 0) {
            mShowKinds = new ArrayList<String>(Arrays.asList(show.showkind));
        }
        mShowName = show.title;
        mShowThumbUrl = show.show_thumburl;
        mShowVThumbUrl = show.show_vthumburl_big_jpg;
        // The show's stage feeds both the sequence number and the video stage.
        mShowVideoSeq = show.stage;
        mVideoStage = show.stage;
        mIsExclusive = show.exclusive;
        mCopyRight = show.copyright;
        mShowId = show.encodeid;
    }

    /**
     * 构造码流列表
     */
    private void constructBitStreamList() {
        Logger.d(TAG, "constructBitStreamList");
        if (mUPSVideoInfo == null || mUPSVideoInfo.getStream() == null || mUPSVideoInfo.getStream().length == 0) {
            Logger.e(TAG, "constructBitStreamList, getStream invalid, return!!");
            return;
        }
        Logger.d(TAG, "constructBitStreamList, getStream.length=" + mUPSVideoInfo.getStream().length);

        Stream[] streams = mUPSVideoInfo.getStream();

        List<BitStream> h264BitList = new ArrayList<BitStream>();
        List<BitStream> h265BitList = new ArrayList<BitStream>();
        int count = 0;
        for (Stream stream0 : streams) {
            // Streams without a segment array are skipped entirely, so they get no DRM key either.
            if (stream0 == null || stream0.segs == null) {
                continue;
            }
            count++;
            MediaMap.MediaFormat mediaFormat = null;
            // Audio-only streams are mapped by media type, all others by stream type; a type
            // MediaMap does not know yields null and the stream is dropped.
            if (stream0.media_type != null && "audio".equals(stream0.media_type)) {
                mediaFormat = MediaMap.getMedia(stream0.media_type);
            } else {
                mediaFormat = MediaMap.getMedia(stream0.stream_type);
            }
            Logger.d(TAG, "constructBitStreamList, " + count + "th stream, mediaFormat=" + mediaFormat);

            if (mediaFormat != null) {
                // If several Dolby streams exist, the last one in the response decides
                // dolbyStreamType.
                if (VideoQuality.VIDEO_QUALITY_DOLBY == mediaFormat.format) {
                    dolbyStreamType = mediaFormat.streamType;
                    Logger.d(TAG, "dolbyStreamType:" + dolbyStreamType);
                }
                // Duration is the larger of the audio and video lengths; quality type and VR type
                // come from the MediaMap format, not from the response.
                BitStream bs = new BitStream(stream0.logo, mediaFormat.vrType, mediaFormat.format, stream0.stream_type, stream0.media_type, mediaFormat.h265, Math.max(stream0.milliseconds_audio, stream0.milliseconds_video), stream0.size);
                bs.setM3u8Url(stream0.m3u8_url);
                bs.setAudioLang(stream0.audio_lang);
                bs.setSubtitleLang(stream0.subtitle_lang);
                List<StreamSegItem> streamSegList = new ArrayList<StreamSegItem>();
                // Segments with neither a CDN nor an RTMP URL are left out, so a stream can end up
                // with an empty segment list.
                for (Segs segs : stream0.segs) {
                    if (segs != null && (segs.cdn_url != null || segs.rtmp_url != null)) {
                        StreamSegItem streamSegItem = new StreamSegItem(segs.fileid, segs.size,
                                segs.total_milliseconds_video, segs.total_milliseconds_audio,
                                segs.cdn_url, segs.rtmp_url, segs.ad);
                        streamSegItem.setCDNBackup(segs.cdn_backup);
                        streamSegList.add(streamSegItem);
                    }
                }
                bs.setStreamSegList(streamSegList);
                // Called for every mapped stream, including H.265 streams filtered out just below,
                // so their DRM keys and flags stay registered.
                setDrmArray(stream0, mediaFormat.format);

                if (bs.isH265()) {
                    if (!isRTMP() && getFirstSubtitleUrl() == null) { // rtmp和有字幕时不使用h265
                        h265BitList.add(bs);
                    }
                } else {
                    h264BitList.add(bs);
                }
            }
        }

        Logger.d(TAG, "constructBitStreamList, h264List=" + h264BitList);
        Logger.d(TAG, "constructBitStreamList, h265List=" + h265BitList);
        // H.265 streams go first and take priority: an H.264 stream is added only if no H.265
        // stream has the same quality. With H.265 {HD2, HD} and H.264 {HD2, HD, SD} the list
        // becomes HD2 (265), HD (265), SD (264).
        if (!ListUtils.isEmpty(h265BitList)) {
            mBitStreamList.addAll(h265BitList);
        }

        if (!ListUtils.isEmpty(h264BitList)) {
            for (BitStream bsH264 : h264BitList) {
                boolean exist = false;
                if (!ListUtils.isEmpty(h265BitList)) {
                    for (BitStream bsH265 : h265BitList) {
                        if (bsH264.getQualityType() == bsH265.getQualityType()) {
                            exist = true;
                            break;
                        }
                    }
                }
                if (!exist) {
                    mBitStreamList.add(bsH264);
                }
            }
        }
        Logger.d(TAG, "constructBitStreamList, mBitStreamList=" + mBitStreamList);
    }

    /**
     * Records DRM data for one stream; streams without stream_ext are ignored. A later stream with
     * the same quality and language overwrites the earlier entry.
     */
    private void setDrmArray(Stream streamInfo, int codeFormat) {
        if (streamInfo.stream_ext == null) {
            return;
        }
        if (SELF_DRM.equals(streamInfo.drm_type)) {
            Logger.d("DrmManager", "\u662f\u81ea\u7814drm\u89c6\u9891");
            setSelfDrm(true);
            if (TextUtils.isEmpty(streamInfo.encryptR_server) || TextUtils.isEmpty(streamInfo.stream_ext.copyright_key)) {
                return;
            }
            String r1 = DrmManager.getR1();
            Logger.d("DrmManager", "R1, encryptR_server, copyright_key received");
            String drm_key = r1 + "," + streamInfo.encryptR_server + "," + streamInfo.stream_ext.copyright_key;
            int tempQuality = getQualityByFormat(codeFormat);
            Logger.d("DrmManager", "tempQuality:" + tempQuality);
            String key = String.valueOf(tempQuality);
            if (!TextUtils.isEmpty(streamInfo.audio_lang)) {
                key = key + streamInfo.audio_lang;
            }
            mDrmKeyMap.put(key, drm_key);

        } else if (BUSINESS_DRM.equals(streamInfo.drm_type)) {
            Logger.d("DrmManager", "\u662f\u5546\u4e1adrm\u89c6\u9891");
            // Business DRM stores the extension info under a fixed prefix and also a skip count,
            // which getDrmSkipCnt returns for the same key.
            setBusinessfDrm(true);
            String chinaDrmExtInf = streamInfo.stream_ext.chinaDrmExtInf;
            int tempQuality = getQualityByFormat(codeFormat);
            Logger.d("DrmManager", "tempQuality:" + tempQuality);
            String key = String.valueOf(tempQuality);
            if (!TextUtils.isEmpty(streamInfo.audio_lang)) {
                key = key + streamInfo.audio_lang;
            }
            mDrmKeyMap.put(key, "drm_key_irdeto:" + chinaDrmExtInf);
            mDrmSkipCntMap.put(key, streamInfo.stream_ext.skipCnt);
        }
    }

    /**
     * 获取音视频清晰度，目前直接使用码流格式
     */
    private int getQualityByFormat(int codeFormat) {
        return codeFormat;
    }

    /**
     * Returns the key for the current stream's quality and language, null when that stream has
     * none, and the direct-URL key when no stream is current and a direct URL is set.
     */
    public String getDrmKey() {
        String drmKey = null;
        if (mCurrentBitStream != null) {
            drmKey = mDrmKeyMap.get(String.valueOf(mCurrentBitStream.getQualityType()) + (TextUtils.isEmpty(mCurrentBitStream.getAudioLang()) ? "" : mCurrentBitStream.getAudioLang()));
        } else {
            if (mDirectUrl != null) {
                drmKey = mDirectUrlDrmKey;
            }
        }
        return drmKey;
    }

    /**
     * Returns -1 when no stream is current or its key has no skip count; only business-DRM streams
     * store counts.
     */
    public int getDrmSkipCnt() {
        int skipCnt = -1;
        String key;
        if (mCurrentBitStream != null && mDrmSkipCntMap.get(String.valueOf(mCurrentBitStream.getQualityType()) + (TextUtils.isEmpty(mCurrentBitStream.getAudioLang()) ? "" : mCurrentBitStream.getAudioLang())) != null) {
            key = String.valueOf(mCurrentBitStream.getQualityType()) + (TextUtils.isEmpty(mCurrentBitStream.getAudioLang()) ? "" : mCurrentBitStream.getAudioLang());
            skipCnt = mDrmSkipCntMap.get(key);
        }

        return skipCnt;
    }

    public void setDrmType(int drmType) {
        this.mDrmType = drmType;
    }

    public int getDrmType() {
        return mDrmType;
    }

    /**
     * A non-empty head or tail must be numeric: Integer.valueOf throws NumberFormatException
     * otherwise, and that propagates out of setUPSVideoInfo.
     */
    private void constructHeadAndTail(Dvd dvd) {
        if (dvd == null) {
            return;
        }
        if (!TextUtils.isEmpty(dvd.head)) {
            mHasHead = true;
            mHeaderTime = Integer.valueOf(dvd.head);
        }
        if (!TextUtils.isEmpty(dvd.tail)) {
            mHasTail = true;
            mTailTime = Integer.valueOf(dvd.tail);
        }
    }

    /**
     * 有片尾时 duration-tailTime,否则返回0
     */
    public int getTailDuration() {
        if (mTailTime <= 0) {
            return 0;
        } else {
            return mDuration - mTailTime;
        }
    }

    /**
     * Pairs a quality code with its ranking weight for distance comparisons.
     */
    public static class QualityWeight {
        public QualityWeight(int q, int w) {
            this.quality = q;
            this.weight = w;
        }

        public int quality;
        public int weight;

        /**
         * Codes without a case, such as AUTO, SOUND and UNKNOWN, fall back to the SD weight:
         * getQualityWeight(3) returns weight 2.
         */
        public static QualityWeight getQualityWeight(int videoQuality) {
            QualityWeight qualityWeight = QUALITY_WEIGHT_SD;
            switch (videoQuality) {
                case VideoQuality.VIDEO_QUALITY_HD2:
                    qualityWeight = QUALITY_WEIGHT_HD2;
                    break;
                case VideoQuality.VIDEO_QUALITY_HD:
                    qualityWeight = QUALITY_WEIGHT_HD;
                    break;
                case VideoQuality.VIDEO_QUALITY_SD:
                    qualityWeight = QUALITY_WEIGHT_SD;
                    break;
                case VideoQuality.VIDEO_QUALITY_3GPHD:
                    qualityWeight = QUALITY_WEIGHT_3GP;
                    break;
                case VideoQuality.VIDEO_QUALITY_HD3:
                    qualityWeight = QUALITY_WEIGHT_HD3;
                    break;
                case VideoQuality.VIDEO_QUALITY_DOLBY:
                    qualityWeight = QUALITY_WEIGHT_DOLBY;
                    break;
            }
            return qualityWeight;
        }
    }

    /**
     * 获取视频流的BitStream信息以便进行码流切换
     */
    public BitStream getBitStreamByQuality(Context context, int retQuality, String retLanguageCode) {
        Logger.e(TAG, "getBitStreamByQuality, qualityType:" + retQuality + " langCode:" + retLanguageCode);
        if (mBitStreamList == null || mBitStreamList.size() == 0) {
            Logger.e(TAG, "getBitStreamByQuality null, qualityType:" + retQuality + " langCode:" + retLanguageCode);
            TLogUtil.playLog("BitStreamList is null：" + mVid);
            return null;
        }

        // Unknown and auto are resolved into a concrete quality from the server's stream mode,
        // device support and screen height.
        if (retQuality == VideoQuality.VIDEO_QUALITY_UNKNOWN
                || retQuality == VideoQuality.VIDEO_QUALITY_AUTO) {
            retQuality = getAutoRealQualityFromServer(context);
        }

        // The first entry is the fallback; if no stream passes the language filter, it is returned
        // whatever its language or quality.
        BitStream retBitStream = mBitStreamList.get(0);
        int minGap = QUALITY_WEIGHT_MAX_GAP;
        for (BitStream temp : mBitStreamList) {
            // A SOUND request returns the first SOUND stream at once, ignoring the language; for
            // other requests SOUND streams are skipped below.
            if (retQuality == VideoQuality.VIDEO_QUALITY_SOUND && temp.getQualityType() == retQuality) {
                retBitStream = temp;
                break;
            }
            // A null language disables the filter; otherwise only streams with exactly this audio
            // language are considered.
            if ((retLanguageCode != null && !retLanguageCode.equals(temp.getAudioLang())) || temp.getQualityType() == VideoQuality.VIDEO_QUALITY_SOUND) {
                continue;
            }
            if (temp.getQualityType() == retQuality) {
                if (retBitStream == null || retBitStream.getQualityType() != temp.getQualityType()
                        || temp.getmVrType() > retBitStream.getmVrType()) {
                    retBitStream = temp;
                }
                // Setting the gap to 0 keeps any non-exact stream from displacing an exact match,
                // because distinct weights differ by at least 1.
                minGap = 0;
            } else {
                int currentWeightGap = Math.abs(
                        QualityWeight.getQualityWeight(temp.getQualityType()).weight
                                - QualityWeight.getQualityWeight(retQuality).weight);
                // Ties pass the <= test, so a later stream at the same gap replaces the earlier
                // one when its quality differs or its VR type is higher.
                if (currentWeightGap <= minGap) {
                    if (retBitStream == null || retBitStream.getQualityType() != temp.getQualityType()
                            || temp.getmVrType() > retBitStream.getmVrType()) {
                        retBitStream = temp;
                    }
                    minGap = currentWeightGap;
                }
            }
        }
        if (retBitStream == null) {
            Logger.e(TAG, "can not find bitStream!");
            TLogUtil.playLog("can not find bitStream vid:" + mVid + " qualityType:" + retQuality + " langCode:" + retLanguageCode);
        }
        Logger.d(TAG, "retBitStream: isH265=" + (retBitStream != null ? retBitStream.isH265() : false));
        return retBitStream;
    }

    /**
     * Turns stream_mode into a concrete quality: 1 SD, 2 HD, 3 HD2, 4 HD3 (or HD2 if HD3 is
     * unsupported), 5 3GPHD, anything else or no controller SD. HD2 then drops to HD without
     * device support, and drops further when the screen is too short. Stream mode 3 with a
     * 600-pixel screen: HD2 needs 648, so HD; HD needs 486, so it stays HD.
     */
    private int getAutoRealQualityFromServer(Context context) {
        int autoRetQuality = VideoQuality.VIDEO_QUALITY_HD;
        int serverQuality = VideoQuality.VIDEO_QUALITY_SD;
        if (mUPSVideoInfo != null && mUPSVideoInfo.getController() != null) {
            switch (mUPSVideoInfo.getController().stream_mode) {
                case 1:
                    serverQuality = VideoQuality.VIDEO_QUALITY_SD;
                    break;
                case 2:
                    serverQuality = VideoQuality.VIDEO_QUALITY_HD;
                    break;
                case 3:
                    serverQuality = VideoQuality.VIDEO_QUALITY_HD2;
                    break;
                case 4:
                    if (MediaPlayerProxy.isHD3Supported()) {
                        serverQuality = VideoQuality.VIDEO_QUALITY_HD3;
                    } else {
                        serverQuality = VideoQuality.VIDEO_QUALITY_HD2;
                    }
                    break;
                case 5:
                    serverQuality = VideoQuality.VIDEO_QUALITY_3GPHD;
                    break;
            }
        }
        //如果是超清而且设备不支持，则用高清
        if (serverQuality == VideoQuality.VIDEO_QUALITY_HD2 && !MediaPlayerProxy.isHD2Supported()) {
            autoRetQuality = VideoQuality.VIDEO_QUALITY_HD;
        } else {
            autoRetQuality = serverQuality;
        }

        //如果当前分辨率不够，超清自动降低到高清
        int autoRetMaxVideoResolution = PlayerUtil.getScreentResolutionHeight(context);
        // The two screen checks run in sequence, so one call can cascade HD2 to HD to SD: at
        // height 480, HD2 fails 648 and then HD fails 486. HD3 is not checked against the screen.
        if (autoRetQuality == VideoQuality.VIDEO_QUALITY_HD2 && (getMinVideoResolution(VideoQuality.VIDEO_QUALITY_HD2) > autoRetMaxVideoResolution)) {
            autoRetQuality = VideoQuality.VIDEO_QUALITY_HD;
        }

        //如果当前分辨率不够，高清自动降低到标清
        if (autoRetQuality == VideoQuality.VIDEO_QUALITY_HD && (getMinVideoResolution(VideoQuality.VIDEO_QUALITY_HD) > autoRetMaxVideoResolution)) {
            autoRetQuality = VideoQuality.VIDEO_QUALITY_SD;
        }
        return autoRetQuality;
    }

    /**
     * Minimum screen height each quality needs; SD and every other code fall back to 432.
     */
    private static int getMinVideoResolution(int retQuality) {
        int retValue = 432;
        switch (retQuality) {
            case VideoQuality.VIDEO_QUALITY_HD2:
                retValue = 648;
                break;
            case VideoQuality.VIDEO_QUALITY_HD:
                retValue = 486;
                break;
            case VideoQuality.VIDEO_QUALITY_HD3:
                retValue = 972;
                break;
            default:
                break;
        }
        return retValue;
    }

    /**
     * Returns "" rather than null when no video block is present.
     */
    public String getImgUrl(){
        if (getVideoInfo() != null && getVideoInfo().getVideo() != null) {
            return getVideoInfo().getVideo().logo;
        }
        return "";
    }

    /**
     * Returns 0 when no video block is present.
     */
    public int getCid(){
        if (getVideoInfo() != null && getVideoInfo().getVideo() != null) {
            return getVideoInfo().getVideo().category_id;
        }
        return 0;
    }

    public BitStream getCurrentBitStream() {
        return mCurrentBitStream;
    }

    /**
     * A null argument is ignored and the previous stream kept; otherwise mCurrentQuality follows
     * the new stream's quality.
     */
    public void setCurrentBitStream(BitStream currentBitStream) {
        if (currentBitStream != null) {
            this.mCurrentBitStream = currentBitStream;
            Logger.d(TAG, "currentBitStream: isH265=" + mCurrentBitStream.isH265());
            mCurrentQuality = mCurrentBitStream.getQualityType();
        }
    }

    /**
     * Null when no stream is current; this is the language hasHD3BitStream, isDolby and
     * getM3U8UrlByQualityH264Only match against.
     */
    public String getCurrentLanguageCode() {
        if (getCurrentBitStream() != null) {
            return getCurrentBitStream().getAudioLang();
        }
        return null;
    }

    // 是否播放的是否是缓存的码率
    public boolean isPlayingCacheQuality() {
        return mCurrentQuality == mCacheVideoQuality;
    }

    public boolean isHLS() {
        return mIsHLS;
    }

    public void setHLS(boolean isHLS) {
        this.mIsHLS = isHLS;
    }

    public boolean isRTMP() {
        return mIsRTMP;
    }

    public void setIsRTMP(boolean isRTMP) {
        this.mIsRTMP = isRTMP;
    }

    /**
     * Returns 1 when any segment of the current stream has a usable backup host, else 0. Returns 0
     * without caching while no stream is current; after that the first result is cached.
     */
    public int isMultiCDN() {
        if (getCurrentBitStream() == null) {
            return 0;
        }
        if (this.isMultiCDN != -1) {
            //MultiCDN 可能为0或1
            return this.isMultiCDN;
        }
        int retValue = 0;
        try {
            List<StreamSegItem> streamSegItemList = getCurrentBitStream().getStreamSegList();
            for (StreamSegItem bitItem : streamSegItemList) {
                // The URL checked depends on the RTMP flag set from the response's transfer mode;
                // segments without it are skipped.
                String cdnUrl = isRTMP() ? bitItem.getRTMPUrl() : bitItem.getCDNUrl();
                if (bitItem == null || TextUtils.isEmpty(cdnUrl)) {
                    continue;
                }
                String[] backupList = bitItem.getBackupUrlList();
                // Segments on this fixed host prefix count only when their first backup URL is
                // non-empty and on another host; segments on other hosts count when any backup
                // exists at all.
                if (cdnUrl.startsWith("http://vali.cdn.example")) {
                    //判断备份中是否包含其他url
                    if (backupList == null || backupList.length <= 0 || TextUtils.isEmpty(backupList[0]) || backupList[0].startsWith("http://vali.cdn.example")) {
                        continue;
                    }
                    retValue = 1;
                    break;
                } else {
                    if (backupList != null && backupList.length > 0) {
                        retValue = 1;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.isMultiCDN = retValue;
        return retValue;
    }

    public int getRequestQuality() {
        return mRequestQuality;
    }

    public void setRequestQuality(int requestQuality) {
        mRequestQuality = requestQuality;
    }

    public int getCurrentQuality() {
        return mCurrentQuality;
    }

    // 设置请求的音频语种
    public SdkVideoInfo setRequestLanguageCode(String requestLanguageCode) {
        mRequestLanguageCode = requestLanguageCode;
        return this;
    }

    public void setCurrentQuality(int currentQuality) {
        mCurrentQuality = currentQuality;
    }

    public int getCacheVideoQuality() {
        return mCacheVideoQuality;
    }

    public void setCacheVideoQuality(int cacheVideoQuality) {
        mCacheVideoQuality = cacheVideoQuality;
    }

    /**
     * Stores the response without parsing it, so the stream list, DRM maps and metadata are not
     * built; only getters that read mUPSVideoInfo directly see it.
     */
    public synchronized void setCacheUPSVideoInfo(VideoInfo videoInfo) {
        mUPSVideoInfo = videoInfo;
    }

    public VideoInfo getUpsVideoInfo() {
        return mUPSVideoInfo;
    }

    public boolean isSelfDrm() {
        return isSelfDrm;
    }

    public boolean isBusinessfDrm() {
        return isBusinessfDrm;
    }

    public void setSelfDrm(boolean selfDrm) {
        isSelfDrm = selfDrm;
    }

    public void setBusinessfDrm(boolean businessfDrm) {
        isBusinessfDrm = businessfDrm;
    }

    public VideoInfo getVideoInfo() {
        return mUPSVideoInfo;
    }

    public List<BitStream> getBitStreamList() {
        return mBitStreamList;
    }

    public boolean isPanorama() {
        return mIsPanorama;
    }

    public void setIsPanorama(boolean isPanorama) {
        this.mIsPanorama = isPanorama;
    }

    public void setIsVerticalVideo(boolean verticalVideo) {
        mIsVerticalVideo = verticalVideo;
    }

    public boolean isVerticalVideo() {
        return mIsVerticalVideo;
    }

    /**
     * 根据当前码流的VR类型得到播放模式
     */
    public int getVRMode() {
        int vrMode = 1;
        if (mCurrentBitStream != null) {
            switch (mCurrentBitStream.getmVrType()) {
                case 0:
                    vrMode = 101;
                    break;
                case 1:
                    vrMode = 103;
                    break;
                case 2:
                    vrMode = 102;
                    break;
            }
        }
        return vrMode;
    }

    /**
     * Builds a two-digit code: tens from the current stream's VR type (0 to 0, 1 to 2, 2 to 1) and
     * units from the video's vrType "1" to "5". Stream VR type 1 with video vrType "3" gives 23.
     * Returns 0 for non-panorama videos, when playing HLS, or when the video's vrType is missing
     * or another value.
     */
    public int getVRType() {
        Logger.d(TAG, "getVRType: enter");
        if (!isPanorama()) {
            Logger.d(TAG, "getVRType: return after isPanorama");
            return 0;
        }
        String videoVrType = "";
        int vrMode = 0;
        if (!isHLS() && mUPSVideoInfo != null && mUPSVideoInfo.getVideo() != null && !TextUtils.isEmpty(mUPSVideoInfo.getVideo().vrType)) {
            videoVrType = mUPSVideoInfo.getVideo().vrType;
            Logger.d(TAG, "getVRType ----> videoInfo :" + videoVrType);
        } else {
            Logger.d(TAG, "getVRType ----> is null");
        }

        if (mCurrentBitStream != null) {
            switch (mCurrentBitStream.getmVrType()) {
                case 0:
                    vrMode = 0;
                    break;
                case 1:
                    vrMode = 2;
                    break;
                case 2:
                    vrMode = 1;
                    break;
            }
        }
        if (!TextUtils.isEmpty(videoVrType)) {
            if (videoVrType.equals("1")) {
                return vrMode * 10 + 1;
            } else if (videoVrType.equals("2")) {
                return vrMode * 10 + 2;
            } else if (videoVrType.equals("3")) {
                return vrMode * 10 + 3;
            } else if (videoVrType.equals("4")) {
                return vrMode * 10 + 4;
            } else if (videoVrType.equals("5")) {
                return vrMode * 10 + 5;
            }
        }
        return 0;
    }

    /**
     * Exact, case-sensitive match against the video's type array; false without a response.
     */
    public boolean findVideoType(String videoType) {
        if (mUPSVideoInfo != null && mUPSVideoInfo.getVideo() != null) {
            String[] types = mUPSVideoInfo.getVideo().type;
            if (types != null) {
                for (String type : types) {
                    if (type != null && type.equals(videoType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public SdkVideoInfo setPayInfo(PayInfo info) {
        this.mPayInfo = info;
        return this;
    }

    public PayInfo getPayInfo() {
        return mPayInfo;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSrc() {
        return mSrc;
    }

    public void setSrc(String src) {
        this.mSrc = src;
    }

    public void setFirstLoaded(boolean isFirstLoaded) {
        this.mIsFirstLoaded = isFirstLoaded;
    }

    @Deprecated
    public boolean isFirstLoaded() {
        return mIsFirstLoaded;
    }

    public void setSendVV(boolean sendVV) {
        this.mIsSendVV = sendVV;
    }

    public boolean isSendVV() {
        return mIsSendVV;
    }

    public boolean isSendVVEnd() {
        return mIsSendVVEnd;
    }

    public void setSendVVEnd(boolean shouldSendVVEnd) {
        this.mIsSendVVEnd = shouldSendVVEnd;
    }

    /**
     * Reads the show's video_pay from the response, not mPayInfo, so a PayInfo set through
     * setPayInfo does not affect it.
     */
    public boolean isVip() {
        if (mUPSVideoInfo != null && mUPSVideoInfo.getShow() != null && mUPSVideoInfo.getShow().video_pay == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否独播
     */
    public boolean isExclusive() {
        return mIsExclusive;
    }

    public boolean hasHead() {
        return mHasHead;
    }

    public boolean hasTail() {
        return mHasTail;
    }

    public int getHeaderTime() {
        return mHeaderTime;
    }

    public int getTailTime() {
        return mTailTime;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getSchannelid() {
        return mSChannelId;
    }

    public String getShowId() {
        return mShowId;
    }

    public List<String> getShowKinds() {
        return mShowKinds;
    }

    public String getCopyright() {
        return mCopyRight;
    }

    public String getProgramId() {
        return mProgramId;
    }

    public void setProgramId(String programId) {
        this.mProgramId = programId;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public void setStartTime(int startTime) {
        this.mStartTime = startTime;
    }

    public boolean isSkipHeadTail() {
        return mIsSkipHeadTail;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
    }

    public String getFirstSubtitleUrl() {
        return mFirstSubtitleUrl;
    }

    private void setFirstSubtitleUrl(String firstSubtitleUrl) {
        mFirstSubtitleUrl = firstSubtitleUrl;
    }

    public String getSecondSubtitleUrl() {
        return mSecondSubtitleUrl;
    }

    private void setSecondSubtitleUrl(String secondSubtitleUrl) {
        mSecondSubtitleUrl = secondSubtitleUrl;
    }

    /**
     * Compares with the raw field, so an unset play type is not local even though getPlayType
     * reports "net" for it.
     */
    public boolean isLocal() {
        return "local".equals(mPlayType);
    }

    /**
     * True only when a cache exists and the current quality is the cached one.
     */
    public boolean isCached() {
        return mIsCache && isPlayingCacheQuality();
    }

    public void setIsCache(boolean isCache) {
        mIsCache = isCache;
    }

    public boolean isDownloading() {
        return mIsDownloading;
    }

    public void setDownloading(boolean isDownloading) {
        mIsDownloading = isDownloading;
    }

    public int getShowVideoseq() {
        return mShowVideoSeq;
    }

    public void setShowVideoseq(int showVideoseq) {
        this.mShowVideoSeq = showVideoseq;
    }

    public VipPayInfo getVipPayInfo() {
        if (getVideoInfo() != null) {
            return getVideoInfo().getVip_pay_info();
        }
        return null;
    }

    /**
     * Writes into the stored response; without a response the call has no effect.
     */
    public SdkVideoInfo setVipPayInfo(VipPayInfo vipPayInfo) {
        if (getVideoInfo() != null) {
            getVideoInfo().setVip_pay_info(vipPayInfo);
        }
        return this;
    }

    public PreVideoInfo getPreVideoInfo() {
        if (getVideoInfo() != null) {
            return getVideoInfo().getPreVideoStream();
        }
        return null;
    }

    public AfterVideoInfo getAfterVideoInfo() {
        if (mUPSVideoInfo != null) {
            return mUPSVideoInfo.getAfterVideoStream();
        }
        return null;
    }

    /**
     * 按清晰度获取片尾视频的第一段，找不到时按超清、高清、标清、流畅的顺序降级
     */
    public PreVideoSegs getAfterVideoStreamSeg(int quality) {
        AfterVideoInfo afterVideoInfo = getAfterVideoInfo();
        if (afterVideoInfo != null && afterVideoInfo.stream != null && afterVideoInfo.stream.length > 0) {
            int hd2Index = -1;
            int hdIndex = -1;
            int sdIndex = -1;
            int gpIndex = -1;
            for (int i = 0; i < afterVideoInfo.stream.length; i++) {
                // stream_type must be non-null, since a switch on a null String throws
                // NullPointerException.
                int streamQuality = transQuality(afterVideoInfo.stream[i].stream_type);
                if (quality == streamQuality) {
                    return afterVideoInfo.stream[i].segs[0];
                }
                if (streamQuality == VideoQuality.VIDEO_QUALITY_HD2) {
                    hd2Index = i;
                } else if (streamQuality == VideoQuality.VIDEO_QUALITY_HD) {
                    hdIndex = i;
                } else if (streamQuality == VideoQuality.VIDEO_QUALITY_SD) {
                    sdIndex = i;
                } else if (streamQuality == VideoQuality.VIDEO_QUALITY_3GPHD) {
                    gpIndex = i;
                }
            }
            if (hd2Index >= 0) {
                return afterVideoInfo.stream[hd2Index].segs[0];
            }
            if (hdIndex >= 0) {
                return afterVideoInfo.stream[hdIndex].segs[0];
            }
            if (sdIndex >= 0) {
                return afterVideoInfo.stream[sdIndex].segs[0];
            }
            if (gpIndex >= 0) {
                return afterVideoInfo.stream[gpIndex].segs[0];
            }
        }
        return null;
    }

    /**
     * Any stream type not listed, including HD3-style names, counts as HD2, so the HD2 fallback
     * also covers unrecognized types.
     */
    private int transQuality(String streamType) {
        switch (streamType) {
            case "mp4hd":
            case "mp5hd2":
                return VideoQuality.VIDEO_QUALITY_HD;
            case "3gphd":
                return VideoQuality.VIDEO_QUALITY_3GPHD;
            case "flvhd":
            case "mp5hd":
                return VideoQuality.VIDEO_QUALITY_SD;
            default:
                return VideoQuality.VIDEO_QUALITY_HD2;
        }
    }

    /**
     * Clears the pre-video from the stored response, so hasPreVideo becomes false.
     */
    public void removePreVideo() {
        if (getVideoInfo() != null && getVideoInfo().getPreVideoStream() != null) {
            getVideoInfo().setPreVideoStream(null);
        }
    }

    /**
     * Clears the after-video from the stored response, so hasAfterVideo and getAfterVideoStreamSeg
     * stop finding it.
     */
    public void removeAfterVideo() {
        if (mUPSVideoInfo != null && mUPSVideoInfo.getAfterVideoStream() != null) {
            mUPSVideoInfo.setAfterVideoStream(null);
        }
    }

    public boolean hasPreVideo() {
        return getPreVideoInfo() != null;
    }

    public boolean hasAfterVideo() {
        return getAfterVideoInfo() != null;
    }

    public String getUid() {
        if (mUPSVideoInfo != null && mUPSVideoInfo.getUser() != null)
            return mUPSVideoInfo.getUser().uid;
        return null;
    }

    public SdkVideoInfo setPlaylistId(String id) {
        mPlaylistId = id;
        return this;
    }

    public String getPlaylistId() {
        return mPlaylistId;
    }

    public void setShowId(String id) {
        mShowId = id;
    }

    public void setPlayType(String playType) {
        this.mPlayType = playType;
    }

    /**
     * An unset play type is reported as "net".
     */
    public String getPlayType() {
        return mPlayType == null ? "net" : mPlayType;
    }

    public void setUseHardwareDecode(boolean value) {
        mUsingHardwareDecode = value;
    }

    public boolean isUsingHardwareDecode() {
        return mUsingHardwareDecode;
    }

    private boolean mUsingHardwareDecode;

    public String getShowThumbUrl() {
        return mShowThumbUrl;
    }

    public String getShowVThumbUrl() {
        return mShowVThumbUrl;
    }

    public String getShowName() {
        return mShowName;
    }

    public String getCCode() {
        return mCCode;
    }

    public void setCCode(String ccode) {
        mCCode = ccode;
    }

    @Deprecated
    public PlayTimeTrack getPlayTimeTrack() {
        return mPlayTimeTrack;
    }

    public SdkVideoInfo setPlayTimeTrack(PlayTimeTrack playTimeTrack) {
        mPlayTimeTrack = playTimeTrack;
        return this;
    }

    @SuppressWarnings("deprecation")
    public SdkVideoInfo setPlayVideoInfo(PlayVideoInfo playVideoInfo) {
        mPlayVideoInfo = playVideoInfo;
        return this;
    }

    public String getVidDecode() {
        return mVidDecode;
    }

    public int getStreamMode() {
        return mStreamMode;
    }


    public void setVideoStage(int videoStage) {
        mVideoStage = videoStage;
    }

    public int getVideoStage() {
        return mVideoStage;
    }

    public boolean isUseQxd() {
        return mIsUseQxd;
    }

    public void setUseQxd(boolean useQxd) {
        this.mIsUseQxd = useQxd;
    }

    public List<StreamSegItem> getStreamSegList() {
        return mStreamSegList;
    }

    public long getSegsTotalVideoMilliSeconds() {
        return mSegsTotalVideoMilliSeconds;
    }

    public String getCDNIP() {
        return mCDNIP;
    }

    public void setCDNIP(String cdnip) {
        mCDNIP = cdnip;
    }

    public boolean isNotRequest265() {
        return notRequest265;
    }

    public void setNotRequest265(boolean notRequest265) {
        this.notRequest265 = notRequest265;
    }

    /**
     * Returns "" rather than null when no video block is present.
     */
    public String getVideoCtype() {
        if (getVideoInfo() != null && getVideoInfo().getVideo() != null) {
            return getVideoInfo().getVideo().ctype;
        }
        return "";
    }

    /**
     * Checks the stored response's dvd audio languages; mUPSVideoInfo must already be set when
     * langCode is non-empty, which setUPSVideoInfo ensures by storing it first.
     */
    private boolean hasContainLangCode(String langCode) {
        if (TextUtils.isEmpty(langCode) || mUPSVideoInfo.getDvd() == null || mUPSVideoInfo.getDvd().audiolang == null) {
            return false;
        }
        for (int i = 0; i < mUPSVideoInfo.getDvd().audiolang.length; i++) {
            if (langCode.equals(mUPSVideoInfo.getDvd().audiolang[i].langcode)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Uses the requested language if the response offers it, else the language of the dvd audio
     * entry whose vid equals mVid, else null. A null result turns off language filtering in
     * getBitStreamByQuality.
     */
    public String getCurrentLangCode(VideoInfo videoInfo) {
        String preferredLanguage = null;
        //获取用户设置的语言
        if (hasContainLangCode(mRequestLanguageCode)) {
            preferredLanguage = mRequestLanguageCode;
        } else {
            //未设置从请求到的视频列表中去选择合适的
            if (videoInfo.getDvd() != null && videoInfo.getDvd().audiolang != null) {
                for (int i = 0; i < videoInfo.getDvd().audiolang.length; i++) {
                    if (videoInfo.getDvd().audiolang[i].vid.equals(mVid)) {
                        preferredLanguage = videoInfo.getDvd().audiolang[i].langcode;
                        break;
                    }
                }
            }
        }
        return preferredLanguage;
    }

    /**
     * Returns the show's video type from the response, falling back to VIDEO_TYPE_UPS; this is not
     * mPlayVideoType.
     */
    public int getVideoType() {
        if (mUPSVideoInfo != null && mUPSVideoInfo.getShow() != null) {
            return mUPSVideoInfo.getShow().video_type;
        }
        return VIDEO_TYPE_UPS;
    }

    /**
     * Looks at the stream type names the response lists for the current language, not at
     * mBitStreamList; containHD3PlayStream checks the built list instead.
     */
    public boolean hasHD3BitStream() {
        String lang = getCurrentLanguageCode();
        if (mUPSVideoInfo != null && mUPSVideoInfo.getVideo() != null) {
            List<String> supportTypeList = mUPSVideoInfo.getVideo().getStreamByLanguage(lang);
            if (supportTypeList != null) {
                for (String type : supportTypeList) {
                    if (type != null && (type.equals("mp4hd3") || type.equals("mp5hd3"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same per-language lookup as hasHD3BitStream, matched against dolbyList.
     */
    public boolean isDolby() {
        String lang = getCurrentLanguageCode();
        if (mUPSVideoInfo != null && mUPSVideoInfo.getVideo() != null) {
            List<String> supportTypeList = mUPSVideoInfo.getVideo().getStreamByLanguage(lang);
            if (supportTypeList != null) {
                for (String type : supportTypeList) {
                    if (type != null && dolbyList.contains(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isDRMVideo() {
        return isSelfDrm() || isBusinessfDrm();
    }

    public void setSkipHeadTail(boolean isSkipHeadTail) {
        mIsSkipHeadTail = isSkipHeadTail;
    }

    /**
     * Picks the resume position: progress -1 forces the start, otherwise a positive last play
     * point from the response replaces progress; an unparseable point counts as 0. The position is
     * then reset to 0 when it lies too close to the tail time, or to the duration when there is no
     * tail.
     */
    public void setPlayHistory() {
        int history = 0;
        if (getVideoInfo() != null && getVideoInfo().getPlaylog() != null) {
            try {
                if (getVideoInfo().getPlaylog().lastpoint != null) {
                    history = Integer.valueOf(getVideoInfo().getPlaylog().lastpoint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (-1 == getProgress()) {//为-1时从头开始播放
                setProgress(0);
            } else if (history > 0) {
                setProgress(history);
            }
        }

        int tail;
        if (hasTail()) {
            tail = getTailTime();
        } else {
            tail = getDuration();
        }

        // 10min，-30s为片尾. 10min以下 -10s为片尾
        if (getDuration() > 10 * 60 * 1000) {
            // With a 20-minute duration (1,200,000 ms), no tail and progress 1,180,000, the
            // remaining 20,000 is under 30,000, so playback restarts from 0; progress 1,100,000
            // leaves 100,000 and is kept.
            if (tail - getProgress() < 30 * 1000) {
                setProgress(0);
            }
        } else {
            if (tail - getProgress() < 10 * 1000) {
                setProgress(0);
            }
        }
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    /**
     * Returns "" rather than null when the response has no ups block.
     */
    public String getPsid() {
        if (mUPSVideoInfo != null && mUPSVideoInfo.getUps() != null) {
            return mUPSVideoInfo.getUps().psid;
        }
        return "";
    }

    public int getShowIcon() {
        if (mUPSVideoInfo != null && mUPSVideoInfo.getShow() != null) {
            return mUPSVideoInfo.getShow().show_icon;
        }
        return 0;
    }

    public String getLastPsid() {
        return mLastPsid;
    }

    public void setLastPsid(String lastPsid) {
        mLastPsid = lastPsid;
    }

    /**
     * Joins the non-empty entries, each followed by "&backup=N" where N counts only the appended
     * entries from 1, and a ";" after each one that is not the array's last index. ["a", "", "b"]
     * gives "a&backup=1;b&backup=2". A null or empty array gives "".
     */
    public String getBackup(String[] strings) {
        StringBuffer backup = new StringBuffer();

        if (strings != null && strings.length > 0) {
            int num = 1;

            for (int i = 0; i < strings.length; i++) {

                if (!TextUtils.isEmpty(strings[i])) {
                    backup.append(strings[i]);
                    backup.append("&backup=" + num++);

                    if (i != strings.length - 1) {
                        backup.append(";");
                    }
                }
            }
        }

        return backup.toString();
    }

    /**
     * Checks the built stream list, after H.265 filtering and merging.
     */
    public boolean containHD3PlayStream() {
        if (!ListUtils.isEmpty(getBitStreamList())) {
            for (BitStream bitStream : getBitStreamList()) {
                if (bitStream.getQualityType() == VideoQuality.VIDEO_QUALITY_HD3) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * True when any built stream has exactly this quality code.
     */
    public boolean containPlayStream(int quality) {

        if (!ListUtils.isEmpty(getBitStreamList())) {
            for (BitStream bitStream : getBitStreamList()) {

                if (bitStream.getQualityType() == quality) {
                    return true;
                }
            }
        }

        return false;
    }

    public String getRequestLanguageCode() {
        return mRequestLanguageCode;
    }

    public Trial getTrial() {
        if (mUPSVideoInfo != null) {
            return mUPSVideoInfo.getTrial();
        }
        return null;
    }

    public SceneContent getSceneContent() {
        if (getVideoInfo() != null) {
            return getVideoInfo().getSceneContent();
        }
        return null;
    }

    public String getUpsRawData() {
        return mUpsRawData;
    }

    public void setUpsRawData(String upsRawData) {
        this.mUpsRawData = upsRawData;
    }

    public String getDolbyStreamType() {
        return dolbyStreamType;
    }

    public int getUpsInterfaceVersion() {
        return mUpsInterfaceVersion;
    }

    public void setUpsInterfaceVersion(int upsInterfaceVersion) {
        this.mUpsInterfaceVersion = upsInterfaceVersion;
    }

    /**
     * 按清晰度获取H264码流的m3u8地址
     */
    public String getM3U8UrlByQualityH264Only(int quality) {
        String res = "";
        if (getVideoInfo() == null || getVideoInfo().getStream() == null || getVideoInfo().getStream().length == 0) {
            return res;
        }
        int minGap = QUALITY_WEIGHT_MAX_GAP;
        String preferredAudioLang = getCurrentLanguageCode();
        Logger.d("YoukuVideoInfo", "quality:" + quality);
        Logger.d("YoukuVideoInfo", "getCurrentLanguageCode:" + getCurrentLanguageCode());
        for (Stream temp : getVideoInfo().getStream()) {
            if (temp == null) {
                continue;
            }
            MediaMap.MediaFormat mediaFormat = MediaMap.getMediaH264(temp.stream_type);
            // Language match is case-insensitive, and a stream without a language matches only
            // when the current language is also null.
            if (mediaFormat != null && (temp.audio_lang == null ? preferredAudioLang == null : temp.audio_lang.equalsIgnoreCase(preferredAudioLang))) {
                if (mediaFormat.format == quality) {
                    return temp.m3u8_url;
                } else {
                    int currentWeightGap = Math.abs(
                            QualityWeight.getQualityWeight(mediaFormat.format).weight
                                    - QualityWeight.getQualityWeight(quality).weight);
                    if (currentWeightGap < minGap) {
                        minGap = currentWeightGap;
                        res = temp.m3u8_url;
                    }
                }
            }
        }
        return res;
    }

    /**
     * True for any stream flagged as self or business DRM, the same test as isDRMVideo.
     */
    public boolean isNotSupportDlna(){
        return isSelfDrm() || isBusinessfDrm();
    }

    /**
     * Extras from the attached PlayVideoInfo take priority; the local bundle is used only without
     * one.
     */
    public Bundle getExtras() {
        Bundle extras = null;
        if (mPlayVideoInfo != null) {
            extras = mPlayVideoInfo.getExtras();
        } else {
            extras = mExtras;
        }
        return extras;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.mErrorDesc = errorDesc;
    }

    private String mErrorDesc;

    public String getVid() {
        return mVid;
    }

    public void setVid(String vid) {
        this.mVid = vid;
    }

    /**
     * Priority is RTMP 1, self DRM 2, business DRM 3. When none applies the last stored value is
     * returned, 0 until one of these cases has occurred.
     */
    public int getIsRtmpe() {
        if (isRTMP()) {   // 如果是rtmpe码流
            isRtmpe = 1;
        } else if (isSelfDrm()) { // 如果是自研drm video
            isRtmpe = 2;
        } else if (isBusinessfDrm()) { // 如果是商业drm video
            isRtmpe = 3;
        }

        return isRtmpe;
    }

    public boolean isUpsV2Compressed() {
        return mUpsV2Compressed;
    }

    public void setUpsV2Compressed(boolean upsV2Compressed) {
        this.mUpsV2Compressed = upsV2Compressed;
    }
}
