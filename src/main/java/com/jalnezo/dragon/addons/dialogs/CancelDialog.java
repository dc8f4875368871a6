/*
 * Asks the user to confirm a cancel. Yes only sets App.isCanceled, which the running download loop
 * checks before each read and then stops; no just closes the dialog.
 */
package com.jalnezo.dragon.addons.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jalnezo.dragon.addons.*;

public class CancelDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.cancel_message).setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, (dialog, which) -> App.isCanceled = true).create();
    }
}
