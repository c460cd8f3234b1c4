/*
 * Adapts a legacy Task into the ITaskStamp view that the v2 graph uses, giving its dependencies as
 * string names and its priority as an enum. A SubTask is named by its own getName and any other
 * task by its class name. Dependency names are built the same way, so they can match the names
 * under which tasks are registered.
 */
package com.cytavel.startup.v2.adapter;

import com.cytavel.startup.task.Task;
import com.cytavel.startup.v2.task.inter.ITaskPriority;
import com.cytavel.startup.v2.task.inter.ITaskStamp;
import com.cytavel.startup.v2.task.inter.Priority;

import java.util.ArrayList;
import java.util.List;

public class OriginTaskStampImpl implements ITaskStamp {
    Task task;

    OriginTaskStampImpl(Task task) {
        this.task = task;
    }

    @Override
    public List<String> dependsOn() {
        // Extra string dependencies of a SubTask come first, then class dependencies turned into
        // fully qualified class names. A null from either source is skipped, so the result is
        // never null.
        List<String> dependList = new ArrayList<>();
        if(task instanceof SubTask){
            List<String> extraDepends = ((SubTask) task).extraDependsOn();
            if(extraDepends != null){
                dependList.addAll(extraDepends);
            }
        }

        List<Class<? extends Task>> parentDependList = task.dependsOn();
        if(parentDependList != null ){
            for(Class<? extends Task> clazz:parentDependList){
                dependList.add(clazz.getName());
            }
        }

        return dependList;
    }

    @Override
    public String getName() {
        if(task instanceof SubTask){
            return ((SubTask)task).getName();
        }

        return task.getClass().getName();
    }

    @Override
    public Priority getPriority() {
        if(task instanceof ITaskPriority){
            return ((ITaskPriority)task).getPriority();
        }

        return Priority.Default;
    }

    @Override
    public String getSimpleName() {
        if(task instanceof SubTask){
            return ((SubTask)task).getName();
        }
        return task.getClass().getSimpleName();
    }



}
