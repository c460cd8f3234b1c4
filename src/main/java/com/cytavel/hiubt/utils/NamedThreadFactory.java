/*
 * ThreadFactory that lets a delegate create each thread, then renames it to prefix_threadId unless
 * its name already starts with the prefix.
 */
package com.cytavel.hiubt.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private ThreadFactory delegate;
    private String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
        delegate = Executors.defaultThreadFactory();
    }
    
    public NamedThreadFactory(String namePrefix, ThreadFactory delegate) {
        this.namePrefix = namePrefix;
        this.delegate = delegate;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread newThread = delegate.newThread(r);
        // For example, with prefix "ubt" a default-factory thread with id 12 becomes "ubt_12",
        // while a thread already named "ubt-worker" keeps its name.
        if (!newThread.getName().startsWith(namePrefix)) {
            newThread.setName(namePrefix + "_" + newThread.getId());
        }
        return newThread;
    }
}
