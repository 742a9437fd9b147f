package com.pelrovo.agent.android.ruem.callback;

import android.content.Context;
import android.view.View;

import com.pelrovo.agent.android.ruem.agent.ActionHolder;
import com.pelrovo.agent.android.ruem.agent.AdkSettings;
import com.pelrovo.agent.android.ruem.agent.AgentConfig;
import com.pelrovo.agent.android.ruem.agent.AgentCore;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.agent.PelroVoAgent;
import com.pelrovo.agent.android.ruem.agent.RequestTag;
import com.pelrovo.agent.android.ruem.agent.UserAction;
import com.pelrovo.agent.android.ruem.agent.anr.AnrMonitor;
import com.pelrovo.agent.android.ruem.agent.crash.CrashBreadcrumbReport;
import com.pelrovo.agent.android.ruem.agent.crash.CrashCatcher;
import com.pelrovo.agent.android.ruem.app.ActivityLifecycleTracker;
import com.pelrovo.agent.android.ruem.util.GlobalConstants;
import com.pelrovo.agent.android.ruem.util.RuemUtils;
import com.pelrovo.agent.android.ruem.util.SharedPreferenceUtil;

import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.ResponseHandler;

/**
 * Where the instrumentation callbacks meet the agent: starting it, turning taps into auto actions,
 * and following each HttpURLConnection and Apache request from its start to its report.
 */
public final class AgentInstrumentation {
    private static final String TAG = "caa-a" + AgentInstrumentation.class.getSimpleName();
    private static final int MAX_BREADCRUMBS = 20;

    public static Context appContext;
    public static String locationUrl = "";
    public static boolean showFullUrl = false;
    public static boolean verboseLogging = false;
    /** Set: a request made inside an auto action gets an action of its own inside it. */
    public static boolean wrapWebRequestActions = false;
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    static final Map<ResponseHandler<?>, HttpClientEvent> handlerRecords =
            Collections.synchronizedMap(new WeakHashMap<ResponseHandler<?>, HttpClientEvent>());
    /** Open web request records by their connection or request object. */
    private static final Map<Object, TrackedRequest> records =
            Collections.synchronizedMap(new WeakHashMap<Object, TrackedRequest>());
    private static final LinkedList<String> breadcrumbs = new LinkedList<>();
    private static AnrMonitor anrMonitor;

    private AgentInstrumentation() {
    }

    /**
     * Starts the agent for the application with its pelrovo.properties: the event database and its
     * sends, the crash handler and the ANR watch. A second call for the same application does nothing.
     */
    public static synchronized void initialize(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (initialized.get() && app == appContext) {
            return;
        }
        initialized.set(true);
        appContext = app;
        AdkSettings settings = AdkSettings.getInstance();
        settings.setContext(appContext);
        SharedPreferenceUtil.setContext(appContext);
        settings.apply(ActivityLifecycleTracker.loadProperties(appContext));
        locationUrl = settings.appGeoHost;
        GlobalConstants.deviceId = AgentLog.getDeviceId();
        RuemUtils.updateUuidAndLastUuid(appContext);
        AgentCore.start(settings);
        if (settings.crashReporting) {
            CrashCatcher.installUncaughtExceptionHandler();
        }
        if (settings.anrReporting && anrMonitor == null) {
            // one watch for the process: the main thread is the same for every start
            anrMonitor = new AnrMonitor();
            anrMonitor.start();
        }
        AgentLog.info(TAG, AdkSettings.applName + " is monitored, collector " + settings.collectorUrl);
    }

    public static CrashBreadcrumbReport createCrashReport() {
        synchronized (breadcrumbs) {
            return new CrashBreadcrumbReport(breadcrumbs);
        }
    }

    public static void clearCrashBreadcrumbs() {
        synchronized (breadcrumbs) {
            breadcrumbs.clear();
        }
    }

    private static void addBreadcrumb(String step) {
        synchronized (breadcrumbs) {
            breadcrumbs.add(step);
            if (breadcrumbs.size() > MAX_BREADCRUMBS) {
                breadcrumbs.removeFirst();
            }
        }
    }

    /** A tap (or selection) begins: it opens the auto action that what follows belongs to. */
    static void trackViewAction(UiEventType type, View view) {
        String name = type.label + " " + describe(view);
        addBreadcrumb(name);
        ActionHolder.create(name, -1, 1);
    }

    /** The app's handler for the tap has returned: the action waits its grace period for more. */
    static void trackUserAction(UiEventType type) {
        ActionHolder action = ActionHolder.current();
        if (action != null) {
            action.complete();
        }
    }

    private static String describe(View view) {
        if (view == null) {
            return "";
        }
        if (view.getContentDescription() != null) {
            return view.getContentDescription().toString();
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText() != null
                && ((android.widget.TextView) view).getText().length() > 0) {
            return ((android.widget.TextView) view).getText().toString();
        }
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        return view.getClass().getSimpleName();
    }

    static boolean isWebTaggingEnabled() {
        return AdkSettings.getInstance().webRequestTagging && AgentConfig.isMonitoringEnabled();
    }

    /** The open auto action, or a new action of this name when none is open. */
    static UserAction enterOrReuseAction(String name) {
        ActionHolder open = ActionHolder.current();
        return open != null ? open : PelroVoAgent.enterAction(name);
    }

    /** An HttpURLConnection was made: it gets its record and, before it connects, its tag. */
    static void startConnectionWrapper(URLConnection connection, boolean opened) {
        if (!(connection instanceof HttpURLConnection) || !AgentConfig.isMonitoringEnabled()) {
            return;
        }
        HttpURLConnection http = (HttpURLConnection) connection;
        if (records.containsKey(http)) {
            return;
        }
        HttpUrlConnectionTransaction transaction =
                new HttpUrlConnectionTransaction(http, HttpCallMethod.getResponseCode, ExecPhase.PRE_EXEC, 0);
        TrackedRequest record = newRecord(http, transaction);
        if (isWebTaggingEnabled() && http.getRequestProperty(PelroVoAgent.getRequestTagHeader()) == null) {
            String tag = tagFor(record);
            if (tag != null) {
                try {
                    http.setRequestProperty(PelroVoAgent.getRequestTagHeader(), tag);
                    record.setManualTag(new RequestTag(tag));
                } catch (IllegalStateException alreadyConnected) {
                    AgentLog.debug(TAG, "connection already open, not tagged");
                }
            }
        }
    }

    /** An Apache request was made: it carries the open auto action's tag. */
    static void createRequestRecord(HttpRequestBase request) {
        if (request == null || !isWebTaggingEnabled()) {
            return;
        }
        ActionHolder open = ActionHolder.current();
        if (open != null && request.getFirstHeader(PelroVoAgent.getRequestTagHeader()) == null) {
            open.tagRequest(request);
        }
    }

    /** One step of an HttpURLConnection call; the record is reported when the request is finished. */
    static void onRequestEvent(HttpUrlConnectionTransaction transaction) {
        if (transaction.connection == null || !AgentConfig.isMonitoringEnabled()) {
            return;
        }
        track(transaction.connection, transaction);
    }

    /** One step of an Apache HttpClient call. */
    static void onResponseEvent(HttpClientEvent event, ResponseHandler<?> handler) {
        if (event.getRequest() == null || !AgentConfig.isMonitoringEnabled()) {
            return;
        }
        if (handler != null && event.phase == ExecPhase.PRE_EXEC) {
            handlerRecords.put(handler, event);
        }
        track(event.getRequest(), event);
    }

    private static void track(Object key, HttpTransaction transaction) {
        TrackedRequest record = records.get(key);
        if (record == null) {
            if (transaction.phase != ExecPhase.PRE_EXEC) {
                return;
            }
            record = newRecord(key, transaction);
        }
        record.event = transaction;
        try {
            record.updateFromEvent(transaction);
        } finally {
            if (record.finished) {
                records.remove(key);
                record.finish(transaction);
            }
        }
    }

    private static TrackedRequest newRecord(Object key, HttpTransaction transaction) {
        TrackedRequest record = new TrackedRequest();
        record.event = transaction;
        record.transaction = enterOrReuseAction(TrackedRequest.formatWebRequestName(transaction.getUrlString()));
        records.put(key, record);
        return record;
    }

    /** The tag for a record's request: from its auto action, or from the action made for it. */
    private static String tagFor(TrackedRequest record) {
        UserAction action = record.transaction;
        if (action == null) {
            return PelroVoAgent.getRequestTag();
        }
        if (action.isEnabled()) {
            StringBuffer tag = new StringBuffer();
            record.transaction = ((ActionHolder) action).appendTag(tag, wrapWebRequestActions, action.getNatureName());
            return tag.length() > 1 ? tag.toString() : null;
        }
        return action.generateTag();
    }
}
