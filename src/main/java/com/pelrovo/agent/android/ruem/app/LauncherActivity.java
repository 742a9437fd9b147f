/*
 * Launcher activity base class that forwards every lifecycle callback to the agent's dispatcher
 * before calling the platform handler. Forwarding depends on
 * ActivityLifecycleTracker.getInstance().hasLifecycleData(), and super is called whether or not it
 * passes.
 */
package com.pelrovo.agent.android.ruem.app;

import android.os.Bundle;

public abstract class LauncherActivity extends android.app.LauncherActivity {
  /**
   * Create is reported with the original Bundle, ahead of the platform's onCreate.
   */
  protected void onCreate(Bundle savedInstanceState) {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchCreate(this, savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  protected void onDestroy() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchDestroy(this);
    super.onDestroy();
  }

  protected void onPause() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchPause(this);
    super.onPause();
  }

  protected void onPostCreate(Bundle savedInstanceState) {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchPostCreate(this, savedInstanceState);
    super.onPostCreate(savedInstanceState);
  }

  /**
   * The first post-resume after application start ends startup timing; every post-resume ends this
   * activity's action.
   */
  protected void onPostResume() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchPostResume(this);
    super.onPostResume();
  }

  protected void onRestart() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchRestart(this);
    super.onRestart();
  }

  protected void onResume() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchResume(this);
    super.onResume();
  }

  /**
   * The foreground and background counter moves only through onStart and onStop, so both must
   * reach the dispatcher.
   */
  protected void onStart() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchStart(this);
    super.onStart();
  }

  /**
   * A stop that leaves no started activity begins the timeout after which listeners hear
   * onBackground.
   */
  protected void onStop() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchStop(this);
    super.onStop();
  }
}
