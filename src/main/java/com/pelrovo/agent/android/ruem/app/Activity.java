/*
 * Base activity that reports each lifecycle callback to the agent's dispatcher, reached through
 * ActivityLifecycleTracker.getInstance().getLifecycleData(), and then runs the platform handler.
 * When hasLifecycleData() is false the report is skipped, but super is still called. App
 * activities that extend this class must call super in each override, or the agent never sees that
 * callback.
 */
package com.pelrovo.agent.android.ruem.app;

import android.os.Bundle;

public abstract class Activity extends android.app.Activity {
  /**
   * The saved-state Bundle is passed on unchanged, and the report comes before super.onCreate.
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
   * The first post-resume after application start closes the startup action.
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
   * Start and stop are what move AppStateMonitor's activity count; if super.onStop is skipped, the
   * count never returns to zero and background is never reported.
   */
  protected void onStart() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchStart(this);
    super.onStart();
  }

  protected void onStop() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchStop(this);
    super.onStop();
  }
}
