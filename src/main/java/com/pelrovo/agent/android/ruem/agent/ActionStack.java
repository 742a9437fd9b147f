package com.pelrovo.agent.android.ruem.agent;

import java.util.NoSuchElementException;
import java.util.Vector;

public final class ActionStack {
    private static final ThreadLocal<Vector<UserAction>> actionStack = new VectorThreadLocal();

    private static final String TAG = AgentConfig2.LOG_PREFIX
            + "ActionThreadLocal";

    /**
     * Finished actions are purged first, so the result is the newest unfinished action on this
     * thread. Returns null when the stack is empty.
     */
    public static final UserAction getCurrent() {
        purgeEnded();

        UserAction localEvent = null;
        try {
            Vector<UserAction> localVector4556 = actionStack.get();
            UserAction localEvent4557 = localVector4556.lastElement();

            localEvent = localEvent4557;
        } catch (NoSuchElementException localNoSuchElementException) {
            return localEvent;
        }
        return localEvent;
    }

    static final boolean push(UserAction paramUserAction) {
        boolean bool = false;
        purgeEnded();

        // Null or already finished actions are never pushed, and in that case false is returned.
        if ((paramUserAction != null) && (!paramUserAction.isFinished())) {
            bool = actionStack.get().add(paramUserAction);
        }
        return bool;
    }

    /**
     * Walks the live per-thread vector by index but stops at the snapshot's size. Because removing
     * shifts the later elements left, the index is not advanced after a removal.
     */
    static final synchronized void purgeEnded() {
        Vector localVector = new Vector(actionStack.get());

        int i = 0;

        while (i < localVector.size()) {
            UserAction localEvent = null;
            try {
                localEvent = (UserAction) actionStack.get().get(i);
            } catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {
                break;
            }

            if ((localEvent != null) && (localEvent.isFinished())) {
                actionStack.get().remove(localEvent);
                continue;
            }
            i++;
        }
        localVector.clear();
    }

    /**
     * Purges after removing, so a later getCurrent never returns a finished action.
     */
    static final boolean remove(UserAction paramUserAction) {
        boolean bool = actionStack.get().remove(paramUserAction);
        purgeEnded();
        return bool;
    }

    /**
     * Ends every unfinished action on the calling thread's stack, working on a copy because end()
     * may change the stack. Any exception is logged and swallowed.
     */
    public static synchronized void stopAll() {
        try {
            Vector localObject;
            synchronized (actionStack) {
                localObject = new Vector(actionStack.get());
            }

            for (UserAction localEvent : (Vector<UserAction>) localObject) {
                if ((localEvent == null) || (localEvent.isFinished())) {
                    continue;
                }
                localEvent.end();
            }
        } catch (Exception localException) {
            AgentLog.error(TAG, "Expected exception? It depends on what you expect!", localException);
        }
    }
}
