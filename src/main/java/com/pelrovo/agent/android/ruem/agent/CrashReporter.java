package com.pelrovo.agent.android.ruem.agent;

import com.pelrovo.agent.android.ruem.agent.crash.CrashBreadcrumbReport;
import com.pelrovo.agent.android.ruem.agent.crash.CrashData;
import com.pelrovo.agent.android.ruem.agent.crash.CrashEntry;
import com.pelrovo.agent.android.ruem.agent.crash.CrashListener;
import com.pelrovo.agent.android.ruem.app.ActivityLifecycleTracker;
import com.pelrovo.agent.android.ruem.callback.AgentInstrumentation;

import java.util.List;

/**
 * Receives uncaught-exception callbacks, turns them into a crash segment attached to the open
 * action, sends it and saves it for later if sending fails.
 */
public class CrashReporter
  implements CrashListener
{
  private static final String TAG = AgentConfig2.LOG_PREFIX + CrashReporter.class.getSimpleName();
  /**
   * Static and set only once onCrash runs; nothing shown resets it, so after the first crash every
   * later action close notifies listeners on the calling thread.
   */
  protected static boolean handlingCrash = false;
  protected ReportSender sender;
  private CrashBreadcrumbReport crashContext;

  public CrashReporter(ReportSender paramReportSender)
  {
    sender = paramReportSender;
  }

  /**
   * Builds a fresh segment on each call.
   */
  private CrashSegment buildReport(String paramString1, String paramString2, String paramString3, String paramString4, List<CrashEntry> paramList, CrashBreadcrumbReport paramCrashBreadcrumbReport)
  {
    CrashSegment localCrashSegment = new CrashSegment(paramString1, paramString2, paramString3, "");
    localCrashSegment.setLocation(paramString4);
    localCrashSegment.setThreads(paramList);
    localCrashSegment.setCrashListener(paramCrashBreadcrumbReport);
    addReportContext(localCrashSegment);
    return localCrashSegment;
  }

  protected static boolean isHandlingCrash()
  {
    return handlingCrash;
  }

  // Attaches the crash to the last open action, if any.
  protected void addReportContext(CrashSegment paramCrashSegment)
  {
    // Stays empty when no unfinished action is found, so the crash goes out with an empty parent
    // tag.
    String str = "";
    ActivityLifecycleTracker localActivityLifecycleTracker = ActivityLifecycleTracker.getInstance();
    // The lifecycle tracker's last action is tried first, and the action holder only when that is
    // null.
    UserAction localUserAction = localActivityLifecycleTracker.getLastAction();
    if (localUserAction == null) {
      localUserAction = ActionHolder.current();
    }
    if (localUserAction != null)
    {
      // A finished action is dropped entirely, neither parent nor owner, rather than falling back
      // to the holder's action.
      if (localUserAction.isFinished()) {
        localUserAction = null;
      }
      else {
        str = localUserAction.getTagId();
      }
    }
    paramCrashSegment.setParentTagId(str);
    if (localUserAction != null) {
      localUserAction.addChild(paramCrashSegment);
    }
  }

  /**
   * Synchronized so crashes on several threads are reported one at a time.
   */
  @Override
  public synchronized void onCrash(Thread paramThread, Throwable paramThrowable, long paramLong)
  {
    // Set before the capture check, so even an unreported crash makes later listener notification
    // run on the calling thread.
    handlingCrash = true;
    int i = PelroVoAgent.getCaptureStatus();
    // Capture states 1 and -1 end the handling here without preparing the sender or reporting.
    if ((i == 1) || (i == -1))
    {
      AgentLog.verbose(TAG, "Not reporting uncaught exception due to capture state=" + i);
      return;
    }
    sender.prepare();
    String str = AgentConfig.getInstance().getSettings().toString();
    boolean bool = AgentConfig.shouldReport();
    reportCrash(paramThread, paramThrowable, paramLong, str, bool);
    // Keeps the crashing thread alive for five seconds after reporting before returning.
    AgentConfig.sleep(5000L);
  }

  protected void reportCrash(Thread paramThread, Throwable paramThrowable, long paramLong, String paramString, boolean paramBoolean)
  {
    CrashData localCrashData = new CrashData(paramThread, paramThrowable);
    String str1 = localCrashData.getCause();
    String str2 = localCrashData.getStackTrace().toString();
    String str3 = localCrashData.getLocation();
    List<CrashEntry> localList = localCrashData.getThreads();
    // A new breadcrumb report replaces the field on every crash, even when nothing is sent.
    crashContext = AgentInstrumentation.createCrashReport();
    // When reporting is off the segment is never built, yet breadcrumbs are still cleared and
    // actions still closed.
    if (paramBoolean)
    {
      CrashSegment localCrashSegment = buildReport(localCrashData.getName(), str1, str2, str3, localList, crashContext);
      // Keep the crash for a later upload when sending fails now.
      if (!sender.send(localCrashSegment, paramString)) {
        AgentConfig.saveCrash(localCrashSegment);
      }
    }
    // Runs after the report is built so the breadcrumbs captured above are not lost.
    AgentInstrumentation.clearCrashBreadcrumbs();
    // The crash cause is passed to every open action as it is force-closed.
    ActivityLifecycleTracker.getInstance().forceCloseActions(str1);
  }
}
