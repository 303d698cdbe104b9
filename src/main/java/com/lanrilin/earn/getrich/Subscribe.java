/*
 * Awards points once per channel. The "channel" extra is the URL to open, and "sub" plus the hex
 * of its hashCode is the awardOnce key, so two channel strings with the same hash share one award.
 */
package com.lanrilin.earn.getrich;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/** Subscribe to a channel: the first time for a channel earns the points. */
public class Subscribe extends TaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message.setText("Subscribe to our channel and earn " + points + " points.");
        action.setText("Subscribe");
    }

    @Override
    public void onAction(View view) {
        String channel = getIntent().getStringExtra("channel");
        AdActivity.awardOnce(this, "sub" + Integer.toHexString(channel.hashCode()), points);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(channel)));
    }
}
