/*
 * Sets up analytics and ads once per process: it sets Appodeal logging to debug, turns off a fixed
 * list of ad networks, and activates AppMetrica with the key from resources. The static flags are
 * shared by all screens, and DetailsActivity reads isDownloading to decide whether back asks to
 * cancel.
 */
package com.jalnezo.dragon.addons;

import android.support.multidex.MultiDexApplication;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.utils.Log;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class App extends MultiDexApplication {
    /**
     * Static, so it lives for the whole process and is not tied to any one activity.
     */
    public static boolean isDownloading = false;
    public static boolean isCanceled = false;

    @Override
    public void onCreate() {
        super.onCreate();

        Appodeal.setLogLevel(Log.LogLevel.debug);
        // This runs at application start, so these networks are off before any activity calls
        // Appodeal.show.
        Appodeal.disableNetwork(this, "facebook");
        Appodeal.disableNetwork(this, "flurry");
        Appodeal.disableNetwork(this, "admob");
        Appodeal.disableNetwork(this, "amazon_ads");
        Appodeal.disableNetwork(this, "inmobi");
        Appodeal.disableNetwork(this, "my_target");
        Appodeal.disableNetwork(this, "mintegral");
        Appodeal.disableNetwork(this, "mopub");
        Appodeal.disableNetwork(this, "appnexus");
        Appodeal.disableNetwork(this, "ogury");
        Appodeal.disableNetwork(this, "tapjoy");
        Appodeal.disableNetwork(this, "yandex");

        // The API key comes from the metrica_id string resource, and automatic activity tracking
        // is switched on once activation is done.
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(getResources().getString(R.string.metrica_id)).build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
