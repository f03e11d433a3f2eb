package com.synerex.dailyprayer;

import android.net.Uri;
import android.os.Looper;

import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.SessionManagement;
import com.synerex.dailyprayer.rest.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.sun.net.httpserver.HttpServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh back-end stand-in on the port of the app's base_url setting for each
 * test, and the session of a signed-in seed member (the larger program's sign-in fills it).
 */
public abstract class TestSupport {
    protected BackendServer server;
    private int port;
    private HttpServer replacement;

    @Before
    public void startBackend() throws Exception {
        port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        server = BackendServer.start(port);
        signIn("1", "andi@example.com", "Andi Wijaya");
    }

    @After
    public void stopBackend() {
        server.stop();
        if (replacement != null) replacement.stop(0);
    }

    /**
     * Takes the back end away. With status 0 nothing answers, as when the network is gone;
     * otherwise every call gets that HTTP status and body.
     */
    protected void replaceBackEnd(int status, String body) throws IOException {
        stopBackend();
        replacement = null;
        if (status == 0) return;
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        replacement = HttpServer.create(new InetSocketAddress(port), 0);
        replacement.createContext("/", ex -> {
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        replacement.start();
    }

    protected static SessionManagement session() {
        return CoreApplication.getInstance().getSession();
    }

    protected static void signIn(String memberId, String email, String name) {
        SessionManagement session = session();
        session.setMemberInfo(name, "0812", email, "1990-04-12", "1", memberId, "2019-01-05 10:00:00",
                "3171", "31", "Jakarta Selatan", "DKI Jakarta", "GKI Kebayoran", "Pdt. Samuel");
        session.setActiveInformation(email);
        session.setKeyIsLoggedIn(true);
    }

    /** Runs the main looper until the condition holds, giving the network threads time. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Runs the main looper until no call to the back end is in flight and every callback has run. */
    protected static void awaitBackEndIdle() {
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }
}
