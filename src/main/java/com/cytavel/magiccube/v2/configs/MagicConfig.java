package com.cytavel.magiccube.v2.configs;

import com.cytavel.bundlelibrary.coroutine.CoroutineSupport;
import com.cytavel.magiccube.v2.ReqInfo;
import com.cytavel.magiccube.v2.click.ILoading;
import com.cytavel.magiccube.v2.click.IOnCardClickListener;
import com.cytavel.magiccube.v2.click.IOnCardHttpListener;
import com.cytavel.magiccube.v2.reports.session.SessionResult;

/**
 * What one load of a card runs with: the style's url (or the style text itself), the host's
 * MagicInfo, the session it is reported under, and the handlers its widgets and bridges call
 * (clicks, card requests, loading and toasts, the coroutine scope of requests).
 */
public class MagicConfig {
    private final String styleUrl;
    private final String style;
    private final MagicInfo magicInfo;
    private final SessionResult sessionResult;
    private IOnCardClickListener clickListener;
    private IOnCardHttpListener httpListener;
    private ILoading loading;
    private CoroutineSupport coroutineSupport;
    private String productId;

    public MagicConfig(String styleUrl, String style, MagicInfo magicInfo) {
        this.styleUrl = styleUrl;
        this.style = style;
        this.magicInfo = magicInfo;
        String scene = magicInfo == null || magicInfo.getScene() == null ? "" : magicInfo.getScene();
        String subScene = magicInfo == null || magicInfo.getSubScene() == null ? "" : magicInfo.getSubScene();
        this.sessionResult = new SessionResult(new ReqInfo(styleUrl == null ? "" : styleUrl, scene, subScene));
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    public String getStyle() {
        return style;
    }

    public MagicInfo getMagicInfo() {
        return magicInfo;
    }

    public SessionResult getSessionResult() {
        return sessionResult;
    }

    public IOnCardClickListener getClickListener() {
        return clickListener;
    }

    public MagicConfig setClickListener(IOnCardClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public IOnCardHttpListener getHttpListener() {
        return httpListener;
    }

    public MagicConfig setHttpListener(IOnCardHttpListener httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    public ILoading getLoading() {
        return loading;
    }

    public MagicConfig setLoading(ILoading loading) {
        this.loading = loading;
        return this;
    }

    public CoroutineSupport getCoroutineSupport() {
        return coroutineSupport;
    }

    public MagicConfig setCoroutineSupport(CoroutineSupport coroutineSupport) {
        this.coroutineSupport = coroutineSupport;
        return this;
    }

    /** The business product the card belongs to (the host's templateId when it gave one). */
    public String getProductId() {
        return productId != null ? productId : magicInfo == null ? null : magicInfo.getTemplateId();
    }

    public MagicConfig setProductId(String productId) {
        this.productId = productId;
        return this;
    }
}
