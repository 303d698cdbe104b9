/*
 * Awards the points through AdActivity.awardOnce under the key "SharedOnFB", then opens the same
 * share chooser as ReferActivity. The award runs on the tap itself, before anything has been
 * shared.
 */
package com.lanrilin.earn.getrich;

import android.os.Bundle;
import android.view.View;

/** Share the app: the first share earns the points. */
public class ShareOnFB extends TaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message.setText("Share the app with your friends and earn " + points + " points.");
        action.setText("Share");
    }

    @Override
    public void onAction(View view) {
        AdActivity.awardOnce(this, "SharedOnFB", points);
        ReferActivity.share(this, "Earn points with me!");
    }
}
