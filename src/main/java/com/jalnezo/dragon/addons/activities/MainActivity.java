/*
 * Home screen with a navigation drawer and two carousels, one for maps and one for mods. It builds
 * them from the "maps", "mods" and "ads" intent extras. Each carousel gets its own shuffled copy
 * of the ads, mixed in as every third item. A banner is bound on each resume. The drawer and the
 * rate button open rating, sharing, more apps, or the policy screen.
 */
package com.jalnezo.dragon.addons.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.appodeal.ads.Appodeal;
import com.jalnezo.dragon.addons.R;
import com.jalnezo.dragon.addons.adapters.MapsPagerAdapter;
import com.jalnezo.dragon.addons.adapters.ModsPagerAdapter;
import com.jalnezo.dragon.addons.dialogs.MoreAppsDialog;
import com.jalnezo.dragon.addons.dialogs.RateDialog;
import com.jalnezo.dragon.addons.model.MapMod;
import com.jalnezo.dragon.addons.utils.CarouselViewPager;
import com.jalnezo.dragon.addons.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The drawer arrow is tinted with colorPrimary. syncState makes the toolbar icon match the
        // drawer's current open or closed state.
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorPrimary));
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        final CarouselViewPager maps = findViewById(R.id.maps);
        CarouselViewPager mods = findViewById(R.id.mods);

        // All three extras must be present, because the lists are used below without null checks.
        final ArrayList<MapMod> mapList = getIntent().getParcelableArrayListExtra("maps");
        final ArrayList<MapMod> modList = getIntent().getParcelableArrayListExtra("mods");
        final ArrayList<Parcelable> ads = getIntent().getParcelableArrayListExtra("ads");
        // The copy is made before either shuffle, so the map and mod carousels show the ads in
        // independent orders.
        final ArrayList<Parcelable> modAds = new ArrayList<>(ads);
        Collections.shuffle(ads);
        Collections.shuffle(modAds);
        // Every third slot holds an ad while ads remain
        final ArrayList<Object> fullMapList = new ArrayList<>();
        int mapAdCount = 0;
        int mapSlot = 0;
        int mapCount = 0;
        // mapSlot equals i + 1, so ads take slots 3, 6, 9 and so on. For example, 5 maps and 2
        // ads give map, map, ad, map, map, ad, map. Once the maps run out, break ends the loop,
        // and any remaining ads are dropped. An empty map list gives an empty carousel whatever
        // the ads.
        for (int i = 0; i < mapList.size() + ads.size(); i++) {
            mapSlot++;
            // If ads run out first, maps fill all later slots. For example, 5 maps and 1 ad give
            // map, map, ad, map, map, map.
            if (mapSlot % 3 == 0 && mapAdCount < ads.size()) {
                fullMapList.add(ads.get(mapAdCount));
                mapAdCount++;
            } else if (mapCount < mapList.size()) {
                fullMapList.add(mapList.get(mapCount));
                mapCount++;
            } else {
                break;
            }
        }

        final ArrayList<Object> fullModList = new ArrayList<>();
        int modAdCount = 0;
        int modSlot = 0;
        int modCount = 0;
        // Mods are interleaved the same way, using their own shuffled ad copy.
        for (int i = 0; i < modList.size() + modAds.size(); i++) {
            modSlot++;
            if (modSlot % 3 == 0 && modAdCount < modAds.size()) {
                fullModList.add(modAds.get(modAdCount));
                modAdCount++;
            } else if (modCount < modList.size()) {
                fullModList.add(modList.get(modCount));
                modCount++;
            } else {
                break;
            }
        }

        // Each pager adapter receives a mixed list of MapMod items and ad Parcelables, in carousel
        // order.
        final MapsPagerAdapter mapsPagerAdapter = new MapsPagerAdapter(getSupportFragmentManager(), fullMapList);
        ModsPagerAdapter modsPagerAdapter = new ModsPagerAdapter(getSupportFragmentManager(), fullModList);

        maps.setAdapter(mapsPagerAdapter);
        mods.setAdapter(modsPagerAdapter);

        ImageButton btnRate = findViewById(R.id.btnRate);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateDialog dialog = new RateDialog();
                dialog.show(getSupportFragmentManager(), "rate_dialog");
            }
        });

        Utils.changeSrc(this, btnRate, R.drawable.star, R.color.colorPrimary);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The banner view id is one Appodeal-wide setting, and DetailsActivity binds its own.
        // Rebinding on every resume brings the banner back here after returning.
        Appodeal.setBannerViewId(R.id.adView);
        Appodeal.show(this, Appodeal.BANNER_VIEW, "mainActivityBanner");
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first, and only a closed drawer lets the activity go
        // back.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_rate) {
            RateDialog dialog = new RateDialog();
            dialog.show(getSupportFragmentManager(), "rate_dialog");
        } else if (id == R.id.nav_share) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The launcher icon is turned into a bitmap and passed, with the app name, to
            // Utils.saveImage, and its result is attached as the stream.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Utils.saveImage(this, Utils.getBitmapFromDrawable(getResources().getDrawable(R.mipmap.ic_launcher)), getResources().getString(R.string.app_name)));
            // The text ends with the Play Store link for this app's package, followed by the
            // install_and_try string.
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s %s. %shttps://play.google.com/store/apps/details?id=%s. %s", getResources().getString(R.string.hello_i_installed_new_mods_and_maps_in_app), getResources().getString(R.string.app_name), getResources().getString(R.string.here_is_the_link), getPackageName(), getResources().getString(R.string.install_and_try)));
            shareIntent.setType("*/*");
            startActivity(shareIntent);
        } else if (id == R.id.nav_more) {
            MoreAppsDialog dialog = new MoreAppsDialog();
            dialog.show(getSupportFragmentManager(), "more_dialog");
        } else if (id == R.id.nav_policy) {
            startActivity(new Intent(this, PolicyActivity.class));
        }

        // The drawer closes after any item, even an unmatched id, and returning true marks the
        // item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }
}
