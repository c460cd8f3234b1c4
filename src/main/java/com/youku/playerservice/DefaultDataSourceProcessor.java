/*
 * Turns a SdkVideoInfo into the string handed to the player, chosen by its play-video type. Type 2
 * returns the direct URL as it is. Type 4 wraps that URL in a one-entry playlist. Types 3 and 1
 * build a multi-entry playlist, from the info's own segment list for 3 and from the current bit
 * stream for 1. Both playlist builders write the same header, put an optional START_TIME marker
 * and an HD quality tag on the first #EXTINF line, and close with #EXT-X-ENDLIST.
 */
package com.youku.playerservice;

import android.text.TextUtils;

import com.alipay.player.util.Logger;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamSegItem;

import java.util.List;

public class DefaultDataSourceProcessor implements IDataSourceProcessor {
	static final private String TAG = "DefaultDataSourceProcessor";

	/**
	 * 点播的URL上面加header和footer
	 */
	public static String getM3UFromUrl(SdkVideoInfo videoInfo) {
		// The whole direct URL becomes the only entry, so no backup URLs are added here.
		String mediaUrl = videoInfo.getDirectUrl();
		StringBuffer m3u8 = new StringBuffer();
		m3u8.append("#PLSEXTM3U\n");
		m3u8.append("#EXT-X-TARGETDURATION:2147483647\n");
		m3u8.append("#EXT-X-VERSION:2\n");
		m3u8.append("#EXTINF:9223372036854775808.000000");
		// The start marker is added only when progress is above 1000: progress 1000 adds nothing,
		// while 1500 gives " START_TIME 1500" on the #EXTINF line.
		if (videoInfo.getProgress() > 1000) {
			m3u8.append(" START_TIME ");
			m3u8.append(videoInfo.getProgress());
		}
		m3u8.append(" HD ").append(videoInfo.getCurrentQuality());
		m3u8.append("\n");
		m3u8.append(mediaUrl);
		m3u8.append("\n#EXT-X-ENDLIST\n");
		Logger.d(TAG, m3u8.toString());
		return m3u8.toString();
	}

	/**
	 * Writes one #EXTINF line and one URL line per segment, and the target-duration header carries
	 * the total passed in by the caller.
	 */
	public static String getM3u8(SdkVideoInfo videoInfo, List<StreamSegItem> mStreamSegList, long mSegsTotalVideoMilliSeconds) {
		StringBuffer m3u8 = new StringBuffer();
		m3u8.append("#PLSEXTM3U\n");
		m3u8.append("#EXT-X-TARGETDURATION:");
		m3u8.append(mSegsTotalVideoMilliSeconds);
		m3u8.append("\n#EXT-X-VERSION:2\n");
		m3u8.append("#EXT-X-DISCONTINUITY\n");
		// A null or empty list still returns the header and ENDLIST with no entries.
		for (int i = 0; (mStreamSegList != null) && (i < mStreamSegList.size()); i++) {
			StreamSegItem streamSeg = mStreamSegList.get(i);
			String segURl;

			m3u8.append("#EXTINF:");
			m3u8.append(streamSeg.getVideoLength());

			if (videoInfo.isRTMP()) {
				// For RTMP the segment size is appended as a query parameter after the RTMP URL.
				segURl = streamSeg.getRTMPUrl() + "&yk_demand_type=rtmpe&fileSize=" + streamSeg.getSize();
			} else {
				segURl = streamSeg.getCDNUrl();
			}

			// Start and quality tags go only on the first segment. Progress above 1000 wins over
			// head skipping. With progress 0, skip on, a head present and header time 90, the line
			// gains " START_TIME 90".
			if (i == 0) {
				if (videoInfo.getProgress() > 1000) {
					m3u8.append(" START_TIME ");
					m3u8.append(videoInfo.getProgress());
				} else if (videoInfo.isSkipHeadTail()) {
					if (videoInfo.hasHead() && videoInfo.getHeaderTime() > 0) {
						m3u8.append(" START_TIME ").append(videoInfo.getHeaderTime());
					}
				}

				m3u8.append(" HD ").append(videoInfo.getCurrentQuality());
			}
			m3u8.append("\n");
			m3u8.append(segURl);
			// A non-empty backup is placed on the same line as the primary URL, after a semicolon.
			String backup = videoInfo.getBackup(streamSeg.getBackupUrlList());
			if (!TextUtils.isEmpty(backup)) {
				m3u8.append(";").append(backup);
			}
			m3u8.append("\n");
		}
		m3u8.append("#EXT-X-ENDLIST\n");
		Logger.d(TAG, "构建m3u8列表stream type:" + videoInfo.getCurrentQuality() + " vid:" + videoInfo.getVid());
		Logger.d(TAG, m3u8.toString());

		return m3u8.toString();
	}

	@Override
	public String getUrl(SdkVideoInfo videoInfo) {
		if (videoInfo == null) {
			// A null info gives an empty string instead of null.
			return "";
		}
		String url = null;
		int type = videoInfo.getPlayVideoType();
		// Any type not handled in the cases below leaves url as null, and null is returned.
		switch (type) {
		case 3:
			List<StreamSegItem> streamSegList = videoInfo.getStreamSegList();
			long segsTotalVideoMilliSeconds = videoInfo.getSegsTotalVideoMilliSeconds();
			url = getM3u8(videoInfo, streamSegList, segsTotalVideoMilliSeconds);
			break;
		case 2:
			url = videoInfo.getDirectUrl();
			break;
		case 4:
			url = getM3UFromUrl(videoInfo);
			break;
		case 1:
			// 使用当前码流的分片列表
			if (videoInfo.getCurrentBitStream() == null) {
				return "";
			}
			streamSegList = videoInfo.getCurrentBitStream().getStreamSegList();
			segsTotalVideoMilliSeconds = videoInfo.getCurrentBitStream().getLength();
			url = getM3u8(videoInfo, streamSegList, segsTotalVideoMilliSeconds);
			break;
		default:
			break;
		}
		return url;

	}
}
