/*
 * Contract for setting the device's push alias and tag set.
 */
package com.cytavel.push.register;

import java.util.Set;

/**
 * 推送注册
 */
public interface IPushRegister {

    void setAlias(String alias);

    void setTags(Set<String> tags);
}
