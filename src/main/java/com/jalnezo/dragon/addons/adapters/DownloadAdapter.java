/*
 * Shows file paths as rows, each with a name and a download button. A tap fetches base_url plus
 * the path into the public Downloads folder on a worker thread. The worker shares the static
 * App.isDownloading and App.isCanceled flags with other screens: it sets the first while it runs,
 * stops reading once the second is set, and clears both at the end. Labels reach the button
 * through runOnUiThread.
 */
package com.jalnezo.dragon.addons.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnezo.dragon.addons.*;

import java.io.*;
import java.net.*;
import java.util.ArrayList;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final ArrayList<String> files;

    public DownloadAdapter(Activity activity, ArrayList<String> files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_download, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String file = files.get(position);
        // Only the last path segment is kept, so two paths that end in the same name write to one
        // local file.
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), new File(file).getName());
        TextView button = holder.itemView.findViewById(R.id.btnDownload);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(target.getName());
        button.setOnClickListener(v -> {
            if (activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The row's adapter position is passed as the request code, so the row index comes
                // back with the permission result; this tap itself ends here.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, holder.getAdapterPosition());
                return;
            }
            App.isDownloading = true;
            new Thread(() -> {
                int result = R.string.download_failed;
                try {
                    URLConnection connection = new URL(activity.getString(R.string.base_url) + file).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n, done = 0; !App.isCanceled && (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            // The long arithmetic keeps bytes times 100 from overflowing an int:
                            // 1000 of 2000 bytes shows 50%. An unknown length of -1 gives negative
                            // figures.
                            show(button, (done += n) * 100L / connection.getContentLength() + "%");
                        }
                    }
                    // A cancel puts the label back to the plain download string. Any result other
                    // than downloaded deletes the partial file below.
                    result = App.isCanceled ? R.string.download : R.string.downloaded;
                } catch (Exception ignored) {
                }
                if (result != R.string.downloaded) {
                    target.delete();
                }
                App.isDownloading = false;
                App.isCanceled = false;
                show(button, activity.getString(result));
            }).start();
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    private void show(TextView button, String text) {
        activity.runOnUiThread(() -> button.setText(text));
    }
}
