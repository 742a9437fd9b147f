/*
 * Supplies threads whose names are the given prefix, a dash and a counter starting at 1; each
 * thread joins the group chosen when the factory was built and is made non-daemon at normal
 * priority.
 */
package com.pelrovo.agent.android.ruem.agent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final ThreadGroup  threadGroup;
    private final String       namePrefix;

    public NamedThreadFactory(String groupName) {
        SecurityManager s = System.getSecurityManager();

        threadGroup = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        namePrefix = groupName + "-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement keeps names unique under concurrent calls, so group "io" yields io-1,
        // then io-2.
        Thread t = new Thread(threadGroup,
                runnable,
                namePrefix + threadNumber.getAndIncrement(), 0);

        if (t.isDaemon()) {
            t.setDaemon(false);
        }

        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }

        return t;
    }
}
