/*
 * Turns Cube engine exceptions into engine error types, finds the node that owns a given Cube
 * view, and filters tag-like matches out of a string. The helpers are static and independent. The
 * only shared state is a regex that getPattern compiles on first use and caches for stripTags.
 */
package com.alipay.mobile.nebulax.engine.cube.util;

import android.text.TextUtils;

import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorType;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.engine.common.registry.EngineProxyRegistry;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.platform.handler.CKErrorType;
import com.antfin.cube.platform.handler.CKException;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CubeUrlNodes {
    /**
     * Stays null until the first getPattern call. After that, every stripTags call reuses the same
     * compiled instance.
     */
    private static Pattern pattern;

    /**
     * Never returns null. A null exception, and any error code other than ASSERT_EXCEPTION or
     * JS_EXCEPTION, both map to COMMON_EXCEPTION.
     */
    public static EngineErrorType toEngineErrorType(CKException ckExceptionType) {
        if (ckExceptionType == null) {
            return EngineErrorType.COMMON_EXCEPTION;
        }
        if (ckExceptionType.getErrCode() == CKErrorType.ASSERT_EXCEPTION) {
            return EngineErrorType.ASSERT_EXCEPTION;
        } else if (ckExceptionType.getErrCode() == CKErrorType.JS_EXCEPTION) {
            return EngineErrorType.JS_EXCEPTION;
        } else if (ckExceptionType.getErrCode() == CKErrorType.COMMON_EXCEPTION) {
            return EngineErrorType.COMMON_EXCEPTION;
        } else {
            return EngineErrorType.COMMON_EXCEPTION;
        }
    }

    /**
     * 查找离viewId最近的节点
     */
    public static Node findNode(String appId,  String viewId) {
        // The proxy is looked up by Cube engine class and appId. If none is registered for that
        // app, any Cube engine proxy found by type supplies its node, and viewId is ignored
        // entirely.
        EngineProxy engineProxy = EngineProxyRegistry.getInstance().getEngineProxy(CubeEngine.class, appId);
        if (engineProxy == null) {
            EngineProxy engProxy = EngineProxyRegistry.getInstance().getEngineProxyByType(CubeEngine.class);
            if (engProxy != null) {
                return engProxy.getNode();
            }
            return null;
        }
        // The node of the matching view wins. A missing view, or a view without a node, falls back
        // to the proxy's own node, so the result is null only when no proxy exists at all.
        NXView view = engineProxy.getByViewId(viewId);
        if (view != null && view.getNode() != null) {
            return view.getNode();
        }
        return engineProxy.getNode();
    }

    public static String stripTags(String html) {
        // Null and empty input are returned as is, without touching the pattern.
        if (TextUtils.isEmpty(html)) {
            return html;
        }

        // Used as a stack of matched text. Matches may be pushed or popped depending on their
        // first capture group, and whatever remains at the end forms the result.
        Deque<String> deque = new ArrayDeque<>();

        Matcher matcher = getPattern().matcher(html);
        while (matcher.find()) {
            String matchTag = matcher.group();
            String symbol = matcher.group(1);

            if (symbol.equals("")) {
                continue;
            }
            if (symbol.equals("")) {
                if (!deque.isEmpty()) {
                    deque.removeLast();
                }
            } else {
                deque.add(matchTag);
            }
        }

        StringBuilder sb = new StringBuilder();
        for (String string : deque) {
            sb.append(string);
        }

        String res = sb.toString();

        // The length check means a one-character result is never shortened. Only a longer result
        // that starts with the prefix loses its first character.
        if (res.length() > 1 && res.startsWith("")) {
            res = res.substring(1);
        }

        return res;
    }

    private static Pattern getPattern() {
        if (pattern == null) {
            // Compiled once, then kept in the static field for the life of the class.
            pattern = Pattern.compile("");
        }
        return pattern;
    }
}
