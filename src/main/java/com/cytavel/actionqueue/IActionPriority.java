package com.cytavel.actionqueue;

/**
 * Queue priority of a delayed start-up action; a larger value runs earlier.
 */
public interface IActionPriority {

    int priority();
}
