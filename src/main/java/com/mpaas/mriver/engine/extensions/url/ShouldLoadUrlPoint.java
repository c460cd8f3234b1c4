/*
 * Extension point that decides whether the webview may load a URL, either at init or on
 * shouldOverrideUrlLoading. Each implementation answers shouldLoad with a LoadResult built by one
 * of its factories. DEFAULT_RESOLVER folds the list of results into one. Inner registers a
 * name-based dispatcher that calls shouldLoad and hands its result back to the framework.
 */
package com.mpaas.mriver.engine.extensions.url;

import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Callback for web page load to new url action
 */
public interface ShouldLoadUrlPoint extends Extension {

    public enum LoadType {
        INIT,
        SHOULD_OVERRIDE_URL_LOADING
    }

    /**
     * PENDING carries a Future in pendingResult and REDIRECT carries redirectUrl; the PASS and
     * INTERCEPT factories set only the type.
     */
    public enum LoadResultType {
        PASS,
        PENDING,
        REDIRECT,
        INTERCEPT
    }

    // the first non-PASS result wins; otherwise PASS
    public static ResultResolver<LoadResult> DEFAULT_RESOLVER = new ResultResolver<LoadResult>() {
        @Override
        public LoadResult resolve(List<LoadResult> results) {
            // A null or empty list yields a fresh PASS result rather than null.
            if (results == null || results.isEmpty()) {
                return LoadResult.pass();
            }
            for (int i = 0; i < results.size(); i++) {
                LoadResult result = results.get(i);
                // Null entries are skipped and list order decides the winner, so for [PASS,
                // REDIRECT(a), INTERCEPT] the REDIRECT object is returned as is and INTERCEPT is
                // never looked at.
                if (result != null && result.type != LoadResultType.PASS) {
                    return result;
                }
            }
            // Reached when every entry is PASS or null.
            return LoadResult.pass();
        }
    };


    @ThreadType(ExecutorType.SYNC)
    public LoadResult shouldLoad(JSONObject config, String url, LoadType loadType);


    public static class LoadResult {
        public String sourceUrl;
        public String redirectUrl;
        public LoadResultType type;
        public Future<LoadResult> pendingResult;

        /**
         * The private constructor leaves the factories as the only way to build a result, and each
         * factory sets type.
         */
        private LoadResult() {
        }

        public static LoadResult intercept() {
            LoadResult loadResult = new LoadResult();
            loadResult.type = LoadResultType.INTERCEPT;
            return loadResult;
        }

        public static LoadResult pass() {
            LoadResult loadResult = new LoadResult();
            loadResult.type = LoadResultType.PASS;
            return loadResult;
        }

        /**
         * The future is stored as given, with no null check.
         */
        public static LoadResult pending(Future<LoadResult> future) {
            LoadResult loadResult = new LoadResult();
            loadResult.type = LoadResultType.PENDING;
            loadResult.pendingResult = future;
            return loadResult;
        }

        public static LoadResult redirect(String url) {
            LoadResult loadResult = new LoadResult();
            loadResult.type = LoadResultType.REDIRECT;
            loadResult.redirectUrl = url;
            return loadResult;
        }

        @Override
        public String toString() {
            // pendingResult is left out of the text.
            return "LoadResult{" +
                    "sourceUrl=" + sourceUrl +
                    ", redirectUrl=" + redirectUrl +
                    ", type=" + type +
                    '}';
        }
    }

    class Inner {
        // dispatches extension calls by method name instead of reflection
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(ShouldLoadUrlPoint.class,
                    new ExtensionOpt.MethodInvokeOptimizer() {
                @Override
                public final Object doMethodInvoke(String methodName, Extension extension, Object[] args)
                        throws ExtensionOpt.MismatchMethodException {
                    if (!methodName.equals("shouldLoad")) {
                        throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    }
                    // The LoadResult from shouldLoad is returned to the framework, unlike the void
                    // points; args must hold config, url and LoadType in that order or the casts
                    // fail.
                    return ((ShouldLoadUrlPoint) extension)
                            .shouldLoad((JSONObject) args[0], (String) args[1], (LoadType) args[2]);
                }
            });
        }
    }
}
