package com.pelrovo.agent.android.ruem.agent.intf;

import com.pelrovo.agent.android.ruem.agent.Action;

/**
 * Told about each user action once it has closed.
 */
public interface ActionListener {
    void onActionClosed(Action action);
}
