/*
 * Reads the bundled catalog.json once at launch and hands its content to MainActivity: maps and
 * mods entries become MapMod objects flagged false and true, and each ads entry becomes a Bundle
 * of its name, pic and app strings. finish() then takes this screen off the back stack.
 */
package com.jalnezo.dragon.addons.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalnezo.dragon.addons.model.MapMod;

import org.json.*;

import java.util.*;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<MapMod> maps = new ArrayList<>();
        ArrayList<MapMod> mods = new ArrayList<>();
        ArrayList<Bundle> ads = new ArrayList<>();
        try {
            // The \\A delimiter makes next() return the whole asset as one token. Any missing key
            // or malformed entry throws, and the catch rethrows it, so a bad catalog crashes the
            // app at launch.
            JSONObject catalog = new JSONObject(new Scanner(getAssets().open("catalog.json")).useDelimiter("\\A").next());
            JSONArray array = catalog.getJSONArray("maps");
            for (int i = 0; i < array.length(); i++) {
                maps.add(new MapMod(array.getJSONObject(i), false));
            }
            array = catalog.getJSONArray("mods");
            for (int i = 0; i < array.length(); i++) {
                mods.add(new MapMod(array.getJSONObject(i), true));
            }
            array = catalog.getJSONArray("ads");
            for (int i = 0; i < array.length(); i++) {
                Bundle ad = new Bundle();
                for (String key : new String[]{"name", "pic", "app"}) {
                    ad.putString(key, array.getJSONObject(i).getString(key));
                }
                ads.add(ad);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        startActivity(new Intent(this, MainActivity.class).putParcelableArrayListExtra("maps", maps)
                .putParcelableArrayListExtra("mods", mods).putParcelableArrayListExtra("ads", ads));
        finish();
    }
}
