/*
 * Decides whether a request URL matches a configured URL pattern. Both must have equal base URLs
 * from RVToolsUrlHelper.getBaseUrl, and their query parameters are then scored in one of two modes
 * read from the config service at construction. Key mode scores shared parameter names, while
 * key-value mode requires identical name sets and scores equal values. In both modes, sets of four
 * or more names must reach the configured score, and smaller sets must reach a fixed 50.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.ariver.tools.utils.RVToolsMiscUtils;

import java.util.Set;

public class RVToolsJsApiDelayUriMatcher implements RVToolsUrlHelper.RVToolsUriMatcher {
    private static final String LOG_TAG = "RVTools_RVToolsJsApiDelayUriMatcher";
    private static final String WEAK_PAT_MODE = "ta_rvtools_global_weak_pat_mode";
    private static final String WEAK_PATT_SCORE = "ta_rvtools_global_weak_pat_score";

    /**
     * Stays null, with mMatchScore left at 0, when no RVConfigService is available; isMatch then
     * takes the key-value branch, since it only tests for MATCH_KEY.
     */
    private MatchMode mMatchMode;
    private int mMatchScore;

    public RVToolsJsApiDelayUriMatcher() {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        if (rvConfigService != null) {
            String globalMatchModeValue = rvConfigService.getConfig(WEAK_PAT_MODE, "");
            mMatchMode = MatchMode.parse(globalMatchModeValue);
            // The string "60" is passed as the fallback when the score key is unset.
            String matchScoreValue = rvConfigService.getConfig(WEAK_PATT_SCORE, "60");
            mMatchScore = RVToolsMiscUtils.parseIntOrDefault(matchScoreValue);
            RVLogger.d(LOG_TAG, "Match mode: " + mMatchMode.getMode() + ", match score: " + mMatchScore);
        }
    }

    private boolean matchUrlByKeyMode(Uri original, Uri config) {
        Set<String> originQueryKeys = original.getQueryParameterNames();
        Set<String> configQueryKeys = config.getQueryParameterNames();

        // Two URLs without query parameters match outright, which also keeps the division below
        // from ever seeing a zero count.
        if (originQueryKeys.size() == configQueryKeys.size() && originQueryKeys.size() == 0) {
            return true;
        }

        int matchedQueryKeyCount = 0;
        for (String originKey : originQueryKeys) {
            if (configQueryKeys.contains(originKey)) {
                matchedQueryKeyCount++;
            }
        }

        // The larger set is the divisor, so unmatched names on either side lower the score.
        // Example: origin {a,b,c} and config {a,b,d,e} share 2 of 4 names, giving 50, which is
        // then checked against mMatchScore; origin {a,b} and config {a,c} give 50 and pass the
        // fixed threshold.
        int count = originQueryKeys.size() > configQueryKeys.size() ? originQueryKeys.size() : configQueryKeys.size();
        double percentage = (double)matchedQueryKeyCount * 100 / count;
        int score = (int) Math.round(percentage);
        RVLogger.d(LOG_TAG, "matchedQueryKeyCount=" + matchedQueryKeyCount + ", queryKeyCount=" + count);
        if (count >= 4) {
            if (score < mMatchScore) {
                return false;
            }
        } else {
            if (score < 50) {
                return false;
            }
        }
        return true;
    }

    private boolean matchUrlByKeyValueMode(Uri original, Uri config) {
        Set<String> originQueryKeys = original.getQueryParameterNames();
        Set<String> configQueryKeys = config.getQueryParameterNames();

        // A difference in the number of names, or below any name missing from the config, rejects
        // the match before values count.
        if (originQueryKeys.size() != configQueryKeys.size()) {
            return false;
        }

        if (originQueryKeys.size() == 0) {
            return true;
        }

        int matchedQueryKeyCount = 0;
        for (String originKey : originQueryKeys) {
            if (!configQueryKeys.contains(originKey)) {
                return false;
            } else {
                String originValue = original.getQueryParameter(originKey);
                String configValue = config.getQueryParameter(originKey);
                // TextUtils.equals treats two nulls as equal. Example: four names with three equal
                // values score 75 against mMatchScore, while three names with one equal value
                // score 33 and fail.
                if (TextUtils.equals(originValue, configValue)) {
                    matchedQueryKeyCount++;
                }
            }
        }

        int count = originQueryKeys.size();
        double percentage = (double) matchedQueryKeyCount * 100 / count;
        int score = (int) Math.round(percentage);
        RVLogger.d(LOG_TAG, "matchedQueryKeyCount=" + matchedQueryKeyCount + ", queryKeyCount=" + count);
        if (count >= 4) {
            if (score < mMatchScore) {
                return false;
            }
        } else {
            if (score < 50) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isMatch(Uri original, Uri config) {
        String originalUrl = RVToolsUrlHelper.getBaseUrl(original);
        String configUrl = RVToolsUrlHelper.getBaseUrl(config);
        if (!TextUtils.equals(originalUrl, configUrl)) {
            return false;
        }

        if (mMatchMode == MatchMode.MATCH_KEY) {
            return matchUrlByKeyMode(original, config);
        } else {
            return matchUrlByKeyValueMode(original, config);
        }
    }

    private enum MatchMode {
        MATCH_KEY("key"),
        MATCH_KEY_VALUE("keyAndValue");
        private String mode;

        MatchMode(String mode) {
            this.mode = mode;
        }

        public static MatchMode parse(String mode) {
            // Parsing ignores case and accepts the short forms; any other value, including the
            // empty default, selects key-value mode.
            if ("key".equalsIgnoreCase(mode) || "k".equalsIgnoreCase(mode)) {
                return MATCH_KEY;
            } else if ("keyAndValue".equalsIgnoreCase(mode) || "kv".equalsIgnoreCase(mode)) {
                return MATCH_KEY_VALUE;
            }
            return MATCH_KEY_VALUE;
        }

        public final String getMode() {
            return this.mode;
        }
    }
}
