/*
 * Shows the signed-in username as the referral code along with the points extra. The Share button
 * sends an invite through the static share, which ShareOnFB also uses.
 */
package com.lanrilin.earn.getrich;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.parse.ParseUser;

/** The user's referral code (the username) and a way to share it. */
public class ReferActivity extends TaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message.setText("Your referral code: " + ParseUser.getCurrentUser().getUsername()
                + "\nEarn " + points + " points for each friend who joins with it.");
        action.setText("Share");
    }

    @Override
    public void onAction(View view) {
        share(this, "Join me and earn points! Use my referral code " + ParseUser.getCurrentUser().getUsername() + ":");
    }

    /** Sends the text and the app's store link through the share sheet. */
    static void share(Activity activity, String text) {
        // The store link is built from the running package name, so it follows the installed
        // build's id; the chooser lets the user pick the target app each time.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                text + " http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(send, "Share via"));
    }
}
