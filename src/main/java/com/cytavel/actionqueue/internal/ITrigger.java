/*
 * Contract for a trigger with a single argument-free fire operation.
 */
package com.cytavel.actionqueue.internal;

/**
 * 触发器
 */
public interface ITrigger {

    void fire();

}
