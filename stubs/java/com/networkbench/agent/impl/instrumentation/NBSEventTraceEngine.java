/*
 * Stand-in for the Tingyun APM agent (com.networkbench), which no registry serves. APM can't be had
 * here: the event trace hooks do nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {

    private NBSEventTraceEngine() {
    }

    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventExit() {
    }

    public static void onPageSelectedEnter(int position, Object owner) {
    }

    public static void onPageSelectedExit() {
    }
}
