package com.brabevio.fake.aadhar.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PromoPopupTest {
    /**
     * hurry1 must carry an explicit port, because getPort() gives -1 without one and the server
     * could not bind.
     */
    private final URI hurry = URI.create(RuntimeEnvironment.getApplication().getString(R.string.hurry1));
    /**
     * Counts feed replies across both launches in one test.
     */
    private final AtomicInteger feedsServed = new AtomicInteger();
    private HttpServer server;

    /** Answers a POST to hurry1 with the feed, and a GET of /icon.png with a PNG. */
    private void serve(String feed) throws IOException {
        ByteArrayOutputStream icon = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, icon);
        server = HttpServer.create(new InetSocketAddress(hurry.getHost(), hurry.getPort()), 0);
        server.createContext(hurry.getPath(), exchange -> {
            boolean post = exchange.getRequestMethod().equals("POST");
            // A request with any other method still gets the body, but with status 405. The
            // request queue turns that status into an error.
            respond(exchange, post ? 200 : 405, feed.getBytes(StandardCharsets.UTF_8));
            // Counted only after the reply is written, so waiting on the count waits for a
            // complete response.
            feedsServed.incrementAndGet();
        });
        server.createContext("/icon.png", exchange -> respond(exchange, 200, icon.toByteArray()));
        server.start();
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        // Passing body.length sends a fixed Content-Length. For a zero-length body, HttpServer
        // would use chunked encoding instead.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Lets the network threads work while the main looper's virtual clock moves on. */
    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        // Each round sleeps 20 ms of real time for the server and request threads, then moves the
        // virtual clock 100 ms so posted results and delayed main-thread work run. With 250
        // rounds, the wait is capped at about 5 s of sleep.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private Dialog showPopup() throws Exception {
        // Two items. The second item's icon is served at /icon.png, and the first points at
        // /missing.png.
        serve("[{\"icon\":\"" + hurry.resolve("/missing.png") + "\",\"link\":\"details?id=first\"},"
                + "{\"icon\":\"" + hurry.resolve("/icon.png") + "\",\"link\":\"details?id=second\"}]");
        // Launching the form starts the feed request. The popup is a dialog that appears only
        // after the reply and the icon download.
        EditActivityTest.launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.full_image)).getDrawable() != null, 250);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void popupShowsTheLastItemAndItsImageOpensTheStore() throws Exception {
        Dialog popup = showPopup();
        ImageView image = popup.findViewById(R.id.full_image);
        assertNotNull(image.getDrawable());

        image.performClick();

        // details?id=second shows that the popup took the last feed item.
        assertEquals("market://details?id=second",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void closeButtonDismissesThePopup() throws Exception {
        Dialog popup = showPopup();

        popup.findViewById(R.id.ad_btn_close1).performClick();

        assertFalse(popup.isShowing());
    }

    @Test
    public void malformedFeedOrNoServerShowsNoPopup() throws Exception {
        serve("{not json");
        EditActivityTest.launch();
        // First waits for the single reply, then runs 10 more rounds so that parsing and any popup
        // code have time to run.
        waitFor(() -> feedsServed.get() > 0, 250);
        waitFor(() -> false, 10);
        // With the server stopped, the second launch's request cannot connect.
        stopServer();
        EditActivityTest.launch();
        waitFor(() -> false, 25);

        // Exactly one reply was served. The second launch found no server, so it adds nothing to
        // the count.
        assertEquals(1, feedsServed.get());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
