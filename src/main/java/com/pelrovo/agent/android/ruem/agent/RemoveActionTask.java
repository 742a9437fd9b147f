/*
 * Runnable that takes its UserAction's first child whose nature name equals actionName, removes it
 * from the children, and passes it to AgentConfig.discard.
 */
package com.pelrovo.agent.android.ruem.agent;

class RemoveActionTask implements Runnable {
    final UserAction owner;
    final String actionName;

    RemoveActionTask(UserAction owner, String str) {
        this.owner = owner;
        this.actionName = str;
    }

    @Override
    public void run() {
        for (Event2 local : owner.copyChildren()) {
            if (!local.getNatureName().equals(this.actionName))
                continue;
            owner.children.remove(local);
            AgentConfig.discard(local);
            if (AgentConfig2.DEBUG == true) {
                AgentLog.debug(UserAction.getTag(), "Removing child: "
                        + this.actionName);
            }
            // Only the first match is removed; a null actionName matches no child, since
            // String.equals(null) is false.
            break;
        }
    }
}
