// Stand-in for the myhubpub library, which no registry here serves: opens an app's store page.
package com.myhubpub;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Apps {
    private final Context context;

    public Apps(Context context) {
        this.context = context;
    }

    /** The store app's page for packageName, or the web store page when no store app answers. */
    public void open_app_on_play_store(String packageName) {
        try {
            open("market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            open("https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    private void open(String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
