/*
 * Runs the main screen online against a local HTTP server standing in for its photo set address,
 * and checks the promoted app block. From the listed entries the block shows one whose package is
 * not installed, downloads its icon and opens its store page. When the reply is not JSON the block
 * stays hidden. The download request shadow lets the icon go to a non-standard folder.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.activity;

import static com.sydaro.callid.autocallrecording.phonecallrecording.activity.StoredCalls.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PromotedAppTest.LegacyStorageRequest.class)
public class PromotedAppTest {
    private HttpServer server;
    /**
     * Counts replies the server has finished. It is bumped after close, so a nonzero count means a
     * full body was sent.
     */
    private final AtomicInteger requests = new AtomicInteger();

    /**
     * Robolectric's download request refuses any folder but the standard ones, as the platform
     * does for apps that target SDK 29 on. This app targets 22, for which the platform makes the
     * folder it is given.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real request this shadow is attached to, returned so that calls chain as on the
         * platform builder.
         */
        @RealObject
        private DownloadManager.Request request;

        @Override
        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Any folder type is allowed: its public folder under the test's storage is created,
            // and the false that mkdirs returns when the folder already exists is ignored.
            File folder = Environment.getExternalStoragePublicDirectory(dirType);
            folder.mkdirs();
            setDestinationFromBase(folder, subPath);
            return request;
        }
    }

    /** Starts the app online with its photo set address on a server here that answers reply. */
    private MainActivity launchServing(String reply) throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back below to form the
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            requests.incrementAndGet();
        });
        server.start();
        // Each test has its own storage, where a device's process reads this path once at start.
        MainActivity.APP_PURCHASEICON_PATH = Environment.getExternalStorageDirectory() + "/.img_purchase";
        ActivityController<MainActivity> controller = controller();
        // Set on the built activity before setup, so its lifecycle start uses the local address.
        controller.get().url = "http://127.0.0.1:" + server.getAddress().getPort() + "/photoset";
        MainActivity activity = controller.setup().get();
        // Polls for up to 500 rounds of 10 ms. Real sleeps let the server and the app's background
        // work run, and idle runs what they post to the main thread. The loop stops once a reply
        // was served and the block shows; a reply that never shows the block uses the full 5
        // seconds.
        for (int i = 0; i < 500 && (requests.get() == 0 || activity.customad_layout.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void blockShowsAnAppThatIsNotInstalledAndOpensItsStorePage() throws Exception {
        ComponentName installed = new ComponentName("com.installed.app", "com.installed.app.Main");
        // Registered with a launcher filter, this package counts as installed.
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(installed, launcher);

        // One entry names the installed package and one lacks an app_ title, so only the
        // com.example.notes entry qualifies. Its title gives both the package and the shown name.
        MainActivity activity = launchServing("{\"photoset\":{\"photo\":["
                + "{\"id\":\"11\",\"secret\":\"aa\",\"server\":\"22\",\"farm\":\"3\",\"title\":\"app_com.installed.app_Installed\"},"
                + "{\"id\":\"13\",\"secret\":\"cc\",\"server\":\"24\",\"farm\":\"5\",\"title\":\"untitled\"},"
                + "{\"id\":\"12\",\"secret\":\"bb\",\"server\":\"23\",\"farm\":\"4\",\"title\":\"app_com.example.notes_Notes\"}]}}");

        assertEquals(View.VISIBLE, activity.customad_layout.getVisibility());
        assertEquals("Notes", activity.appname.getText().toString());
        // The review count shows in parentheses; with those stripped it must lie between 10000 and
        // 49999.
        int reviews = Integer.parseInt(activity.textreview.getText().toString().replaceAll("[()]", ""));
        assertTrue(reviews >= 10000 && reviews <= 49999);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        // The icon address is built from the chosen entry's farm 4, server 23, id 12 and secret
        // bb.
        assertEquals("https://farm4.staticflickr.com/23/12_bb_s.jpg", ((LegacyStorageRequest) Shadow.extract(downloads.getRequest(0))).getUri().toString());

        activity.customad_layout.performClick();
        assertEquals("market://details?id=com.example.notes", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void replyThatIsNotJsonLeavesTheBlockHidden() throws Exception {
        MainActivity activity = launchServing("not json");
        // The app asked exactly once, and after a further idle the block is still GONE.
        assertEquals(1, requests.get());
        idle();
        assertEquals(View.GONE, activity.customad_layout.getVisibility());
    }
}
