/*
 * Alias activity base class that sends every lifecycle callback to the agent's dispatcher before
 * the platform handler runs, in the same way as the plain Activity wrapper. Each report happens
 * only while ActivityLifecycleTracker.getInstance().hasLifecycleData() is true, and super runs
 * either way.
 */
package com.pelrovo.agent.android.ruem.app;

import android.os.Bundle;

public abstract class AliasActivity extends android.app.AliasActivity {
  /**
   * The create report reaches the dispatcher before super.onCreate, so the activity action opens
   * before the platform creates the activity.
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
   * Reports post-resume, where the dispatcher may end the app startup action and closes this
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
   * Feeds the foreground counter; onStart and onStop must both reach the dispatcher for the count
   * to return to zero.
   */
  protected void onStart() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchStart(this);
    super.onStart();
  }

  /**
   * The stop report queues a count decrement; when it is the last started activity, the background
   * timeout begins.
   */
  protected void onStop() {
    if (ActivityLifecycleTracker.getInstance().hasLifecycleData())
      ActivityLifecycleTracker.getInstance().getLifecycleData().dispatchStop(this);
    super.onStop();
  }
}
