/*
 * Handles uncaught exceptions as a CrashListener. onCrash skips reporting when the agent's capture
 * status is STARTED or NOT_STARTED. Otherwise it prepares the sender, takes a snapshot of the
 * settings and the report flag, and hands off to reportCrash. reportCrash turns the throwable into
 * a CrashSegment attached to the last unfinished action, and sends it or saves it for later. It
 * then clears breadcrumbs and force-closes open actions with the cause. The static handlingCrash
 * flag makes UserAction notify listeners inline while a crash is being handled.
 */
package com.pelrovo.agent.android.ruem.agent;

import com.pelrovo.agent.android.ruem.agent.crash.CrashBreadcrumbReport;
import com.pelrovo.agent.android.ruem.agent.crash.CrashData;
import com.pelrovo.agent.android.ruem.agent.crash.CrashEntry;
import com.pelrovo.agent.android.ruem.agent.crash.CrashListener;
import com.pelrovo.agent.android.ruem.app.ActivityLifecycleTracker;
import com.pelrovo.agent.android.ruem.callback.AgentInstrumentation;

import java.util.List;

public class CrashReporter
  implements CrashListener
{
  private static final String TAG = AgentConfig2.LOG_PREFIX + CrashReporter.class.getSimpleName();
  /**
   * Static and set only once onCrash runs; nothing resets it, so after the first crash every
   * later action close notifies listeners on the calling thread.
   */
  protected static boolean handlingCrash = false;
  protected ReportSender sender;
  /**
   * Holds the breadcrumbs captured by the latest reportCrash call.
   */
  private CrashBreadcrumbReport crashContext;

  public CrashReporter(ReportSender reportSender)
  {
    sender = reportSender;
  }

  /**
   * Builds a fresh segment on each call.
   */
  private CrashSegment buildReport(String exceptionName, String cause, String stackTrace, String location, List<CrashEntry> threads, CrashBreadcrumbReport breadcrumbs)
  {
    CrashSegment crash = new CrashSegment(exceptionName, cause, stackTrace, "");
    crash.setLocation(location);
    crash.setThreads(threads);
    crash.setBreadcrumbs(breadcrumbs);
    // Sets the parent tag and, when an open action exists, adds the segment as that action's
    // child.
    addReportContext(crash);
    return crash;
  }

  protected static boolean isHandlingCrash()
  {
    return handlingCrash;
  }

  // Attaches the crash to the last open action, if any.
  protected void addReportContext(CrashSegment crash)
  {
    String parentTagId = "";
    ActivityLifecycleTracker tracker = ActivityLifecycleTracker.getInstance();
    UserAction action = tracker.getLastAction();
    // Falls back to ActionHolder only when the tracker has no last action. A finished action from
    // either source counts as none, which leaves an empty parent tag and no child link.
    if (action == null) {
      action = ActionHolder.current();
    }
    if (action != null)
    {
      if (action.isFinished()) {
        action = null;
      }
      else {
        parentTagId = action.getTagId();
      }
    }
    crash.setParentTagId(parentTagId);
    if (action != null) {
      action.addChild(crash);
    }
  }

  @Override
  public synchronized void onCrash(Thread thread, Throwable throwable, long time)
  {
    // Set before the capture check, so it is true even when this crash is not reported.
    handlingCrash = true;
    int captureState = PelroVoAgent.getCaptureStatus();
    if ((captureState == PelroVoAgent.STARTED) || (captureState == PelroVoAgent.NOT_STARTED))
    {
      AgentLog.verbose(TAG, "Not reporting uncaught exception due to capture state=" + captureState);
      return;
    }
    sender.prepare();
    String settings = AgentConfig.getInstance().getSettings().toString();
    boolean shouldReport = AgentConfig.shouldReport();
    reportCrash(thread, throwable, time, settings, shouldReport);
    // Blocks the crashing thread for 5000 ms after the report is handed off.
    AgentConfig.sleep(5000L);
  }

  protected void reportCrash(Thread thread, Throwable throwable, long time, String settings, boolean shouldReport)
  {
    CrashData crashData = new CrashData(thread, throwable);
    String cause = crashData.getCause();
    String stackTrace = crashData.getStackTrace().toString();
    String location = crashData.getLocation();
    List<CrashEntry> threads = crashData.getThreads();
    // Breadcrumbs are captured here, and this must happen before clearCrashBreadcrumbs runs at the
    // end of this method.
    crashContext = AgentInstrumentation.createCrashReport();
    if (shouldReport)
    {
      CrashSegment crash = buildReport(crashData.getName(), cause, stackTrace, location, threads, crashContext);
      // Keep the crash for a later upload when sending fails now.
      if (!sender.send(crash, settings)) {
        AgentConfig.saveCrash(crash);
      }
    }
    // Breadcrumbs are cleared and actions force-closed even when shouldReport is false.
    AgentInstrumentation.clearCrashBreadcrumbs();
    ActivityLifecycleTracker.getInstance().forceCloseActions(cause);
  }
}
