/*
 * List activity base class that mirrors the other wrappers: each lifecycle callback is sent to the
 * agent's dispatcher first and then to the ListActivity handler. If
 * ActivityLifecycleTracker.getInstance().hasLifecycleData() is false, only the super call happens.
 */
package com.pelrovo.agent.android.ruem.app;

import android.app.ListActivity;
import android.os.Bundle;

public abstract class InstrumentedListActivity extends ListActivity {
  /**
   * The dispatcher sees the create before ListActivity sets anything up, and it gets the same
   * Bundle.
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
   * Where startup timing ends, once, on the first post-resume after application start.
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
   * Start and stop are paired through the dispatcher into AppStateMonitor's count; an unpaired
   * start keeps the app counted as visible.
   */
  protected void onStart() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchStart(this);
    super.onStart();
  }

  /**
   * The decrement is queued before super.onStop runs, and it takes effect on the monitor's own
   * thread.
   */
  protected void onStop() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchStop(this);
    super.onStop();
  }
}
