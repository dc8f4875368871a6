/*
 * Shows the privacy policy HTML bundled in the app's assets in a WebView. It has a tinted back
 * button that simply finishes the activity.
 */
package com.jalnezo.dragon.addons.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalnezo.dragon.addons.R;
import com.jalnezo.dragon.addons.utils.Utils;

public class PolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/privacy_policy.html");

        ImageView btnBack = findViewById(R.id.btnBack);
        Utils.changeSrc(this, btnBack, R.drawable.back, R.color.colorPrimary);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PolicyActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key keeps the default behavior, which also finishes this activity.
        super.onBackPressed();
    }
}
