/*
 * Grants the screen's points at most once per calendar day on this device. onCreate builds today's
 * key, and onAction checks and then sets a boolean under that key in the package-named prefs
 * before it awards.
 */
package com.lanrilin.earn.getrich;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** One check-in a day earns the points; the day is kept in prefs under its yyMMdd key. */
public class DailyCheckinActivity extends TaskActivity {

    String dateInStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once in onCreate, so a screen left open across midnight still checks the day it
        // was opened on; each new day is a new prefs entry.
        dateInStr = new SimpleDateFormat("yyMMdd").format(Calendar.getInstance().getTime());
        message.setText("Check in today to earn " + points + " points.");
        action.setText("Check in");
    }

    @Override
    public void onAction(View view) {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        if (sharedPreferences.getBoolean(dateInStr, false)) {
            message.setText("Already checked in today. Come back tomorrow!");
            return;
        }
        // The flag is written before the award, so a second tap on the same day takes the early
        // return above. The updated AdActivity.score is then passed to updateUserScore.
        sharedPreferences.edit().putBoolean(dateInStr, true).apply();
        AdActivity.addPoints(this, points);
        AdActivity.updateUserScore(AdActivity.score);
        message.setText(points + " points added!! Come back tomorrow for more.");
    }
}
