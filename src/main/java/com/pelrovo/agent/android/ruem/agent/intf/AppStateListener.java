package com.pelrovo.agent.android.ruem.agent.intf;

/**
 * Told when the app goes to the background and comes back. A listener may take the switch as
 * onBackground/onForeground or as onPause/onResume: the first pair calls the second by default.
 */
public interface AppStateListener {
    default void onForeground() {
        onResume();
    }

    default void onBackground() {
        onPause();
    }

    default void onResume() {
    }

    default void onPause() {
    }
}
