/*
 * Lazily creates one shared holder for an int state and a string key, which can only be written
 * through setters.
 */
package com.mob.secverify.pure.config;

public class SingletonConfig {
    private static SingletonConfig instance;
    /**
     * Starts at -1 until setState is called.
     */
    private int state = -1;
    private String key;

    private SingletonConfig() {
    }

    public static SingletonConfig getInstance() {
        if (instance == null) {
            synchronized (SingletonConfig.class) {
                // Checked again under the lock so two threads that pass the first check create
                // only one instance.
                if (instance == null) {
                    instance = new SingletonConfig();
                }
            }
        }
        return instance;
    }


    public void setState(int state) {
        this.state = state;
    }


    public void setKey(String key) {
        this.key = key;
    }


}
