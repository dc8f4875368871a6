/*
 * Behaves exactly as MapsPagerAdapter, under a separate class name.
 */
package com.jalnezo.dragon.addons.adapters;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class ModsPagerAdapter extends MapsPagerAdapter {
    public ModsPagerAdapter(FragmentManager fm, ArrayList<Object> items) {
        super(fm, items);
    }
}
