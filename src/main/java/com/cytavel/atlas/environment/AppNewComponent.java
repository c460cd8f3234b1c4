/*
 * Process-wide holder of the single AppEnvironment, which is created on the first init call;
 * before that call, getAppEnvironment returns null.
 */
package com.cytavel.atlas.environment;

public class
AppNewComponent {

    private AppEnvironment environment;

    private static class SingletonHolder{
        private static AppNewComponent instance = new AppNewComponent();
    }
    private AppNewComponent(){ }

    public static AppNewComponent getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * Later calls are ignored, so the first env and business name stay in effect.
     */
    public void init(String env,String businessName) {
        if (environment == null) {
            environment = new AppEnvironment(env,businessName);
        }
    }

    public AppEnvironment getAppEnvironment(){
        return environment;
    }

}
