/*
 * Runs a monitoring agent, started by its own Application class through the Config annotation,
 * against a local collector that records what it receives. Before each test a new collector starts
 * and the agent is pointed at it; the process's default uncaught-exception handler is saved before
 * the class runs and restored after it. Tests record a screen, an OkHttp request, a wrapped
 * HttpURLConnection fetch, a crash on a worker thread, a send the collector refuses, and an action
 * ended twice. Each test except the crash one calls pause before reading the collector, and its
 * checks expect the recorded events to have arrived by then.
 */
package com.pelrovo.agent.android.ruem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelrovo.agent.android.ruem.agent.AdkSettings;
import com.pelrovo.agent.android.ruem.agent.PelroVoAgent;
import com.pelrovo.agent.android.ruem.agent.UserAction;
import com.pelrovo.agent.android.ruem.app.Activity;
import com.pelrovo.agent.android.ruem.app.Application;
import com.pelrovo.agent.android.ruem.callback.AgentInstrumentation;
import com.pelrovo.agent.android.ruem.callback.RequestTaggingInterceptor;
import com.pelrovo.agent.android.ruem.callback.ResponseReportInterceptor;
import com.pelrovo.agent.android.ruem.util.StreamHttpHelper;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import collector.AgentCollector;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The monitoring agent, started by its Application class, against its collector stand-in: what it
 * records reaches the collector.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentJobsTest {

    /** A screen of an app that is monitored: it extends the agent's Activity. */
    public static class OrderListActivity extends Activity {
    }

    /** The process's handler before the agent put its crash catcher in front of it. */
    private static Thread.UncaughtExceptionHandler processHandler;

    /**
     * A new collector per test, each with its own URL.
     */
    private AgentCollector collector;

    @BeforeClass
    public static void keepProcessHandler() {
        // Read once before any test runs and put back in restoreProcessHandler, so later test
        // classes in the same process do not send uncaught exceptions through the agent.
        processHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @AfterClass
    public static void restoreProcessHandler() {
        Thread.setDefaultUncaughtExceptionHandler(processHandler);
    }

    @Before
    public void startAgent() throws Exception {
        collector = AgentCollector.start();
        // the agent's Application has started it with assets/pelrovo.properties; the tests share
        // one process, so the agent is moved to this test's application
        AgentInstrumentation.initialize(RuntimeEnvironment.getApplication());
        // Set after initialize so this test's events go to this test's collector.
        AdkSettings.getInstance().collectorUrl = collector.url();
    }

    @After
    public void stopCollector() {
        collector.stop();
    }

    /**
     * Matches on natureName; an event without one gives an empty string, which never equals a
     * non-empty name.
     */
    private List<JSONObject> eventsNamed(String name) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : collector.events()) {
            if (name.equals(event.optString("natureName"))) {
                found.add(event);
            }
        }
        return found;
    }

    @Test
    public void screenLifecycleIsRecordedAndSent() {
        // setup takes the screen through create, start and resume.
        Robolectric.buildActivity(OrderListActivity.class).setup();

        PelroVoAgent.pause();

        List<JSONObject> screens = eventsNamed("OrderListActivity");
        assertEquals(1, screens.size());
        JSONObject screen = screens.get(0);
        String events = screen.optJSONArray("events").toString();
        assertTrue(events, events.contains("onActivityCreate"));
        assertTrue(events, events.contains("onActivityResume"));
        assertEquals("OrderListActivity", screen.optString("instanceName"));
        // the screen was loaded inside the app's start
        boolean inAppStart = false;
        for (JSONObject start : eventsNamed("AppStart")) {
            // True if any app-start event's tag id equals the screen's parent tag id.
            inAppStart |= start.optString("tagId").equals(screen.optString("parentTagId"));
        }
        assertTrue(inAppStart);
    }

    @Test
    public void okHttpRequestIsTaggedTimedAndSent() throws Exception {
        OkHttpClient client = new OkHttpClient();
        // The report interceptor sits at the application level and the tagging one at the network
        // level, so the tag goes on the request actually sent and is seen by the collector.
        client.interceptors().add(new ResponseReportInterceptor());
        client.networkInterceptors().add(new RequestTaggingInterceptor());
        String url = collector.url() + "/services/ip?ip=myip";

        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        assertEquals(200, response.code());
        // The body is read in full before pausing.
        response.body().string();
        PelroVoAgent.pause();

        Map<String, String> served = null;
        // Keeps the last served request with this path.
        for (Map<String, String> request : collector.requests()) {
            if ("/services/ip".equals(request.get("path"))) {
                served = request;
            }
        }
        assertNotNull(served);
        assertNotNull("request carries the agent's tag", served.get("x-pelrovo"));
        JSONObject web = null;
        for (JSONObject event : collector.events()) {
            // Keeps the last event of type 30.
            if (event.optInt("eventType") == 30) {
                web = event;
            }
        }
        assertNotNull("web request reached the collector", web);
        assertEquals(url, web.optString("url"));
        assertEquals(200, web.optInt("statusCode"));
        assertTrue(web.optLong("duration") >= 0);

        // a request that fails on the network gives the caller its IOException
        int closedPort;
        // Binding to port 0 gets a free port, and closing the socket leaves nothing listening on
        // it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            // Reaching fail means execute returned; the expected path is an IOException coming
            // through both interceptors.
            client.newCall(new Request.Builder().url("http://127.0.0.1:" + closedPort + "/services/ip").build()).execute();
            fail("no server listens there");
        } catch (IOException expected) {
        }
    }

    @Test
    public void httpUrlConnectionThroughTheWrappersIsTaggedAndSent() throws Exception {
        String body = StreamHttpHelper.fetchUrlContent(collector.url() + "/services/ip?ip=myip");
        assertTrue(body, body.contains("\"code\":0"));
        PelroVoAgent.pause();

        Map<String, String> served = null;
        for (Map<String, String> request : collector.requests()) {
            if ("/services/ip".equals(request.get("path"))) {
                served = request;
            }
        }
        assertNotNull(served.get("x-pelrovo"));
        JSONObject web = null;
        for (JSONObject event : collector.events()) {
            if (event.optInt("eventType") == 30) {
                web = event;
            }
        }
        assertNotNull("web request reached the collector", web);
        // Unlike the OkHttp case, the recorded URL here drops the query, so
        // .../services/ip?ip=myip is reported as .../services/ip.
        assertEquals(collector.url() + "/services/ip", web.optString("url"));
        assertEquals(200, web.optInt("statusCode"));
        // one fetch is one web request, sent once, with no error
        int sent = 0;
        for (JSONObject event : collector.events()) {
            if (event.optInt("eventType") == 30) {
                sent++;
            }
        }
        assertEquals(1, sent);
        assertTrue("no error code (those are -1000 and below)", web.optInt("errorCode") > -1000);
    }

    @Test
    public void uncaughtCrashIsSentToTheCollector() throws Exception {
        // Nothing catches the exception on this thread, so it goes to the default handler the
        // agent installed.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("order list is empty");
        }, "order-loader");
        worker.start();

        // Waits up to 10000 ms for a crash report.
        assertTrue(collector.awaitCrash(10000));
        JSONObject crash = collector.crashes().get(0).getJSONObject("crash");
        assertEquals(IllegalStateException.class.getName(), crash.getString("exceptionName"));
        assertTrue(crash.getString("cause").contains("order list is empty"));
        // The lambda is defined in this class, so the reported location names it.
        assertTrue(crash.getString("location").contains("AgentJobsTest"));
        worker.join();
    }

    @Test
    public void eventsTheCollectorRefusesAreKeptAndSentLater() {
        // Sends go to a path the collector refuses, so the first pause delivers nothing.
        AdkSettings.getInstance().collectorUrl = collector.url() + "/moved";
        PelroVoAgent.enterAction("Search orders").end();

        PelroVoAgent.pause();
        assertTrue(eventsNamed("Search orders").isEmpty());

        AdkSettings.getInstance().collectorUrl = collector.url();
        // Once the URL is restored, the next pause delivers the kept event exactly once.
        PelroVoAgent.pause();
        assertEquals(1, eventsNamed("Search orders").size());
    }

    @Test
    public void actionEndedTwiceIsRecordedOnce() {
        UserAction pay = PelroVoAgent.enterAction("Pay order");

        // The first end returns 2 and a second one -6, and only one event with this name reaches
        // the collector.
        assertEquals(2, pay.end());
        assertEquals(-6, pay.end());
        PelroVoAgent.pause();

        assertEquals(1, eventsNamed("Pay order").size());
    }
}
