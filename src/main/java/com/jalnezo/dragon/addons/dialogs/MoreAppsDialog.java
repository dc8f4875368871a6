/*
 * Reuses RateDialog's dialog, where OK opens a link, with the more-apps message and link swapped
 * in.
 */
package com.jalnezo.dragon.addons.dialogs;

import com.jalnezo.dragon.addons.R;

public class MoreAppsDialog extends RateDialog {
    @Override
    int getMessage() {
        return R.string.more_apps;
    }

    @Override
    String getLink() {
        return getString(R.string.more_apps_link);
    }
}
