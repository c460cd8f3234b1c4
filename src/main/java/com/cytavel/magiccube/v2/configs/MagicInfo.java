package com.cytavel.magiccube.v2.configs;

import com.cytavel.magiccube.v2.click.IOnCubeCallNativeListener;
import com.cytavel.magiccube.v2.click.IOnCubeClickListener;
import com.cytavel.magiccube.v2.click.IOnCubeCountDownListener;
import com.cytavel.magiccube.v2.click.IOnCubeCustomerOperationHandler;
import com.cytavel.magiccube.v2.click.IOnCubeHttpListener;
import com.cytavel.magiccube.v2.click.IOnCubeReportListener;
import com.cytavel.magiccube.v2.preload.IMetaData;

/**
 * What the host hands with a card load: where the card shows (business, template, scene; used in
 * its reports), preloaded data to show at once, and the host's listeners for the card's clicks,
 * native calls, reports, countdowns, requests and container operations.
 */
public class MagicInfo {

    private final String business;
    private final String templateId;
    private final String scene;
    private final String subScene;
    private final IMetaData metaData;
    private final boolean reload;
    private final IOnCubeClickListener cubeClickListener;
    private final IOnCubeCallNativeListener callNativeListener;
    private final IOnCubeReportListener reportListener;
    private final IOnCubeCountDownListener countDownListener;
    private final IOnCubeHttpListener httpListener;
    private final IOnCubeCustomerOperationHandler customerOperationHandler;

    private MagicInfo(Builder builder) {
        business = builder.business;
        templateId = builder.templateId;
        scene = builder.scene;
        subScene = builder.subScene;
        metaData = builder.metaData;
        reload = builder.reload;
        cubeClickListener = builder.cubeClickListener;
        callNativeListener = builder.callNativeListener;
        reportListener = builder.reportListener;
        countDownListener = builder.countDownListener;
        httpListener = builder.httpListener;
        customerOperationHandler = builder.customerOperationHandler;
    }

    public String getBusiness() {
        return business;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getScene() {
        return scene;
    }

    public String getSubScene() {
        return subScene;
    }

    public IMetaData getMetaData() {
        return metaData;
    }

    /**
     * Whether the card loads again even when the same style and data are showing.
     */
    public boolean getReload() {
        return reload;
    }

    public IOnCubeClickListener getCubeClickListener() {
        return cubeClickListener;
    }

    public IOnCubeCallNativeListener getCallNativeListener() {
        return callNativeListener;
    }

    public IOnCubeReportListener getReportListener() {
        return reportListener;
    }

    public IOnCubeCountDownListener getCountDownListener() {
        return countDownListener;
    }

    public IOnCubeHttpListener getHttpListener() {
        return httpListener;
    }

    public IOnCubeCustomerOperationHandler getCustomerOperationHandler() {
        return customerOperationHandler;
    }

    public static class Builder {
        private String business = "";
        private String templateId = "";
        private String scene = "";
        private String subScene = "";
        private IMetaData metaData;
        private boolean reload;
        private IOnCubeClickListener cubeClickListener;
        private IOnCubeCallNativeListener callNativeListener;
        private IOnCubeReportListener reportListener;
        private IOnCubeCountDownListener countDownListener;
        private IOnCubeHttpListener httpListener;
        private IOnCubeCustomerOperationHandler customerOperationHandler;

        public Builder setBusiness(String business) {
            this.business = business;
            return this;
        }

        public Builder setTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder setSubScene(String subScene) {
            this.subScene = subScene;
            return this;
        }

        public Builder setMetaData(IMetaData metaData) {
            this.metaData = metaData;
            return this;
        }

        public Builder setReload(boolean reload) {
            this.reload = reload;
            return this;
        }

        public Builder setOnCubeClickListener(IOnCubeClickListener listener) {
            this.cubeClickListener = listener;
            return this;
        }

        public Builder setOnCubeCallNativeListener(IOnCubeCallNativeListener listener) {
            this.callNativeListener = listener;
            return this;
        }

        public Builder setOnCubeReportListener(IOnCubeReportListener listener) {
            this.reportListener = listener;
            return this;
        }

        public Builder setOnCubeCountDownListener(IOnCubeCountDownListener listener) {
            this.countDownListener = listener;
            return this;
        }

        public Builder setOnCubeHttpListener(IOnCubeHttpListener listener) {
            this.httpListener = listener;
            return this;
        }

        public Builder setCustomerOperationHandler(IOnCubeCustomerOperationHandler handler) {
            this.customerOperationHandler = handler;
            return this;
        }

        public MagicInfo build() {
            return new MagicInfo(this);
        }
    }
}
