// Stand-in for the Yandex Metrica SDK: keeps its config and, auto tracking, the activities resumed.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Proxy;
import java.util.*;

public class YandexMetrica {
    public static YandexMetricaConfig config;
    public static final List<String> resumedActivities = new ArrayList<>();

    /**
     * Only stores the config; the real activate starts the SDK's reporting.
     */
    public static void activate(Context context, YandexMetricaConfig metricaConfig) {
        config = metricaConfig;
    }

    public static void enableActivityAutoTracking(Application application) {
        application.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(YandexMetrica.class.getClassLoader(),
                new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onActivityResumed")) {
                        resumedActivities.add(args[0].getClass().getSimpleName());
                    }
                    return null;
                }));
    }
}
