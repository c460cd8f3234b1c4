package com.cytavel.routerprotocol.service.postcard.config;

/**
 * 配置
 * <p>
 * PostcardProtocolConfig.java
 */
public class PostcardProtocolConfig {

    /**
     * Together these form the same URL prefix that PetProtocolConfig.buildUrl writes.
     */
    public static final String SCHEME = "petapp";
    public static final String HOST = "petapp.example";

    /**
     * 贴
     */
    public static final String PUBLISH_PATH = "/pet/publish";

}
