/*
 * Pads the pager 48dp on each side, multiplied by density to get pixels, with clipping off, so the
 * neighbouring pages show at both edges.
 */
package com.jalnezo.dragon.addons.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CarouselViewPager extends ViewPager {
    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        int edge = (int) (48 * getResources().getDisplayMetrics().density);
        setClipToPadding(false);
        setPadding(edge, 0, edge, 0);
    }
}
