package com.cytavel.startup.util;

/**
 * 一条启动耗时记录，整表以 json 上报（launchTaskInfo）
 */
public class TaskUbtBean {

    /** Application 初始化阶段 */
    public static final String TASK_PHASE_APP_INIT = "appInit";
    /** 首页启动阶段 */
    public static final String TASK_PHASE_HOMEPAGE_START = "homepageStart";

    public String taskName;
    /** 耗时，毫秒 */
    public String taskDuration;
    public String taskPhase;
    public String taskType;
}
