/*
 * Splits a parent Task into named sub-tasks. Each sub-task inherits the parent's dependencies,
 * thread choice and wait behaviour, and may add string-named extra dependencies.
 */
package com.cytavel.startup.v2.adapter;

import com.cytavel.startup.task.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 子任务适配，核心任务：解析依赖关系及行为（如线程）
 *
 */
public abstract class SubTask extends Task {

    private Task parent;

    public SubTask(Task parent) {
        this.parent = parent;

        // 继承父任务的依赖，并重建所需的依赖数量
        int parentDependsCount = dependsOn() == null ? 0 : dependsOn().size();
        int extraDependsCount = extraDependsOn() != null ? extraDependsOn().size() : 0;
        // The latch counts both inherited and extra dependencies. For example, a parent with 2
        // dependencies, with the parent link kept and 1 extra dependency, gives 2 + 1 + 1 = 4.
        mDepends = new CountDownLatch(parentDependsCount + extraDependsCount);
    }

    /**
     * 继承父任务的依赖信息，如有额外依赖，重写该方法
     */
    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> depends = new ArrayList<>();

        // Without a parent the list is empty rather than null, so the latch count above sees zero
        // inherited dependencies.
        if(parent==null){
            return depends;
        }

        List<Class<? extends Task>> parentDepends = parent.dependsOn();
        if(parentDepends!=null){
            depends.addAll(parentDepends);
        }

        // 直接依赖父任务，默认依赖父任务，否则 通过extraDependsOn 获取依赖信息
        if(isDependsOnParent()) {
            depends.add(parent.getClass());
        }
        return depends;
    }

    // 额外依赖，例如依赖其它任务
    public abstract List<String> extraDependsOn();

    //名称是为了解决设中的问题
    public abstract String getName();

    // 默认是否直连父任务
    public boolean isDependsOnParent(){
        return true;
    }

    /**
     * 继承父任务的行为，可重写该方法
     */
    @Override
    public boolean runOnMainThread() {
        // With no parent, the thread and wait choices fall back to Task's own defaults.
        if(parent==null){
            return super.runOnMainThread();
        }

        return parent.runOnMainThread();
    }

    @Override
    public boolean needWait() {
        if(parent==null){
            return super.needWait();
        }

        return parent.needWait();
    }


}
