/*
 * Boots the app as the launcher would, and provides the launch, open and waitUntil helpers that
 * AppTest imports. launch brings up the content server once on base_url's port, opens the launcher
 * activity, then opens the activity that one started next. The start test renders home into
 * target/home.png once the mods picture has loaded.
 */
package com.jalnezo.dragon.addons;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The README's start: the app until its home screen shows its pictures, saved as target/home.png. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Kept so that later launches reuse the running server instead of binding its port again.
     */
    static HttpServer server;

    @Test
    public void start() throws Exception {
        View home = launch().getWindow().getDecorView();
        waitUntil(() -> ((ImageView) home.findViewById(R.id.mods).findViewById(R.id.picture)).getDrawable() != null);
        Bitmap bitmap = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888);
        home.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/home.png"));
    }

    // Runs the manifest's launcher activity, with the content server, and returns what it opens.
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = contentserver.ContentServer.start(android.net.Uri.parse(context.getString(R.string.base_url)).getPort());
        }
        open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static Activity open(Intent intent) throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // on screen.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static boolean waitUntil(Callable<Boolean> done) throws Exception {
        // Gives up with false after at most 200 rounds of 50 ms of looper time plus a real 50 ms
        // sleep, about 10 s. The real sleep lets worker threads and the server make progress.
        for (int i = 0; i < 200; i++, Thread.sleep(50)) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) {
                return true;
            }
        }
        return false;
    }
}
