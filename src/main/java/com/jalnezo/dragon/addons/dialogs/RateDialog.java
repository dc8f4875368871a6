/*
 * Shows a message with Cancel and OK buttons; OK opens getLink() in a view intent. Subclasses
 * override the package-private getMessage and getLink. The defaults here are the rate message and
 * the store link plus this app's package name.
 */
package com.jalnezo.dragon.addons.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jalnezo.dragon.addons.R;

public class RateDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(getMessage()).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getLink())))).create();
    }

    int getMessage() {
        return R.string.rate;
    }

    String getLink() {
        return getString(R.string.store_link) + getActivity().getPackageName();
    }
}
