/*
 * Keeps the global monitored scene as a group and stage pair, which the tracer attaches to crash
 * events. It starts at STARTUP, so monitoring is on until reset() sets both to NONE; isMonitoring
 * checks only the group.
 */
package com.cytavel.startupprotect.protection

/**
 * @description: 当前监控场景状态
 */
object StartupProtectionWatcher {


    var group: GroupEnum = GroupEnum.STARTUP;

    var stage: StageEnum = StageEnum.STARTUP;


    @JvmStatic
    fun setScene(group: GroupEnum, stageEnum: StageEnum) {
        StartupProtectionWatcher.group = group;
        StartupProtectionWatcher.stage = stageEnum;
    }

    @JvmStatic
    fun reset() {
        StartupProtectionWatcher.group = GroupEnum.NONE;
        StartupProtectionWatcher.stage = StageEnum.NONE;
    }

    @JvmStatic
    fun isMonitoring(): Boolean {
        return !(StartupProtectionWatcher.group === GroupEnum.NONE);
    }


}
