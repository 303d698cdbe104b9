/*
 * An update prompt. The button opens this package's store page through the market: scheme, and
 * falls back to the web store URL when no installed app handles that scheme and
 * ActivityNotFoundException is thrown.
 */
package com.lanrilin.earn.getrich;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/** Opened when the server's Config names a newer version than this one. */
public class UpdateActivity extends TaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message.setText("A new version is out. Please update to go on earning.");
        action.setText("Update");
    }

    @Override
    public void onAction(View view) {
        try {
            // The id comes from getPackageName, so the page matches the installed build.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
