package com.cytavel.push.register;

import java.util.Set;

/**
 * Static facade that forwards alias and tag calls to one shared JPush-backed IPushRegister
 * instance.
 */
public class PushRegister {
    private static IPushRegister register = new PushRegisterJIPushImpl();

    public static void setAlias(String alias) {
        register.setAlias(alias);
    }

    public static void setTags(Set<String> tags) {
        register.setTags(tags);
    }
}
