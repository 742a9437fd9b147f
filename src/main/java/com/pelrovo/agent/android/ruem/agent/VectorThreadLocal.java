/*
 * Gives each thread its own Vector of UserAction, created empty on that thread's first get.
 */
package com.pelrovo.agent.android.ruem.agent;

import java.util.Vector;

final class VectorThreadLocal extends ThreadLocal<Vector<UserAction>> {

    protected Vector<UserAction> createVector() {
        return new Vector<UserAction>();
    }

    @Override
    protected Vector<UserAction> initialValue() {
        return createVector();
    }

}
