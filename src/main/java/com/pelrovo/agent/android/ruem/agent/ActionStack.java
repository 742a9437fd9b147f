/*
 * Keeps, for each thread, a stack of UserAction objects in a Vector held by a ThreadLocal, so each
 * thread sees only its own actions. Each read and each push first purges actions that report
 * isFinished, so the top is the newest unfinished action. stopAll ends only the calling thread's
 * remaining actions.
 */
package com.pelrovo.agent.android.ruem.agent;

import java.util.NoSuchElementException;
import java.util.Vector;

public final class ActionStack {
    private static final ThreadLocal<Vector<UserAction>> actionStack = new VectorThreadLocal();

    private static final String TAG = AgentConfig2.LOG_PREFIX
            + "ActionThreadLocal";

    /**
     * Returns the newest unfinished action, or null when the vector is empty, because lastElement
     * throws NoSuchElementException in that case.
     */
    public static final UserAction getCurrent() {
        purgeEnded();

        UserAction action = null;
        try {
            action = actionStack.get().lastElement();
        } catch (NoSuchElementException e) {
            return action;
        }
        return action;
    }

    static final boolean push(UserAction action) {
        boolean pushed = false;
        purgeEnded();

        // Null or already finished actions are refused, and push then returns false.
        if ((action != null) && (!action.isFinished())) {
            pushed = actionStack.get().add(action);
        }
        return pushed;
    }

    /**
     * Walks the live per-thread vector by index but stops at the snapshot's size. Because removing
     * shifts the later elements left, the index is not advanced after a removal.
     */
    static final synchronized void purgeEnded() {
        Vector snapshot = new Vector(actionStack.get());

        int i = 0;

        while (i < snapshot.size()) {
            UserAction action = null;
            try {
                action = actionStack.get().get(i);
            } catch (ArrayIndexOutOfBoundsException e) {
                break;
            }

            if ((action != null) && (action.isFinished())) {
                actionStack.get().remove(action);
                continue;
            }
            i++;
        }
        snapshot.clear();
    }

    static final boolean remove(UserAction action) {
        boolean removed = actionStack.get().remove(action);
        purgeEnded();
        return removed;
    }

    /**
     * Ends unfinished actions of the calling thread only, looping over a copy so that changes to
     * the live vector during end() do not disturb the loop; an exception stops the loop and is
     * logged.
     */
    public static synchronized void stopAll() {
        try {
            Vector snapshot;
            synchronized (actionStack) {
                snapshot = new Vector(actionStack.get());
            }

            for (UserAction action : (Vector<UserAction>) snapshot) {
                if ((action == null) || (action.isFinished())) {
                    continue;
                }
                action.end();
            }
        } catch (Exception e) {
            AgentLog.error(TAG, "Expected exception? It depends on what you expect!", e);
        }
    }
}
