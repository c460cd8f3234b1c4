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
     * Copies the builder's fields as they are; nothing is checked, so any setting never given
     * stays null.
     */
    private Config(Builder builder){
        this.appKey = builder.appKey;
        this.retrofit = builder.retrofit;
        this.okHttpClient = builder.okHttpClient;
        this.linkStarter = builder.linkStarter;

    }

    /**
     * The Builder constructor is private, so this is the only way to get one.
     */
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

    public static final class Builder{

        private String appKey;
        private Retrofit retrofit;
        private OkHttpClient okHttpClient;
        private SNLinkStarter linkStarter;

        private Builder(){}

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
         * Each call makes a new Config from the builder's current values; the builder can be
         * reused afterwards.
         */
        public Config build() {
            return new Config(this);
        }


    }

}
