/*
 * Shows the result of a redeem: it reads the "Points" extra (0 when absent), passes it to
 * RedeemActivity.redeemRequest, then fills the message and button that TaskActivity.onCreate
 * bound.
 */
package com.lanrilin.earn.getrich;

import android.os.Bundle;

/** Makes the redeem request for extra "Points" and tells so: RedeemActivity's screen when Config asks for it. */
public class AfterRedeem extends TaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int points = getIntent().getIntExtra("Points", 0);
        RedeemActivity.redeemRequest(this, points);
        message.setText(points + " points redeemed!!\nYour request will be processed within 5-6 working days.");
        action.setText("Done");
    }
}
