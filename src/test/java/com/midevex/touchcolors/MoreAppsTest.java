/*
 * Tests FinalScreen's more-apps grid and banner under Robolectric. A local HTTP server on port
 * 8000 serves an XML list and an icon. The tests check the grid's names, icons and tap target;
 * that grid and banner stay away with no network; that the grid hides when the list never arrives;
 * that polling ends on destroy; and that a short list fills only its own cells. The static
 * Utils.lastAppList and Load_apps.appsList2 would carry state between tests, so setup clears them.
 * Setup also saves one picture for ViewfilesActivity to list.
 */
package com.midevex.touchcolors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.midevex.touchcolors.navigation.Load_apps;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.Color;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    HttpServer server;

    @Before
    public void savePicture() throws Exception {
        // Both lists are static and would otherwise still hold a previous test's apps.
        Utils.lastAppList = null;
        Load_apps.appsList2 = null;
        TestSupport.writePicture("red.png", 40, 20, Color.RED);
    }

    @After
    public void stopServer() {
        // Stopped with no delay so that port 8000 is free again for later tests.
        if (server != null)
            server.stop(0);
    }

    private void serve(String path, final byte[] body) {
        // Each context answers every request with status 200 and the fixed body, sending its exact
        // length.
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
    }

    private FinalScreen openFinalScreenFromSavedPictures() throws Exception {
        ViewfilesActivity viewfiles = Robolectric.buildActivity(ViewfilesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.openFinalScreen(viewfiles, 0);
    }

    @Test
    public void gridShowsTheServedAppsAndOpensTheTappedOne() throws Exception {
        // Served where the app's moreapps_url points.
        server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        StringBuilder xml = new StringBuilder("<apps>");
        // Eight entries, all pointing at the same served icon; the test later waits for all eight
        // cells.
        for (int i = 0; i < 8; i++)
            xml.append("<app><image>http://localhost:8000/icon.png</image><name>Test app " + i
                    + "</name><url>https://example.org/app" + i + "</url></app>");
        serve("/apps.xml", xml.append("</apps>").toString().getBytes("UTF-8"));
        // The path is relative, so it resolves against the working directory, which must be the
        // project root.
        serve("/icon.png", Files.readAllBytes(Paths.get("stubs/moreapps/icon.png")));
        server.start();

        FinalScreen finalScreen = openFinalScreenFromSavedPictures();
        // The download runs on a background thread; waitUntil idles the looper until Load_apps has
        // handed the list over.
        TestSupport.waitUntil(() -> Utils.lastAppList != null);
        // Advances the looper clock by one second so that delayed main-looper work can run and
        // fill the grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final GridView grid = (GridView) finalScreen.findViewById(R.id.appgrid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Waits for eight cells and for the eighth cell's icon, which arrives through a background
        // download.
        TestSupport.waitUntil(() -> grid.getChildCount() == 8
                && ((ImageView) grid.getChildAt(7).findViewById(R.id.iv_cache_icon)).getDrawable() != null);
        for (int i = 0; i < 8; i++)
            assertEquals("Test app " + i, ((TextView) grid.getChildAt(i).findViewById(R.id.tv_cache_name)).getText().toString());

        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent open = shadowOf(finalScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/app3", open.getDataString());

        // The banner container's first child must be an AdView carrying the app's banner unit id.
        AdView ad = (AdView) ((ViewGroup) finalScreen.findViewById(R.id.finalbanner)).getChildAt(0);
        assertEquals(finalScreen.getString(R.string.Banner_Ad_id), ad.getAdUnitId());
    }

    @Test
    public void withoutConnectionGridAndBannerStayAway() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector report false.
        shadowOf(cm).setActiveNetworkInfo(null);
        FinalScreen finalScreen = openFinalScreenFromSavedPictures();
        // Thirty seconds of looper time leaves room for any delayed work, and neither the grid nor
        // the banner may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, finalScreen.findViewById(R.id.appgrid).getVisibility());
        assertEquals(0, ((ViewGroup) finalScreen.findViewById(R.id.finalbanner)).getChildCount());
    }

    @Test
    public void unreachableListHidesTheGridOncePollingGivesUp() throws Exception {
        FinalScreen finalScreen = openFinalScreenFromSavedPictures();
        View grid = finalScreen.findViewById(R.id.appgrid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Nothing listens on port 8000 in this test, so the list stays null, and after 26 seconds
        // of looper time the grid must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        assertEquals(View.GONE, grid.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After a further 30 seconds, count must be 0, the same value that
        // leavingTheScreenEndsPolling expects after destroy.
        assertEquals(0, finalScreen.count);
    }

    @Test
    public void leavingTheScreenEndsPolling() {
        // A path with no file behind it, since only the polling is under test here.
        ActivityController<FinalScreen> screen = Robolectric.buildActivity(FinalScreen.class,
                new Intent().putExtra("final_image_path", "gone.png")).setup();
        // Destroyed straight after setup, so polling must stop without the list ever arriving.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, screen.get().count);
    }

    @Test
    public void listShorterThanTheGridFillsOnlyItsCells() {
        FinalScreen finalScreen = Robolectric.buildActivity(FinalScreen.class,
                new Intent().putExtra("final_image_path", "gone.png")).setup().get();
        // Set directly instead of downloaded: two entries with no url, enough to show that the
        // adapter counts only the list's items.
        Utils.lastAppList = new ArrayList<App>();
        for (String name : new String[] {"One", "Two"}) {
            App app = new App();
            app.setImgUrl("none");
            app.setAppName(name);
            Utils.lastAppList.add(app);
        }
        // One second of looper time lets the screen pick up the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, ((GridView) finalScreen.findViewById(R.id.appgrid)).getAdapter().getCount());
    }
}
