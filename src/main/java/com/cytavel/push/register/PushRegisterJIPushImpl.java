/*
 * IPushRegister implementation that passes alias and tags straight to the JPushRegister singleton,
 * with no checks of its own.
 */
package com.cytavel.push.register;

import com.cytavel.push.jpush.JPushRegister;

import java.util.Set;

public class PushRegisterJIPushImpl implements IPushRegister {

    @Override
    public void setAlias(String alias) {
        JPushRegister.getInstance().setAlias(alias);
    }

    @Override
    public void setTags(Set<String> tags) {
        JPushRegister.getInstance().setTags(tags);
    }

}
