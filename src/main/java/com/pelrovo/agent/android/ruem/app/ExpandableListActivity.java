/*
 * Expandable-list activity base class that hands each lifecycle callback to the agent's dispatcher
 * and then to the platform. A report is sent only when
 * ActivityLifecycleTracker.getInstance().hasLifecycleData() is true, while the super call is made
 * in all cases. Subclasses must keep calling super or the agent misses the event.
 */
package com.pelrovo.agent.android.ruem.app;

import android.os.Bundle;

public abstract class ExpandableListActivity extends android.app.ExpandableListActivity {
  /**
   * The Bundle is forwarded as received, and the dispatcher's create handling runs before the
   * platform's.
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

  /**
   * A pause updates the resume mark and the activity-name record but not the foreground counter.
   */
  @Override
  protected void onPause() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchPause(this);
    super.onPause();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchPostCreate(this, savedInstanceState);
    super.onPostCreate(savedInstanceState);
  }

  /**
   * Only the first post-resume after application start ends the startup action; each one closes
   * this activity's action.
   */
  @Override
  protected void onPostResume() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchPostResume(this);
    super.onPostResume();
  }

  @Override
  protected void onRestart() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchRestart(this);
    super.onRestart();
  }

  @Override
  protected void onResume() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchResume(this);
    super.onResume();
  }

  /**
   * Each start raises AppStateMonitor's activity count through the dispatcher.
   */
  @Override
  protected void onStart() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchStart(this);
    super.onStart();
  }

  /**
   * Each stop lowers that count; the stop that brings it to zero starts the background timeout.
   */
  @Override
  protected void onStop() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchStop(this);
    super.onStop();
  }
}
