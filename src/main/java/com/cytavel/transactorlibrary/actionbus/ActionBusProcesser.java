/*
 * Process-wide singleton that fans notifications out to registered subjecters while also being a
 * subjecter itself. notifyPrimary and notifySecondary forward the handleFirst flag to each
 * registered entry in registration order. Registration ignores entries already present.
 */
package com.cytavel.transactorlibrary.actionbus;

import com.cytavel.transactorlibrary.actionbus.interfaces.IActionBusSubjecter;

import java.util.ArrayList;

public class ActionBusProcesser implements IActionBusSubjecter{
    /**
     * Also serves as the lock for adding, removing and copying, so it must not be replaced while
     * in use.
     */
    private volatile ArrayList<IActionBusSubjecter> subjecters=new ArrayList<>();

    private static volatile ActionBusProcesser instance;

    private ActionBusProcesser(){
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ActionBusProcesser getInstance(){
        if(instance==null){
            instance=new ActionBusProcesser();
        }
        return instance;
    }

    public void addSubjecter(IActionBusSubjecter subjecter){
        synchronized (subjecters){
            if(subjecters==null){
                subjecters=new ArrayList<IActionBusSubjecter>();
            }
            // contains uses equals, so registering the same subjecter twice leaves one entry.
            if(!subjecters.contains(subjecter))subjecters.add(subjecter);
        }
    }

    public void removeSubjecter(IActionBusSubjecter subjecter){
        synchronized (subjecters){
            // Removes the first equal entry; removing one that is absent changes nothing.
            subjecters.remove(subjecter);
        }
    }

    private ArrayList<IActionBusSubjecter> snapshot(){
        synchronized (subjecters){
            return new ArrayList<IActionBusSubjecter>(subjecters);
        }
    }


    @Override
    public void notifyPrimary(boolean handleFirst) {
        // Iterates over a copy taken under the lock, so adding or removing while a notification
        // is running does not disturb it. Null entries are skipped.
        if(subjecters!=null&&subjecters.size()>0)
            for(IActionBusSubjecter subjecter:snapshot()){
                if(subjecter!=null)subjecter.notifyPrimary(handleFirst);
            }
    }

    @Override
    public void notifySecondary(boolean handleFirst) {
        // An empty list returns without taking a copy; otherwise it behaves like notifyPrimary.
        if(subjecters!=null&&subjecters.size()>0)
            for(IActionBusSubjecter subjecter:snapshot()){
                if(subjecter!=null)subjecter.notifySecondary(handleFirst);
            }
    }
}
