/*
 * Shows a centred error message, and tapping it restarts playback. setErrorHint builds a default
 * text from a string resource plus the sub-code in parentheses. It then tries to replace that text
 * with a message from the "BeeHive_VideoErrorInfo" config entry. The text is kept in mErrorHint
 * and shown at once if the layout is inflated, otherwise in viewInflated. A tap calls onRestart on
 * the listener from initViews, which runs realStop(false) and then play on mPlayer, reports
 * "action_error_replay", and then hides the plugin.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.prompts;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beevideo.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class ErrorHintPlugin extends BaseUIPlugin {

    private TextView tvErrHint;
    /**
     * Holds the latest text so that a message set before inflation is still shown.
     */
    private String mErrorHint;
    private static final String TAG = "ErrorHintView";

    public ErrorHintPlugin(Context context) {
        super(context);
    }

    public ErrorHintPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorHintPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ErrorHintPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig, FrameLayout rootLayout) {
        ErrorHintPlugin errorHintPlugin = new ErrorHintPlugin(context);
        FrameLayout.LayoutParams errorHintLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorHintLayoutParams.gravity = Gravity.CENTER;
        rootLayout.addView(errorHintPlugin, errorHintLayoutParams);
        errorHintPlugin.hideControl(false);
        return errorHintPlugin;
    }

    private void initViews(final ErrorHintPlugin thisPlugin) {

        /* 打开各插件回调 */
        thisPlugin.setOperListener(new IPlayerPlugin.BaseOperListener() {
            @Override
            public void onRestart() {
                // Stops the current playback before calling play, so the replay starts from a
                // stopped state.
                mPlayer.realStop(false);
                mPlayer.play();
                if (null != mPlayerListener) {
                    mPlayerListener.playerToolbarAction("action_error_replay", true);
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_player_err_hint;
    }

    /**
     * Computes the message text and, if the view exists, displays it.
     */
    public void setErrorHint(int errorCode, int subErrorCode) {
        LogUtils.debug4(TAG, "setErrorHint, code=" + errorCode + ", code_desc=" + subErrorCode);
        // Only code -10000 picks the network-error string; any other code picks the generic one.
        // For example, (-10000, 3) gives the network string followed by "(3)".
        int resId = (errorCode == -10000 ? R.string.str_failed_network_error : R.string.str_failed_other_reason);
        mErrorHint = mContext.getResources().getString(resId);
        mErrorHint = mErrorHint + "(" + subErrorCode + ")";
        // 支持外置文案
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        // Without the config service, or with an empty config, the default text built above is
        // kept.
        if (configService != null) {
            String config = configService.getConfig("BeeHive_VideoErrorInfo");//从配置中心中获取文案配置
            LogUtils.warn4(TAG, "setErrorHint, config=" + config);
            if (!TextUtils.isEmpty(config)) {
                mErrorHint = parseErrorJson(config, errorCode, subErrorCode, mErrorHint);
                LogUtils.debug4(TAG, "setErrorHint, after parse from config service, mErrorHint=" + mErrorHint);
            }
        }
        // Before inflation tvErrHint is null; viewInflated shows the stored text instead.
        if (mInflated) {
            tvErrHint.setText(mErrorHint);
        }
    }

    /**
     * Expects JSON of the form {"err":[{"c":"x|codes","m":"message"}]}. The first entry whose c
     * contains errorCode as a substring of its second "|" segment, and whose m is non-empty,
     * supplies the result. Example: c "a|-10000,-2", m "Net error %d", errorCode -10000,
     * subErrorCode 7 gives "Net error 7". Any parse or format exception is logged and the default
     * returned.
     */
    private String parseErrorJson(String errInfo, int errorCode, int subErrorCode, String defaultErrorHint) {
        String result = defaultErrorHint;
        try {
            JSONObject jsonObject = JSON.parseObject(errInfo);
            if (null != jsonObject) {
                JSONArray errJsonArray = jsonObject.getJSONArray("err");
                if (null != errJsonArray && errJsonArray.size() > 0) {
                    for (Object object : errJsonArray) {
                        if (null != object && object instanceof JSONObject) {
                            JSONObject errInfoJSONObject = (JSONObject) object;
                            String errorCodeString = errInfoJSONObject.getString("c");
                            String errorMessage = errInfoJSONObject.getString("m");//可能包含占位符
                            if (!TextUtils.isEmpty(errorCodeString)) {
                                // split takes a regex, so the pipe is escaped to split on a
                                // literal '|'. Entries with fewer than two segments are skipped.
                                String[] errorCodes = errorCodeString.split("\\|");
                                if (null != errorCodes && errorCodes.length >= 2) {
                                    String errorCodeRegex = errorCodes[1];
                                    if (!TextUtils.isEmpty(errorCodeRegex)) {
                                        // This is a substring test on the segment, not an exact
                                        // match on a code.
                                        if (errorCodeRegex.contains(String.valueOf(errorCode)) && !TextUtils.isEmpty(errorMessage)) {
                                            result = errorMessage;
                                            // Only a message containing "%d" goes through
                                            // String.format, with subErrorCode as the single
                                            // argument.
                                            if (errorMessage.contains("%d")) {
                                                result = String.format(errorMessage, subErrorCode);
                                            }
                                            // Stops at the first match, so the order of the
                                            // entries decides which message wins.
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error7(TAG, e);
        }
        return result;

    }

    @Override
    protected void viewInflated(Context context, View rootView) {
        tvErrHint = (TextView) findViewById(R.id.tv_error_hint);
        rootView.setOnClickListener(new View.OnClickListener() {
            /** 防双击对象 */
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public final void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                if (null != mOperListener) {
                    mOperListener.onRestart();
                }
                // Hides the hint whether or not a listener handled the restart.
                hideControl(false);
            }
        });
        // Runs after the click handler is set, but before any click can arrive, since both run in
        // the same call.
        initViews(this);
        if (null != mErrorHint) {
            tvErrHint.setText(mErrorHint);
        }
    }

}
