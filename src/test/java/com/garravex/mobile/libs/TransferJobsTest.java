package com.garravex.mobile.libs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.okhttp.ImageUploader;
import com.evnevex.guide.utils.okhttp.UploadCallback;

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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import preference.UserPreferences;

@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    private Backend backend;
    private Application app;

    @Before
    public void startBackendAndLogIn() {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        backend.pointApp(app);
        Map<String, Object> guide = backend.store().first("guides", "guideId", "1001");
        guide.put("token", "ut-transfer");
        UserPreferences.getInstance(app).putString("token", "ut-transfer");
        UserPreferences.getInstance(app).putString("userid", "1001");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void imageIsUploadedToTheBackendAndServedFromItsAddress() throws Exception {
        File image = new File(app.getExternalFilesDir("image"), "proof.png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        String[] result = new String[2];
        APIException[] error = new APIException[1];

        new ImageUploader(screen, image.getPath(), new UploadCallback() {
            @Override
            public void onSuccess(String aliBackMsg, String url) {
                result[0] = aliBackMsg;
                result[1] = url;
            }

            @Override
            public void onNetworkError(APIException apiException) {
                error[0] = apiException;
            }
        });
        runUntil(() -> result[1] != null || error[0] != null);

        assertNull(error[0]);
        assertTrue(result[0], result[0].startsWith("/guide/1001/"));
        assertTrue(result[1], result[1].endsWith(result[0]));
        assertArrayEquals(Files.readAllBytes(image.toPath()), get(result[1]));
    }

    static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Requests are answered on their own threads; their results come back through the main looper. */
    static void runUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
