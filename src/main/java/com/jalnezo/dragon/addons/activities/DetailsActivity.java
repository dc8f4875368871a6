/*
 * Shows one map or mod passed in the "mapmod" extra: its title, description, a picture loaded with
 * Glide, and a list of its files handled by DownloadAdapter. Sharing only becomes available once
 * the picture has loaded. Leaving the screen, by the toolbar arrow or the back key, follows one
 * rule. While App.isDownloading is set, a CancelDialog is shown instead. Otherwise a ready
 * interstitial is shown and the activity finishes when it closes, or it finishes at once. A
 * granted storage request re-clicks the download button of the row that asked for it.
 */
package com.jalnezo.dragon.addons.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.jalnezo.dragon.addons.App;
import com.jalnezo.dragon.addons.R;
import com.jalnezo.dragon.addons.adapters.DownloadAdapter;
import com.jalnezo.dragon.addons.dialogs.CancelDialog;
import com.jalnezo.dragon.addons.model.MapMod;
import com.jalnezo.dragon.addons.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class DetailsActivity extends AppCompatActivity {
    private RecyclerView downloads;
    private ImageView btnShare;
    /**
     * Null until Glide delivers the bitmap; the share listener that reads it is attached only
     * after that.
     */
    private Bitmap img;
    public static boolean isDownloading = false;
    public static boolean isCanceled = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // Appodeal keeps one banner view id, so it is bound here to this layout's adView before
        // the placement is shown.
        Appodeal.setBannerViewId(R.id.adView);
        Appodeal.show(this, Appodeal.BANNER_VIEW, "detailActivityBanner");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ImageView back = findViewById(R.id.btnBack);
        btnShare = findViewById(R.id.btnShare);
        final ImageView picture = findViewById(R.id.picture);
        downloads = findViewById(R.id.downloadsList);
        TextView mapmodTitle = findViewById(R.id.mapmodTitle);
        TextView description = findViewById(R.id.description);

        // Callers must put a MapMod under "mapmod". It is used below with no null check, so a
        // missing extra stops onCreate at the first getter.
        final MapMod mapmod = getIntent().getParcelableExtra("mapmod");

        description.setText(mapmod.getDesc());
        img = null;
        mapmodTitle.setText(mapmod.getName());

        // The URL is the base_url string followed directly by getPic(), with no separator added
        // between them.
        Glide.with(this).asBitmap().load(getResources().getString(R.string.base_url) + mapmod.getPic()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                img = resource;
                picture.setImageBitmap(img);
                // If the load fails or has not finished yet, the share button has no listener and
                // a tap does nothing.
                btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // The result of Utils.saveImage for the loaded bitmap and the item's name
                        // is attached as the shared stream.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Utils.saveImage(DetailsActivity.this, img, mapmod.getName()));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s %s. %shttps://play.google.com/store/apps/details?id=%s. %s", mapmod.isMod() ? getResources().getString(R.string.hello_i_installed_new_mod) : getResources().getString(R.string.hello_i_installed_new_map), mapmod.getName(), getResources().getString(R.string.here_is_the_link_on_app), getPackageName(), getResources().getString(R.string.install_and_try)));
                        // A wildcard type is used because the intent carries both an image stream
                        // and text.
                        shareIntent.setType("*/*");
                        startActivity(shareIntent);
                    }
                });
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });


        // This does the same as onBackPressed, so the toolbar arrow and the system back key leave
        // the screen the same way.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a download runs the screen stays open, and the choice is left to the
                // dialog.
                if (App.isDownloading) {
                    CancelDialog cancelDialog = new CancelDialog();
                    cancelDialog.show(getSupportFragmentManager(), "cancel_dialog");
                } else {
                    // An interstitial is shown only when one is ready. finish is deferred to
                    // onInterstitialClosed, so the activity is still there behind the ad.
                    if (Appodeal.canShow(Appodeal.INTERSTITIAL)) {
                        // Callbacks are registered just before showing, so closing this ad
                        // finishes this activity. The other callbacks do nothing.
                        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                            @Override
                            public void onInterstitialLoaded(boolean isPrecache) {

                            }

                            @Override
                            public void onInterstitialFailedToLoad() {

                            }

                            @Override
                            public void onInterstitialShown() {

                            }

                            @Override
                            public void onInterstitialClicked() {

                            }

                            @Override
                            public void onInterstitialClosed() {
                                DetailsActivity.this.finish();
                            }

                            @Override
                            public void onInterstitialExpired() {

                            }
                        });
                        Appodeal.show(DetailsActivity.this, Appodeal.INTERSTITIAL, "backspaceInter");
                    } else {
                        finish();
                    }
                }
            }
        });

        downloads.setLayoutManager(new LinearLayoutManager(this));
        // Each entry of getFiles() becomes one row. The row position is later used as the
        // permission request code.
        downloads.setAdapter(new DownloadAdapter(this, mapmod.getFiles()));

        // Both toolbar icons are tinted with colorPrimary.
        Utils.changeBackColor(this, back, R.drawable.back, R.color.colorPrimary);
        Utils.changeSrc(this, btnShare, R.drawable.share_toolbar, R.color.colorPrimary);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. If it is denied, or the result array is empty, nothing
        // happens and the user must tap again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The request code is the adapter position of the item whose download asked for the permission
            downloads.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After the 200 ms delay, the row is looked up again. If it is no longer
                    // bound, for example scrolled away, the click is skipped.
                    if (downloads.findViewHolderForAdapterPosition(requestCode) != null) {
                        downloads.findViewHolderForAdapterPosition(requestCode).itemView.findViewById(R.id.btnDownload).performClick();
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onBackPressed() {
        // This holds the same rule as the toolbar back button: the cancel dialog while
        // downloading, else an interstitial if ready, else finish.
        if (App.isDownloading) {
            CancelDialog cancelDialog = new CancelDialog();
            cancelDialog.show(getSupportFragmentManager(), "cancel_dialog");
        } else {
            if (Appodeal.canShow(Appodeal.INTERSTITIAL)) {
                Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                    @Override
                    public void onInterstitialLoaded(boolean isPrecache) {

                    }

                    @Override
                    public void onInterstitialFailedToLoad() {

                    }

                    @Override
                    public void onInterstitialShown() {

                    }

                    @Override
                    public void onInterstitialClicked() {

                    }

                    @Override
                    public void onInterstitialClosed() {
                        DetailsActivity.this.finish();
                    }

                    @Override
                    public void onInterstitialExpired() {

                    }
                });
                Appodeal.show(DetailsActivity.this, Appodeal.INTERSTITIAL, "backspaceInter");
            } else {
                DetailsActivity.this.finish();
            }
        }
    }
}
