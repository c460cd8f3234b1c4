/*
 * Holds the startup settings (merchant key, external link handler, OkHttp client, Retrofit
 * instance and template base address), which are built once through the nested Builder and then
 * only read. Callers get a Builder from builder(), chain its setters in any order and call
 * build(), which copies every builder field into a new Config. Config has no setters, so changing
 * a value means building a new instance. build() also takes the OkHttp client from Retrofit when
 * only Retrofit was given.
 */
package com.rentatix.sinan.engine;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 启动配置
 */
public class Config {

    /**
     * 商户key
     */
    private String appKey;
    /**
     * 外链跳转
     */
    private SNLinkStarter linkStarter;

    /**
     * OkHttp 客户端
     */
    private OkHttpClient okHttpClient;
    /**
     * Retrofit 实例
     */
    private Retrofit retrofit;
    /**
     * 模板 json 的根地址（以 / 结尾），模板地址为 根地址 + 业务id/问卷id.json；未设置时为空，模板无法拉取
     */
    private String templateBaseUrl;

    private Config(Builder builder){
        this.appKey = builder.appKey;
        this.retrofit = builder.retrofit;
        this.okHttpClient = builder.okHttpClient;
        this.linkStarter = builder.linkStarter;
        this.templateBaseUrl = builder.templateBaseUrl;

    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAppKey() {
        return appKey;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public SNLinkStarter getLinkStarter() {
        return linkStarter;
    }

    public String getTemplateBaseUrl() {
        return templateBaseUrl;
    }

    public static final class Builder{

        private String appKey;
        private Retrofit retrofit;
        private OkHttpClient okHttpClient;
        private SNLinkStarter linkStarter;
        /**
         * Starts as an empty string rather than null. setTemplateBaseUrl does no check, so passing
         * null there stores null.
         */
        private String templateBaseUrl = "";

        /**
         * Private, so builder() is the only way to obtain a Builder.
         */
        private Builder(){}

        public Builder setTemplateBaseUrl(String templateBaseUrl) {
            this.templateBaseUrl = templateBaseUrl;
            return this;
        }

        public Builder setLinkStarter(SNLinkStarter linkStarter) {
            this.linkStarter = linkStarter;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder setRetrofit(Retrofit retrofit) {
            this.retrofit = retrofit;
            return this;
        }

        /**
         * Each call makes a new Config from the builder's current state, so one builder can
         * produce several configs. The fallback below also writes the borrowed client back into
         * this builder's okHttpClient field.
         */
        public Config build() {
            // 未单独给出 OkHttp 客户端时，模板下载沿用 Retrofit 的客户端
            if (okHttpClient == null && retrofit != null && retrofit.callFactory() instanceof OkHttpClient) {
                okHttpClient = (OkHttpClient) retrofit.callFactory();
            }
            return new Config(this);
        }


    }

}
