/*
 * Static helpers that draw a Drawable into a bitmap, save a bitmap as a cached PNG and return a
 * shareable FileProvider URI, and tint images or backgrounds from resource ids.
 */
package com.jalnezo.dragon.addons.utils;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.*;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import java.io.*;

public class Utils {
    public static Uri saveImage(Context context, Bitmap bitmap, String name) {
        File file = new File(context.getCacheDir(), "images/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        // Needs a provider declared under the package name plus .fileprovider whose paths cover
        // the cache images folder; otherwise getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        // Drawables with no intrinsic size report -1, and createBitmap throws for such sizes.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void changeSrc(Context context, ImageView view, int drawable, int color) {
        view.setImageResource(drawable);
        view.setColorFilter(ContextCompat.getColor(context, color));
    }

    public static void changeBackColor(Context context, View view, int drawable, int color) {
        // mutate() gives this view its own drawable state, so the filter does not tint other users
        // of the same resource.
        Drawable background = ContextCompat.getDrawable(context, drawable).mutate();
        background.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN);
        ViewCompat.setBackground(view, background);
    }
}
