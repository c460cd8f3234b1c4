package com.mpaas.mriver.uc;

public interface MRUCConstants {

    /**
     * mriver需要的进程来初始化
     */
    String MR_ACTION_UC_INIT_FINISH = "mr_action_uc_init_finish";

    /**
     * 普通生命周期的场景
     */
    int SCENE_NORMAL = 0;

    /**
     * 通过scheme拉起manifest，拉起rvas的场景
     */
    int SCENE_SCHEME_LAUNCH = 1;

    /**
     * 通过外部link拉起mriver的场景
     */
    int SCENE_SYMBOL_LINK = 2;

    /**
     * 预热，预加载ResPackage的场景
     */
    int SCENE_AROME_PRELOAD = 3;

    /**
     * the key name for the xml config flag that we already in multi-process and load uc core first.
     */
    String KEY_MAIN_UCODEX_INIT_SUCCESS = "KEY_MAIN_UCODEX_INIT_SUCCESS";
}
