/*
 * Applies encoder tuning keys to a MediaFormat before a hardware video encoder is configured,
 * gated by a master config switch and by API level. It first picks a bitrate mode: live streaming
 * defaults to CBR, or to CQ for one device brand, and config can override either; recording reads
 * config with VBR as the default. In CQ mode it may also set a quality value kept inside the
 * codec's reported quality range. It then sets profile and level for AVC or HEVC and, for live
 * streaming only, QP bounds and a low-latency flag. All of this runs inside one try, so a failure
 * is logged and the format keeps whatever keys were already set.
 */
package com.alipay.mediaflow.codecs.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Range;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

public class MediaFormatUtils {
    private static final String TAG = "MediaFormatUtils";

    /**
     * A null format returns at once, and encoderParams may be null. Profile and level are set only
     * when mimeType equals the AVC or HEVC constant exactly, so any other MIME type gets only the
     * bitrate-mode, quality and QP keys.
     */
    public static void setMediaFormat(String mimeType, MediaFormat format, boolean isLiveStreaming, EncoderUtils.EncoderParams encoderParams) {
        if (null == format) {
            return;
        }

        /** 总开关 */
        if (!ConfigUtils.getBooleanValue("mf_hw_encoder_use_high_level_properties", true)) {
            // With the master switch off, the format is returned unchanged.
            return;
        }

        try {
            // Below Lollipop every key is skipped and only the final log line runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                /** Bitrate mode */
                String bitrateMode = "VBR";
                if (isLiveStreaming) {
                    String defaultBitrateMode = "CBR";
                    String manufacture = Build.BRAND;
                    // The brand check is case-insensitive because it upper-cases first; a null or
                    // empty brand keeps the CBR default.
                    if (!TextUtils.isEmpty(manufacture) && manufacture.toUpperCase().contains("XIAOMI")) {
                        defaultBitrateMode = "CQ";
                    }
                    // Any non-empty config value replaces the default as is. A value that matches
                    // none of CQ, VBR or CBR leaves KEY_BITRATE_MODE unset.
                    String configBitrateMode = ConfigUtils.getConfigWithDefaultValue("mf_hw_encoder_bitrate_mode_live", "");
                    if (!TextUtils.isEmpty(configBitrateMode)) {
                        bitrateMode = configBitrateMode;
                    } else {
                        bitrateMode = defaultBitrateMode;
                    }
                    // Live streaming always disables B-frames, whichever bitrate mode is chosen.
                    format.setInteger("max-bframes", 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        format.setInteger("color-transfer", 3);
                    }
                } else {
                    bitrateMode = ConfigUtils.getConfigWithDefaultValue("mf_hw_encoder_bitrate_mode_record", "VBR");
                }
                if ("CQ".equalsIgnoreCase(bitrateMode)) {
                    LogProxy.d(TAG, "setMediaFormat, use CQ mode");
                    format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);

                    if (ConfigUtils.getBooleanValue("mf_hw_encoder_use_quality_param", true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // A non-numeric config value makes parseInt throw. The outer catch then
                        // skips the profile, level and QP steps as well.
                        int valueForCq = Integer.parseInt(ConfigUtils.getConfigWithDefaultValue("mf_hw_encoder_quality_for_cq_bps", "100"));
                        LogProxy.d(TAG, "setMediaFormat, use CQ mode, set quality=" + valueForCq);
                        int temp = valueForCq;
                        if (null != encoderParams && null != encoderParams.caps
                                && null != encoderParams.caps.getEncoderCapabilities()) {
                            MediaCodecInfo.CodecCapabilities codecCaps = encoderParams.caps;
                            Range<Integer> qualityRange = codecCaps.getEncoderCapabilities().getQualityRange();
                            LogProxy.d(TAG, "setMediaFormat, range=" + qualityRange);
                            // Example: a configured 100 with a reported range of [0, 51] is out of
                            // range, so temp becomes (0 + 51) / 2 = 25. A value already inside the
                            // range is kept.
                            if (null != qualityRange
                                    && (valueForCq < qualityRange.getLower() || valueForCq > qualityRange.getUpper())) {
                                temp = (qualityRange.getLower() + qualityRange.getUpper()) / 2;
                            }
                        }
                        LogProxy.d(TAG, "setMediaFormat, use CQ mode, after calculate from range, temp=" + temp);
                        // If the range midpoint comes out zero or negative, the unclamped config
                        // value is used instead.
                        format.setInteger(MediaFormat.KEY_QUALITY, temp > 0 ? temp : valueForCq);
                    }
                } else if ("VBR".equalsIgnoreCase(bitrateMode)) {
                    format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
                    LogProxy.d(TAG, "setMediaFormat, use VBR mode");
                } else if ("CBR".equalsIgnoreCase(bitrateMode)) {
                    format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
                    LogProxy.d(TAG, "setMediaFormat, use CBR mode");
                }

                /** Profile */
                boolean useProfileHigh = ConfigUtils.getBooleanValue("mf_hw_encoder_use_profile_high", true);
                // Both codecs share one flag: AVC gets High profile and HEVC gets Main profile.
                if (useProfileHigh) {
                    LogProxy.d(TAG, "setMediaFormat, use ProfileHigh");
                    if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mimeType)) {
                        format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
                    } else if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType)) {
                        format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.HEVCProfileMain);
                    }
                }

                /** Level */
                if (ConfigUtils.getBooleanValue("mf_hw_encoder_use_avc_level_31", true)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The log text mentions only the AVC level, but the same flag sets level 4
                    // main tier for HEVC. Other MIME types get no level key.
                    LogProxy.d(TAG, "setMediaFormat, use AVCLevel31");
                    if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mimeType)) {
                        format.setInteger(
                                MediaFormat.KEY_LEVEL,
                                MediaCodecInfo.CodecProfileLevel.AVCLevel31);
                    } else if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType)) {
                        format.setInteger(
                                MediaFormat.KEY_LEVEL,
                                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel4);
                    }
                }

                /** qp */
                if (ConfigUtils.getBooleanValue("mf_hw_encoder_use_qp_settings", true) && isLiveStreaming) {
                    // The defaults give minQp 21 and maxQp 37. Nothing checks that min is at most
                    // max.
                    int maxQp = ConfigUtils.getIntValue("mf_hw_encoder_qp_max", 37);
                    int minQp = ConfigUtils.getIntValue("mf_hw_encoder_qp_min", 21);
                    // The same min/max pair is written for both I-frames and P-frames under a
                    // vendor-specific key prefix.
                    LogProxy.d(TAG, "setMediaFormat, use QpSettings, minQp=" + minQp + ", maxQp=" + maxQp);

                    /** Qualcomm private properties */
                    format.setInteger("vendor.qti-ext-enc-qp-range.qp-i-min", minQp);
                    format.setInteger("vendor.qti-ext-enc-qp-range.qp-i-max", maxQp);
                    format.setInteger("vendor.qti-ext-enc-qp-range.qp-p-min", minQp);
                    format.setInteger("vendor.qti-ext-enc-qp-range.qp-p-max", maxQp);

                    // The I/P range is repeated under a second vendor prefix, followed by a
                    // low-latency enable flag.
                    format.setInteger("vendor.rtc-ext-enc-qp-range.qp-i-min", minQp);
                    format.setInteger("vendor.rtc-ext-enc-qp-range.qp-i-max", maxQp);
                    format.setInteger("vendor.rtc-ext-enc-qp-range.qp-p-min", minQp);
                    format.setInteger("vendor.rtc-ext-enc-qp-range.qp-p-max", maxQp);

                    format.setInteger("vendor.rtc-ext-enc-low-latency.enable", 1);
                }
            }

            LogProxy.d(TAG, "setMediaFormat finished, format=" + format);
        } catch (Throwable e) {
            // Throwable is caught so that a codec or config error never reaches the caller.
            LogProxy.e(TAG, e);
        }
    }
}
