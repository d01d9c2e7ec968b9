package com.drarovel.all_in_one;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.drarovel.all_in_one.multiService.utils.SessionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Test helper: a fresh stand-in backend (stubs/server) for each test, the device's session, and a
 * wait that runs the main looper while requests are answered.
 */
public final class Backend {
    private static Process server;
    private static volatile boolean paid;

    /** Starts the stand-in server with its seed data and points server.url at it. */
    public static void start() throws Exception {
        stop();
        File classes = new File("target/stub-server");
        File compiled = new File(classes, "StubServer.class");
        if (compiled.lastModified() < new File("stubs/server/StubServer.java").lastModified()) {
            new ProcessBuilder("javac", "-d", classes.getPath(), "stubs/server/StubServer.java").inheritIO().start().waitFor();
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes.getPath(), "StubServer", "" + port)
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        out.readLine();
        paid = false;
        Thread drain = new Thread(() -> out.lines().forEach(line -> paid |= line.startsWith("paid:")));
        drain.setDaemon(true);
        drain.start();
        System.setProperty("server.url", "http://127.0.0.1:" + port);
    }

    /** The test's own call: from now on the server answers user/online/make-payment paid. */
    public static void paid() throws Exception {
        server.getOutputStream().write("paid\n".getBytes(StandardCharsets.UTF_8));
        server.getOutputStream().flush();
        await(() -> paid);
    }

    /** Saves a PayGate card (id 1 on a fresh server) for the seed user Asha. */
    public static void saveCard() throws Exception {
        HttpURLConnection save = (HttpURLConnection) new URL(System.getProperty("server.url") + "/multi-service-v1/public/api/user/save-card").openConnection();
        save.setDoOutput(true);
        save.setRequestProperty("Authorization", "Bearer tok-asha");
        save.getOutputStream().write("payment_option=PayGate&card_number=4111111111111111&exp_month=12&exp_year=30".getBytes());
        if (save.getResponseCode() != 200) {
            throw new AssertionError("save-card answered " + save.getResponseCode());
        }
    }

    public static void stop() {
        if (server != null) {
            server.destroy();
            server = null;
        }
        System.clearProperty("server.url");
    }

    /** Puts the sample app config on the device, and with a token the seed user Asha's session. */
    public static void session(Context context, String token) throws Exception {
        context.getSharedPreferences(SessionManager.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(SessionManager.KEY_APP_CONFIG, new String(Files.readAllBytes(Paths.get("stubs/app_config.json")), StandardCharsets.UTF_8))
                .apply();
        if (token != null) {
            SessionManager sessionManager = new SessionManager(context);
            sessionManager.setAccessToken(token);
            sessionManager.createLoginSession("1", "Asha", "Rao", "asha@example.com", "", "9876543210", "91", "", "", "", "", "", "$", "IN");
        }
    }

    /** Clicks the view and runs the main looper (ButterKnife takes one click per frame). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests are answered on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
