/*
 * Drives the whole app under Robolectric. Before each test it launches to the home screen with the
 * content server up and opens the details of maps page 0. Helpers tap pages, buttons and drawer
 * items, say yes to a new dialog and read the next started intent. waitUntil idles the main looper
 * so image loads, download threads and drawer slides can finish. Assertions read the records kept
 * by the Appodeal and YandexMetrica classes and App's download flags.
 */
package com.jalnezo.dragon.addons;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.appodeal.ads.Appodeal;
import com.jalnezo.dragon.addons.utils.Utils;
import com.yandex.metrica.YandexMetrica;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;

import static com.jalnezo.dragon.addons.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Activity home;
    private Activity details;

    /**
     * This is also called again inside the back test. home holds the activity that the launcher
     * activity started, and details holds the one that page 0's tap started.
     */
    @Before
    public void launchAndOpenForestIsland() throws Exception {
        home = launch();
        details = open(run(page(R.id.maps, 0)::performClick));
    }

    private View page(int carousel, int position) throws Exception {
        ViewPager pager = home.findViewById(carousel);
        pager.setCurrentItem(position);
        // A condition that is already true makes waitUntil idle the main looper just once, which
        // lets the pager build its fragments.
        waitUntil(() -> true);
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    // Runs the action, says yes to a dialog that it shows, and returns what it starts.
    private Intent run(Runnable action) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitUntil(() -> true);
        // Only a dialog newer than the one seen before the action counts, so an older dialog is
        // never clicked again.
        if (ShadowDialog.getLatestDialog() != before) {
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            waitUntil(() -> true);
        }
        return shadowOf(home.getApplication()).getNextStartedActivity();
    }

    private Intent select(int item) throws Exception {
        return run(() -> ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0));
    }

    private String text(View view, int id) throws Exception {
        // First waits for the picture in the view's window to load, and fails the test if it never
        // does, so the text is read from a fully loaded screen.
        assertTrue(waitUntil(() -> ((ImageView) view.getRootView().findViewById(R.id.picture)).getDrawable() != null));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        return ((RecyclerView) details.findViewById(R.id.downloadsList)).findViewHolderForAdapterPosition(position).itemView;
    }

    private File downloaded(String name) {
        return new File(android.os.Environment.getExternalStoragePublicDirectory("Download"), name);
    }

    private int colour(Drawable icon) {
        // Samples pixel (2, 16) of the rendered icon and subtracts the primary colour, so 0 means
        // the tint matched at that point.
        return Utils.getBitmapFromDrawable(icon).getPixel(2, 16) - home.getResources().getColor(R.color.colorPrimary);
    }

    @Test
    public void startAndLaunchFillTheCarouselsWithAnAdInEveryThirdSlot() throws Exception {
        // Launch must have disabled 12 distinct ad networks and recorded that MainActivity resumed
        // under auto tracking.
        assertTrue(Appodeal.disabledNetworks.size() == 12 && YandexMetrica.resumedActivities.contains("MainActivity"));
        assertEquals("test-metrica-key", YandexMetrica.config.apiKey);
        // 3 maps and 2 ads: map, map, ad, map; the other ad is dropped.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.maps)).getAdapter().getCount());
        assertEquals("Castle Siege", text(page(R.id.maps, 1), R.id.name));
        // Slot 2 is an ad and either ad may land there, so both names are accepted.
        assertTrue(text(page(R.id.maps, 2), R.id.name).matches("Skins Gallery|Seeds Finder"));
    }

    @Test
    public void adPageStarAndDrawerOpenStorePagesAndShareTheAppOrTheMap() throws Exception {
        assertTrue(run(page(R.id.maps, 2)::performClick).getDataString().matches(".*details\\?id=com.example.(skins|seeds)"));
        String store = home.getString(R.string.store_link) + home.getPackageName();
        assertEquals(store, run(home.findViewById(R.id.btnRate)::performClick).getDataString());
        assertEquals(store, select(R.id.nav_rate).getDataString());
        assertEquals(home.getString(R.string.more_apps_link), select(R.id.nav_more).getDataString());
        Intent share = select(R.id.nav_share);
        // The app's share text must contain the store link followed by a period and a space, and
        // must carry an image stream.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(store + ". ") && share.hasExtra(Intent.EXTRA_STREAM));
        // Called only for its wait, so the details picture has loaded before the share button
        // attaches it.
        text(details.getWindow().getDecorView(), R.id.mapmodTitle);
        share = run(details.findViewById(R.id.btnShare)::performClick);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I got the map Forest Island. ") && share.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void drawerOpensByToggleClosesByBackOrAnItemThatShowsThePolicy() throws Exception {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        ((ViewGroup) home.findViewById(R.id.toolbar)).getChildAt(2).performClick();
        assertTrue(settles(drawer, true));
        home.onBackPressed();
        assertTrue(settles(drawer, false) && !home.isFinishing());
        drawer.openDrawer(Gravity.START);
        Activity policy = open(select(R.id.nav_policy));
        assertTrue(settles(drawer, false));
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf((android.webkit.WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
        policy.findViewById(R.id.btnBack).performClick();
        assertTrue(policy.isFinishing());
    }

    // DrawerLayout moves only as it is drawn, so this draws it while it waits.
    private boolean settles(DrawerLayout drawer, boolean open) throws Exception {
        return waitUntil(() -> {
            drawer.computeScroll();
            // Requiring both the open state and the visibility to match means the slide has fully
            // ended, not just started.
            return drawer.isDrawerOpen(Gravity.START) == open && drawer.isDrawerVisible(Gravity.START) == open;
        });
    }

    @Test
    public void screensShowTheItemItsFilesTintedIconsAndBanners() throws Exception {
        assertEquals("Forest Island", text(details.getWindow().getDecorView(), R.id.mapmodTitle));
        assertEquals("forest_night.mcworld", text(row(1), R.id.name));
        // OR-ing the two differences gives 0 only if both are 0, so the rate icon and the back
        // button background must both be tinted primary.
        assertEquals(0, colour(((ImageView) home.findViewById(R.id.btnRate)).getDrawable()) | colour(details.findViewById(R.id.btnBack).getBackground()));
        assertSame(home.findViewById(R.id.adView), Appodeal.banners.get("mainActivityBanner"));
        assertSame(details.findViewById(R.id.adView), Appodeal.banners.get("detailActivityBanner"));
    }

    @Test
    public void downloadAsksForPermissionSavesTheServersBytesAndBackAndYesCancelIt() throws Exception {
        // Without the permission, the tap only requests it, with row 1's position as the request
        // code.
        row(1).findViewById(R.id.btnDownload).performClick();
        assertEquals(1, shadowOf(details).getLastRequestedPermission().requestCode);
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers the grant for request code 1 (0 is PERMISSION_GRANTED). The row 1 download must
        // then run to Done without a second tap.
        details.onRequestPermissionsResult(1, null, new int[]{0});
        assertTrue(waitUntil(() -> text(row(1), R.id.btnDownload).equals("Done") && !App.isDownloading));
        File file = new File("stubs/content/files/forest_night.mcworld");
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(downloaded(file.getName()).toPath()));
        Semaphore rest = new Semaphore(0);
        // Sends half of the file, then waits.
        server.createContext("/files/forest.mcworld", exchange -> {
            // Announces 2000 bytes but sends only 1000, so progress holds at 50% until the
            // semaphore is released.
            exchange.sendResponseHeaders(200, 2000);
            OutputStream body = exchange.getResponseBody();
            body.write(new byte[1000]);
            body.flush();
            rest.acquireUninterruptibly();
            body.write(new byte[1000]);
            exchange.close();
        });
        row(0).findViewById(R.id.btnDownload).performClick();
        assertTrue(waitUntil(() -> text(row(0), R.id.btnDownload).equals("50%")) && App.isDownloading);
        // Back during a download must show the cancel dialog, which run answers yes, and that sets
        // App.isCanceled.
        run(details::onBackPressed);
        // Releasing lets the handler finish, so the blocked read returns and the loop then sees
        // the cancel.
        rest.release();
        assertTrue(waitUntil(() -> !App.isDownloading));
        server.removeContext("/files/forest.mcworld");
        // A cancel must keep details open, clear the flag and delete the partial file.
        assertFalse(details.isFinishing() || App.isCanceled || downloaded("forest.mcworld").exists());
    }

    @Test
    public void backLeavesAtOnceOrWhenTheReadyInterstitialCloses() throws Exception {
        details.onBackPressed();
        assertTrue(details.isFinishing());
        launchAndOpenForestIsland();
        // The Appodeal class shows and closes a ready interstitial in one call, so the finish that
        // follows the close happens before the click returns.
        Appodeal.interstitialReady = true;
        details.findViewById(R.id.btnBack).performClick();
        assertTrue(details.isFinishing() && !Appodeal.interstitialReady);
    }
}
