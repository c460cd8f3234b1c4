package com.cytavel.routerprotocol.service.homepage;

/**
 * 配置
 * <p>
 * HomepageProtocolConfig.java
 */
public class HomepageProtocolConfig {

}
