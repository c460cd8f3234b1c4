/*
 * Holds process-wide verification state in one lazily created instance: the stage number,
 * callback, token, key, pre-verify result and an entry list, each set or read through plain
 * accessors.
 */
package com.mob.secverify.pure.state;

import com.mob.secverify.model.Token;
import com.mob.secverify.pure.entity.PreVerifyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 各种全局数据的临时缓存
 */
public class VerifyState {
    /**
     * 当前的阶段
     */
    private int state;
    /**
     * token回调
     */
    private Token callback;

    private String token;

    /**
     * 加密的Key
     */
    private String key = "ENCRYPT_KEY_HERE";

    /**
     * 预取号结果
     */
    private PreVerifyResult preVerifyResult;

    private List<String> entries;

    private final AtomicInteger counter = new AtomicInteger(0);

    private static VerifyState instance;

    /**
     * Checks instance before and after taking the class lock, so only callers that arrive while it
     * is still null contend for the lock, and only one instance is built.
     */
    public static VerifyState getInstance() {
        if (instance == null) {
            synchronized (VerifyState.class) {
                if (instance == null) {
                    instance = new VerifyState();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private VerifyState() {

    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCallback(Token callback) {
        this.callback = callback;
    }

    public void setPreVerifyResult(PreVerifyResult preVerifyResult) {
        this.preVerifyResult = preVerifyResult;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getEntries.
     */
    public void setEntries(List<String> entries) {
        this.entries = entries;
    }

    public List<String> getEntries() {
        // Lazily creates an empty list so callers never get null; the list returned is the stored
        // one, so adding to it changes this state.
        if(entries == null) {
            entries = new ArrayList<>();
        }

        return entries;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getState() {
        return state;
    }

    public String getKey() {
        return key;
    }

}
