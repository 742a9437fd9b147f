/*
 * Detects ANRs of this process and reports them. A watchdog task on the executor calls
 * onAnrDetected, which polls ActivityManager for this process's NOT_RESPONDING state, fills the
 * shared AnrInfo and adds the error's thread stacks. Unless the report repeats the last one, it is
 * stored in the database and sent, and its row is deleted if sending succeeded. A fresh watchdog
 * then starts. start runs the monitor itself on the executor, which starts the first watchdog and
 * then sends reports cached by earlier runs.
 */
package com.pelrovo.agent.android.ruem.agent.anr;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.content.ContentValues;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.pelrovo.agent.android.ruem.agent.AdkSettings;
import com.pelrovo.agent.android.ruem.agent.AgentConfig;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.agent.NamedThreadFactory;
import com.pelrovo.agent.android.ruem.agent.SystemMetrics;
import com.pelrovo.agent.android.ruem.bean.AgentInfo;
import com.pelrovo.agent.android.ruem.bean.AppInfo;
import com.pelrovo.agent.android.ruem.bean.CarrierInfo;
import com.pelrovo.agent.android.ruem.bean.CustomerInfo;
import com.pelrovo.agent.android.ruem.bean.DeviceInfo;
import com.pelrovo.agent.android.ruem.bean.LocationInfo;
import com.pelrovo.agent.android.ruem.bean.OsInfo;
import com.pelrovo.agent.android.ruem.util.GlobalConstants;
import com.pelrovo.agent.android.ruem.util.RootChecker;
import com.pelrovo.agent.android.ruem.util.RuemUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnrMonitor implements AnrWatchDog.ANRListener, Runnable {
    private final String TAG = "AnrLogic";

    static final boolean DEBUG = true;

    private static final String THREAD_NAME = "anr_watch_dog_thread_name";

    /**
     * Read once at construction; if it is null, getProcessErrorStates returns null and no ANR is
     * collected.
     */
    private Context context = AdkSettings.getInstance().getContext();

    private AnrDbHelper dbHelper = new AnrDbHelper(context);

    private AnrInfo lastReportedAnr;

    /**
     * Together with lastReportedStackTrace, forms the key isDuplicate compares against; both are
     * set just before a report is stored.
     */
    private String lastReportedVisitId;

    private String lastReportedStackTrace;

    /**
     * Static, so every monitor shares it; cacheThreadStacks writes it and readAnrFile reads it as
     * a fallback.
     */
    private static Map<Thread, StackTraceElement[]> lastThreadStacks = null;

    private ExecutorService executor;

    public AnrMonitor() {
        super();
        NamedThreadFactory ntf = new NamedThreadFactory(THREAD_NAME);
        // Two core threads, at most three, and a queue of 500: a third thread starts only when the
        // queue is full, and DiscardPolicy silently drops tasks beyond that.
        executor = new ThreadPoolExecutor(2, 3, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(500), ntf,
                new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * use ProcessErrorStateInfo in getErrorStates to populate {@link AnrInfo}
     *
     * @param errorStateInfo ProcessErrorStateInfo
     * @param anrInfo        {@link AnrInfo}
     */
    private void populateProcessErrorInfo(final ProcessErrorStateInfo errorStateInfo,
                                          AnrInfo anrInfo) {

        // The timestamp is taken at collection time, not from the error state; metrics are
        // whatever SystemMetrics holds now.
        anrInfo.visitStartTime = RuemUtils.getVisitStartTime(GlobalConstants.currentUuid);
        anrInfo.description = errorStateInfo.shortMsg;
        anrInfo.occurPackage = context.getPackageName();
        anrInfo.occurLocation = errorStateInfo.tag;
        anrInfo.message = errorStateInfo.longMsg;
        anrInfo.timestamp = System.currentTimeMillis();
        anrInfo.root = RootChecker.isRooted();
        anrInfo.mem = SystemMetrics.getInstance().availableMemory;
        anrInfo.hardDisk = SystemMetrics.getInstance().availableStorage;
        anrInfo.memory = SystemMetrics.getInstance().totalMemory;
        anrInfo.visitId = GlobalConstants.currentUuid;
        anrInfo.carrier = CarrierInfo.collect();
        anrInfo.cpu = SystemMetrics.getInstance().cpuUsage;
        anrInfo.os = OsInfo.collect();
        anrInfo.device = DeviceInfo.collect();
        anrInfo.app = AppInfo.collect();
        anrInfo.geo = LocationInfo.collect();
        anrInfo.customer = CustomerInfo.collect();
        anrInfo.agent = AgentInfo.collect();

        AgentLog.debug(TAG, "module anr already collect ProcessStateError.");

    }

    private void parseMainThreadStack(AnrInfo info, ArrayList<String> cacheLines) {


        AnrInfo anrInfo = info;

        // Matches the header of the main thread's block in an ANR trace file: the quoted name
        // "main" followed by a space.
        Pattern mainLineStartPatter = Pattern.compile("^\"main\" .*$");

        StringBuffer mainThreadStack = null;
        ArrayList<String> stack = cacheLines;
        int count = 0;
        boolean doFirst = true;
        // Lines before the header are skipped. After it, every non-blank line is appended, so
        // trace also gathers later threads' lines while blank lines are dropped.
        for (String content : stack) {
            if (mainThreadStack == null) {
                Matcher matcher = mainLineStartPatter.matcher(content);
                if (matcher.matches()) {
                    mainThreadStack = new StringBuffer();
                    AgentLog.debug(TAG, "module anr in getAnrStackTrace line1 =" + content);
                    mainThreadStack.append(content);
                    mainThreadStack.append('\n');
                }
            } else {
                if ("".equals(content)) {
                    // The first blank line ends the main block, and stackTrace is cut from its
                    // first "at " onward. If the block has no "at ", indexOf gives -1 and
                    // substring throws into the caller's catch.
                    if (doFirst) {
                        String mainThread = mainThreadStack.toString();
                        int index = mainThread.indexOf("at ");
                        anrInfo.stackTrace = mainThread.substring(index);
                        doFirst = false;
                    }
                } else {
                    mainThreadStack.append(content);
                    mainThreadStack.append('\n');
                }
            }

            // The count includes lines before the header, so at most 202 lines are examined; a
            // header beyond that leaves trace and stackTrace unchanged.
            if (count++ > 200) {
                break;
            }

        }

        if (null != mainThreadStack) {
            anrInfo.trace = mainThreadStack.toString().trim();
        }

    }

    /**
     * use the thread stacks of an {@link AnrError} to populate
     * {@link AnrInfo}
     *
     * @param anrInfo       {@link AnrInfo}
     * @param threadMapping stack traces by thread
     */
    private void fillThreadStacks(AnrInfo anrInfo,
                                  Map<Thread, StackTraceElement[]> threadMapping) {
        if (threadMapping == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : threadMapping
                .entrySet()) {
            StackTraceElement[] elements = entry.getValue();
            if (elements == null) {
                continue;
            }

            String threadName = entry.getKey().getName();
            if (TextUtils.isEmpty(threadName)) {
                continue;
            }

            // The main thread is matched by name; its frames replace stackTrace and stay out of
            // trace.
            if ("main".equals(threadName)) {
                StringBuilder mainBuilder = new StringBuilder();
                for (StackTraceElement mainE : elements) {
                    mainBuilder.append("at ");
                    mainBuilder.append(mainE);
                    mainBuilder.append('\n');
                }

                anrInfo.stackTrace = mainBuilder.toString();
                continue;
            }

            // Each other thread gets an id and name header, its frames and a blank line; an empty
            // stack still gets a header.
            builder.append("#ThreadId-");
            builder.append(entry.getKey().getId());
            builder.append(" Name : ");
            builder.append(entry.getKey().getName());
            builder.append('\n');
            for (StackTraceElement element : elements) {
                builder.append("at ");
                builder.append(element);
                builder.append('\n');
            }
            builder.append('\n');

            // Rewritten on each pass with the text so far, so it ends holding all other threads;
            // if the main thread is the only entry, trace keeps its previous value.
            anrInfo.trace = builder.toString();
        }

    }

    private void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private void readAnrFile(String fullPath, AnrInfo anrInfo) {

        BufferedReader br = null;
        try {
            // Paths containing ".." are rejected, and the built path must still start with
            // /data/anr/.
            if (fullPath.contains("..")) {
                AgentLog.debug(TAG, "invalid path: " + fullPath);
                return;
            }

            File f = new File("/data/anr/" + fullPath);
            String canonicalPath = f.getAbsolutePath();
            if (!canonicalPath.startsWith("/data/anr/")) {
                AgentLog.debug(TAG, "invalid path: " + fullPath);
                return;
            }

            br = new BufferedReader(new FileReader(f));

            ArrayList<String> stack = new ArrayList<String>();
            String line = null;
            while ((line = br.readLine()) != null) {
                stack.add(line);
            }

            parseMainThreadStack(anrInfo, stack);

        } catch (Exception e) {
            // Any failure, such as a missing or unreadable file or a throw while parsing, falls
            // back to the stacks saved by cacheThreadStacks; if none were saved, nothing changes.
            fillThreadStacks(anrInfo, getCachedThreadStacks());
            AgentLog.debug(TAG, e.getMessage());
        } finally {
            RuemUtils.closeQuietly(br);
        }
    }

    /**
     * Compares with the values saved at the last report: equal visitId text and equal non-null
     * stackTrace.
     */
    private boolean isDuplicate(AnrInfo anrInfo) {
        // Only the visit id and main-thread stack are compared, so the same ANR in a new visit is
        // reported again.
        if (anrInfo != null && anrInfo.stackTrace != null
                && TextUtils.equals(anrInfo.visitId, lastReportedVisitId)
                && anrInfo.stackTrace.equals(lastReportedStackTrace)) {
            AgentLog.debug(TAG, "object ANRError is already send before ! ");
            return true;
        }
        return false;
    }

    private void startWatchDog() {
        // Each cycle creates a new watchdog with this monitor as listener, so a detection leads
        // back to onAnrDetected once.
        AnrWatchDog watchDog = new AnrWatchDog(4800, context);
        watchDog.setAnrListener(this);
        watchDog.setEnabled(true);
        execute(watchDog);
    }

    /**
     * Caches the thread stacks of the given error.
     *
     * @param error {@link AnrError}
     */
    public static void cacheThreadStacks(AnrError error) {
        lastThreadStacks = error.getThreadStackTraces();
    }

    /**
     * Collects the ANR details of this process.
     *
     * @return the collected {@link AnrInfo}, or null if this process has no ANR
     */
    private AnrInfo collectAnrInfo() {
        AnrInfo anrInfo = AnrInfo.getInstance();

        List<ProcessErrorStateInfo> anrInfos = getProcessErrorStates();

        if (anrInfos == null) {
            return null;
        }

        if (anrInfos.size() > 0) {
            boolean isAnr = false;
            AgentLog.debug(TAG, "module anr anrInfos.size -->" + anrInfos.size());
            for (ProcessErrorStateInfo errorStateInfo : anrInfos) {
                // Only NOT_RESPONDING entries for this process count; if several match, each
                // overwrites the shared AnrInfo and the last one wins.
                if (errorStateInfo.pid == Process.myPid()
                        && errorStateInfo.condition == ProcessErrorStateInfo.NOT_RESPONDING) {
                    AgentLog.debug(TAG, "detected anr info !");
                    populateProcessErrorInfo(errorStateInfo, anrInfo);
                    anrInfo.otherThreads = collectOtherThreadInfo();
                    isAnr = true;
                }
            }

            if (isAnr) {
                AgentLog.debug(TAG, "detected an anr ...");
            } else {
                return null;
            }
        } else {
            AgentLog.debug(TAG, "anr info size<0");
            return null;
        }

        return anrInfo;
    }

    private List<ProcessErrorStateInfo> getProcessErrorStates() {
        ActivityManager am;
        if (context == null) {
            AgentLog.debug(TAG, "module anr in startAnrMonitor "
                    + "context is null so can't get anr"
                    + " information normally");
            return null;
        }

        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            AgentLog.debug(TAG, "failed to get ActivityManager");
            return null;
        }
        List<ProcessErrorStateInfo> anrInfos = null;
        int j = 0;
        // getProcessesInErrorState returns null when no process is in error, so the call repeats
        // every 500 ms; the count check after each call returns null after the 31st call, about
        // 15.5 s.
        while (anrInfos == null) {
            try {
                anrInfos = am.getProcessesInErrorState();
                // The sleep follows successful calls too. Exceptions, interrupts included, are
                // logged and the loop continues.
                Thread.sleep(500);
            } catch (Exception e) {
                AgentLog.debug(TAG, "InterruptedException" + e.getMessage());
            }
            if (j++ >= 30) {
                return null;
            }

        }
        Log.e("com.pelrovo", "detected an anr ...");
        return anrInfos;
    }

    private Map<Thread, StackTraceElement[]> getCachedThreadStacks() {
        return lastThreadStacks;
    }

    private String collectOtherThreadInfo() {
        Map<Thread, StackTraceElement[]> threadStacks = Thread
                .getAllStackTraces();

        StringBuilder builder = new StringBuilder();
        if (threadStacks != null) {
            for (Map.Entry<Thread, StackTraceElement[]> entry : threadStacks
                    .entrySet()) {
                StackTraceElement[] elements = entry.getValue();
                if (elements == null || elements.length == 0) {
                    continue;
                }

                builder.append("#ThreadId-");
                builder.append(entry.getKey().getId());
                builder.append(" Name : ");
                builder.append(entry.getKey().getName());
                builder.append('\n');
                for (StackTraceElement element : elements) {
                    // The limit applies to the total text: once it reaches 10,000 characters, each
                    // remaining thread gets its header and the cut note but no frames.
                    if (builder.length() >= 10 * 1000) {
                        builder.append("\n[Stack over limit size:" + 10 * 1000 + ",has been cutted!]");
                        break;
                    }
                    builder.append(element.toString()).append('\n');
                }

                builder.append('\n');
            }
        }
        AgentLog.debug(TAG, "module anr already collected otherStateInfo");
        return builder.toString();
    }

    public void start() {
        execute(this);
    }

    @Override
    public void onAnrDetected(AnrError anrError) {

        if (anrError == null) {
            AgentLog.debug(TAG, "object ANRError is null ! ");
        } else {
            AnrInfo anrInfo = collectAnrInfo();
            // A null result, or a report missing a field isValid checks, is not stored, but the
            // watchdog is still restarted below.
            if (anrInfo != null && anrInfo.isValid()) {

                // The error's frames overwrite the stackTrace and trace set earlier, and the
                // duplicate check compares the new stackTrace.
                fillThreadStacks(anrInfo, anrError.getThreadStackTraces());

                if (isDuplicate(anrInfo)) {
                    startWatchDog();
                    return;
                }

                // The keys are copied out because the shared AnrInfo changes on the next
                // detection.
                lastReportedAnr = anrInfo;
                lastReportedVisitId = anrInfo.visitId;
                lastReportedStackTrace = anrInfo.stackTrace;

                ContentValues cv = new ContentValues();
                cv.put("anrTime", anrInfo.timestamp);
                cv.put("visitID", anrInfo.visitId);
                cv.put("visitStartTime", anrInfo.visitStartTime);
                cv.put("stackTrace", anrInfo.stackTrace);
                String str = anrInfo.toJson().toString();
                cv.put("info", str);

                AgentLog.debug(TAG, "anr info is collect by watchdog and cached in db !");
                // The row is stored before sending, so a failed send leaves it for sendCachedAnrs.
                // insert returns -1 on failure, such as a null in a NOT NULL column, and that id
                // is passed on.
                long id = dbHelper.getWritableDatabase().insert(AnrDbHelper.TABLE_NAME, null, cv);

                // Unlike the batch built by sendCachedAnrs, this payload carries deviceTime beside
                // the anrs array.
                JSONObject obj = new JSONObject();
                JSONArray anrsArray = new JSONArray();
                anrsArray.put(anrInfo.toJson());
                try {
                    obj.put("deviceTime", System.currentTimeMillis());
                    obj.put("anrs", anrsArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The row is deleted by visit id and timestamp, not by the id returned from
                // insert.
                if (AgentConfig.sendAnrData(id, obj.toString())) {
                    //delete
                    int flag = dbHelper.getWritableDatabase().delete(AnrDbHelper.TABLE_NAME,
                            "visitID=?  AND  anrTime =? ", new String[]{
                                    anrInfo.visitId, String.valueOf(anrInfo.timestamp)
                            });
                    AgentLog.debug(TAG, "anr in db is delete =" + flag);
                }
            }

            startWatchDog();
        }
    }

    @Override
    public void run() {
        AgentLog.debug(TAG, "ANR Module is running");
        // The watchdog is queued before the cache flush, so it can run on another pool thread
        // while cached reports are sent.
        startWatchDog();
        dbHelper.sendCachedAnrs();
    }
}
