/*
 * Exercises uploads and downloads through a local backend on Robolectric. Before each test the
 * backend starts, the app is pointed at it and logged in as guide 1001; afterwards it stops.
 * Upload tests go through ImageUploader and wait, by pumping the main looper, until its callback
 * gives a URL or an error. Two tests answer uploads from a local HttpServer instead, one by
 * wrapping the backend's upload-grant handler so the grant points at that server. The last test
 * publishes package bytes, downloads them through AppUpdater and checks the install intent it
 * starts.
 */
package com.garravex.mobile.libs;

import com.evnevex.guide.start.AppRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import app.util.AppUpdater;
import app.util.FileSigner;

import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.okhttp.ImageUploader;
import com.evnevex.guide.utils.okhttp.UploadCallback;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.LibsApi;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import upload.HBCHttpClientBuilder;
import upload.ObBFormData;

@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    /**
     * Started fresh for each test and stopped in stopBackend.
     */
    private Backend backend;
    private Application app;

    @Before
    public void startBackendAndLogIn() {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        backend.pointApp(app);
        // Logs in with token ut-transfer; one test later changes the stored token so it no longer
        // matches.
        AppRunner.logIn(backend, "1001", "ut-transfer");
    }

    @After
    public void stopBackend() {
        AppRunner.stop(backend);
    }

    @Test
    public void imageIsUploadedToTheBackendAndServedFromItsAddress() throws Exception {
        File image = writeImage(Color.RED);
        Object[] answer = upload(image);
        // Slots follow upload's layout: the storage's reply, the served URL, then any error.
        String path = (String) answer[0];
        String url = (String) answer[1];

        assertNull(answer[2]);
        // The stored path sits under the logged-in guide's id, and the URL is that path on the
        // serving address, so fetching it must give back the exact file bytes.
        assertTrue(path, path.startsWith("/guide/1001/"));
        assertTrue(url, url.endsWith(path));
        assertArrayEquals(Files.readAllBytes(image.toPath()), get(url));
    }

    /** A refused upload grant (the session has run out) reaches the caller as a failure. */
    @Test
    public void refusedUploadGrantIsReportedToTheCaller() throws Exception {
        // The guide's stored token no longer matches the one the app logged in with, so the upload
        // grant request is refused.
        backend.store().first("guides", "guideId", "1001").put("token", "ut-elsewhere");
        File image = writeImage(Color.TRANSPARENT);
        // A null URL means upload ended on the error slot rather than success.
        assertNull(upload(image)[1]);
    }

    /** Storage that is busy answers 408 to the first upload; the client sends it again, whole. */
    @Test
    public void uploadTheStorageAsksForAgainIsSentWhole() throws Exception {
        File image = writeImage(Color.BLUE);
        // Copy-on-write because the server thread adds bodies while the test thread reads them.
        List<byte[]> bodies = new CopyOnWriteArrayList<>();
        // Port 0 takes any free port on the loopback address; a backlog of 0 uses the system
        // default.
        HttpServer busyOnce = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busyOnce.createContext("/", exchange -> {
            bodies.add(exchange.getRequestBody().readAllBytes());
            // The first request gets 408 and every later one 200; after the first add the size is
            // 1, so 408, and after the second it is 2, so 200. Length -1 sends no body.
            exchange.sendResponseHeaders(bodies.size() == 1 ? 408 : 200, -1);
            exchange.close();
        });
        busyOnce.start();
        // The original handler is kept so the replacement can still build a real grant and change
        // only the upload address in it.
        Backend.Handler grant = backend.handler("passport/v1.0/ossToken");
        backend.on("passport/v1.0/ossToken", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> token = (Map<String, Object>) grant.handle(req);
            token.put("urlPic", "http://127.0.0.1:" + busyOnce.getAddress().getPort() + "/");
            return token;
        });
        Object[] answer;
        try {
            answer = upload(image);
        } finally {
            // Stopped in finally so the port is freed even when upload times out or throws.
            busyOnce.stop(0);
        }

        assertNull(answer[2]);
        // Exactly two bodies: the refused first try and one resend.
        assertEquals(2, bodies.size());
        // ISO-8859-1 maps each byte to one char, so a byte-for-byte match inside the multipart
        // body can be checked with String.contains.
        String imageBytes = new String(Files.readAllBytes(image.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(new String(bodies.get(1), StandardCharsets.ISO_8859_1).contains(imageBytes));
    }

    /** The storage's answer to an upload still reaches the caller whole, body included. */
    @Test
    public void uploadAnswerReachesTheCallerWithItsBody() throws Exception {
        HttpServer storage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        storage.createContext("/", exchange -> {
            // The request body is read in full before answering.
            exchange.getRequestBody().readAllBytes();
            byte[] body = "<PostResponse>stored</PostResponse>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        storage.start();
        // A form with one text part is enough; the test looks only at how the reply comes back.
        ObBFormData form = new ObBFormData();
        form.addPart("key", "guide/1001/a.png");
        String[] answer = new String[1];
        try {
            HBCHttpClientBuilder.create().build().upload("http://127.0.0.1:" + storage.getAddress().getPort() + "/",
                    form, (numBytes, totalBytes, done) -> { }, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failure is stored as text, so the wait ends either way and the
                            // final assert shows the error.
                            answer[0] = "failed: " + e;
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            answer[0] = response.body().string();
                        }
                    });
            // runUntil pumps the main looper too, in case the callback is posted there.
            runUntil(() -> answer[0] != null);
        } finally {
            storage.stop(0);
        }
        assertEquals("<PostResponse>stored</PostResponse>", answer[0]);
    }

    @Test
    public void updatePackageIsDownloadedFromTheBackendAndHandedToTheInstaller() throws Exception {
        // A 64 KiB repeating pattern: each byte is i*31 cut to 8 bits, so i = 9 gives 279, stored
        // as 23.
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        String url = LibsApi.publish("apk/guide-9.9.9.apk", apk);
        // The same bytes go into a temp file so FileSigner can give the expected signature that
        // downloadApk receives.
        File published = File.createTempFile("published", ".apk");
        Files.write(published.toPath(), apk);
        String md5 = FileSigner.getSignature(published.getPath());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdater updater = new AppUpdater(screen, null);

        updater.downloadApk(screen, url, "9.9.9", md5);
        // Where the downloaded package is expected: a fixed file name in the app's external apk
        // directory.
        File downloaded = new File(screen.getExternalFilesDir("apk"), "evnevexGuide.apk");
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first one found is kept in
        // the array and the short-circuit stops asking again.
        runUntil(() -> install[0] != null || (install[0] = shadowOf(screen).getNextStartedActivity()) != null);

        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails here before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Requests are answered on their own threads; their results come back through the main looper. */
    private File writeImage(int color) throws Exception {
        // Every call writes the same file name, so each test's image replaces the one before.
        File image = new File(app.getExternalFilesDir("image"), "proof.png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    /** Uploads the image from a screen through ImageUploader; answers {aliBackMsg, url, error}. */
    private static Object[] upload(File image) {
        // Each upload gets its own freshly set-up screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] answer = new Object[3];
        new ImageUploader(screen, image.getPath(), new UploadCallback() {
            @Override
            public void onSuccess(String aliBackMsg, String url) {
                answer[0] = aliBackMsg;
                answer[1] = url;
            }

            @Override
            public void onNetworkError(APIException apiException) {
                answer[2] = apiException;
            }
        });
        // Waits for a URL or an error; a success carrying a null URL would run until the timeout.
        runUntil(() -> answer[1] != null || answer[2] != null);
        return answer;
    }

    static void runUntil(BooleanSupplier done) {
        // A 20-second cap; after it the final assert fails with "timed out" unless the condition
        // has turned true.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
