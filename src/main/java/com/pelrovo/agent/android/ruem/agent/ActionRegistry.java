/*
 * Exposes one public static call that forwards listener registration straight to
 * UserAction.addListener.
 */
package com.pelrovo.agent.android.ruem.agent;

import com.pelrovo.agent.android.ruem.agent.intf.ActionListener;

public class ActionRegistry {

    public static void addActionListener(ActionListener listener) {
         UserAction.addListener(listener);
    }
}
