/*
 * Shows only the offer text with the points extra and hides the button, so onAction is never
 * reached; TapSurvey inherits all of this.
 */
package com.lanrilin.earn.getrich;

import android.os.Bundle;
import android.view.View;

/** A survey offer; no survey provider is part of this app, so none is available. */
public class TakeSurvey extends TaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message.setText("Complete a survey to earn " + points + " points.\nNo survey is available now. Please check again later.");
        action.setVisibility(View.GONE);
    }
}
